/*
 * Lists the chapters of one course category in pages and routes a tapped chapter to payment, a
 * lesson list or a video list. onCreate reads the category object from the Intent, and then
 * setPresenter fires the first request. The shared Constants.mCourseType is sent as the type on
 * every request. Answers arrive at responseSuccess, which replaces the list and rebuilds the
 * adapter, or at responseDataInfiniteScrollView, which swaps the loading footer for the next page.
 * mDataList and mPageNumber are shared by these paths: fresh loads reset the page to 1,
 * responseSuccess always advances it, and a load-more answer advances it only when the page is
 * non-empty.
 */
package com.telrevia.listchapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.listlesson.ListLessonActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import com.telrevia.utils.setCustomFonts

import kotlinx.android.synthetic.main.activity_lesson.*

class ListChapterActivity : BaseActivity(), ListChapterInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ListChapterAdapter.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var mPresenter: ListChapterInterface.Presenter? = null
    private var mAdapter: ListChapterAdapter? = null
    private var mDataList: ArrayList<GetListCourse> = arrayListOf()
    private var mPageNumber: Int = 1
    private var mCategoryId: Int? = 0
    private var mTitle: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson)

        // Must run before the toolbar title is set and before setPresenter, which read mTitle and
        // mCategoryId.
        getDataFromIntent()
        onSetUpGeneralTitleToolbar(mTitle.toString())

        setPresenter(ListChapterPresenter(this))
        srlRefresh.setOnRefreshListener(this)
        setFontStyle()
        setOnEventClick()
    }

    override fun onRefresh() {
        requestDataToServer(false)
    }

    private fun getDataFromIntent() {
        val mIntent = intent.extras
        // Requires the launching Intent to carry a GetListCourse under Constants.mDataObject, the
        // same key this screen uses to launch the next ones; the non-null cast throws if the extra
        // is absent.
        val courseObject = mIntent?.getSerializable(Constants.mDataObject) as GetListCourse
        mCategoryId = courseObject.ct_id
        mTitle = courseObject.ct_name_kh
    }

    override fun showProgressBar() {
        lyProgressContentBarLayout.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        lyProgressContentBarLayout.visibility = View.GONE
    }

    // Reached from responseSuccess on an empty page, from responseFailed and from
    // requestDataToServer when offline; it hides the list and underlines the retry label.
    override fun checkDataStatus(message: String) {
        lyCheckDataStatusContent.visibility = View.VISIBLE
        srlRefresh.isRefreshing = false
        tvDataStatusContent.text = message
        rvListData.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        tvRefreshAgain.paintFlags = tvRefreshAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        srlRefresh.isRefreshing = false
        // Example: a fresh load requests page 1, so this makes it 2, the page onLoadMoreData asks
        // for next; it advances even when the answer is empty.
        mPageNumber += 1

        // Swaps the reference instead of copying rows, so setUpDataInRecyclerView below must build
        // a new adapter over the new list.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val string: String = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(string)
            return
        }

        rvListData.visibility = View.VISIBLE
        lyCheckDataStatusContent.visibility = View.GONE
        setUpDataInRecyclerView()

    }

    override fun responseFailed(error: Throwable) {
        val string: String = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(string)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        // Removes the footer placeholder appended by onLoadMoreData, so the list must be non-empty
        // with that placeholder last; scrollPosition is the index it held, e.g. 20 after 20 rows
        // plus the footer.
        mDataList.removeAt(mDataList.size - 1)
        val scrollPosition = mDataList.size
        mAdapter?.notifyItemRemoved(scrollPosition)

        // An empty page adds nothing and keeps mPageNumber, so the next scroll requests the same
        // page again.
        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }

        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: ListChapterInterface.Presenter) {
        this.mPresenter = presenter
        requestDataToServer(true)
    }

    /** Set up data in recycler view **/
    private fun setUpDataInRecyclerView() {

        // Each call makes a new layout manager and adapter; the adapter also receives
        // Constants.mCourseType as it stands at this moment.
        mRecyclerViewLinearLayout = LinearLayoutManager(this)
        rvListData?.layoutManager = mRecyclerViewLinearLayout
        rvListData?.setHasFixedSize(true)
        rvListData?.isNestedScrollingEnabled = false

        mAdapter = ListChapterAdapter(
            this,
            Constants.mCourseType,
            mDataList,
            rvListData,
            mRecyclerViewLinearLayout!!,
            this,
            this
        )
        rvListData?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /** Request data to server **/
    private fun requestDataToServer(showProgressBar: Boolean) {

        // When offline, this stops the swipe spinner and shows the no-connection message without
        // calling the presenter.
        if (!NetworkManager.isNetworkConnected(this)) {
            srlRefresh.isRefreshing = false
            val string: String = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(string)
            return
        }

        // Pull-to-refresh passes false because the swipe spinner already shows progress; the first
        // load and retries pass true.
        if (showProgressBar) {
            showProgressBar()
        } else {
            hideProgressBar()
        }

        // Fresh loads restart at page 1; the false first argument here contrasts with
        // onLoadMoreData's true, which keeps the current page.
        mPageNumber = 1

        // Constants.mCourseType is read at request time, so it must be set before this screen
        // starts and stays set until the screen finishes.
        mPresenter?.requestDataToServer(
            false,
            mCategoryId,
            Constants.mCourseType,
            Constants.mKeyAuthorization,
            Constants.mGetToken,
            mPageNumber
        )
        println("Constants.mCourseType=${Constants.mCourseType}")
    }

    override fun onEventClickCallBack(mGetDataObject: GetListCourse) {

        // A null or non-1 is_buy opens payment. Otherwise, has_child 1 opens the lesson list and
        // any other value opens the video list, and both receive the tapped object. Example:
        // is_buy 1 and has_child 0 goes to ListVideoActivity.
        val isBuy = mGetDataObject.is_buy

        if (isBuy == null || isBuy != 1)
        {
            startActivity(Intent(this, PaymentCompanyActivity::class.java))
        } else {
            val hasChild = mGetDataObject.has_child

            if (hasChild == null || hasChild != 1) {
                val mIntent = Intent(this, ListVideoActivity::class.java)
                mIntent.putExtra(Constants.mDataObject, mGetDataObject)
                startActivity(mIntent)
            } else {
                val mIntent = Intent(this, ListLessonActivity::class.java)
                mIntent.putExtra(Constants.mDataObject, mGetDataObject)
                startActivity(mIntent)
            }
        }
    }

    /** Set event on-click for this class **/
    private fun setOnEventClick() {
        // The close button is made visible here and finishes only this activity.
        rlCloseToolBar.visibility = View.VISIBLE
        rlCloseToolBar?.setOnClickListener {
            finish()
        }

        // Hides the status panel, then reloads with the full progress layout.
        rlRefresh.setOnClickListener {
            lyCheckDataStatusContent.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    /** Set font style **/
    private fun setFontStyle() {
        val mViewArray = arrayOf<View>(
            tvDataStatusContent,
            tvRefreshAgain
        )
        // Applies the KhmerDaunKeo font in normal style to the status message and the retry label.
        setCustomFonts(this, mViewArray, FontType.KhmerDaunKeo, FontStyle.NORMAL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared Constants.mCourseType to 1 when this screen is left, so later
        // screens read 1 unless it is set again; a screen recreated (say on rotation) keeps it.
        if (isFinishing) Constants.mCourseType = 1
    }

    override fun onLoadMoreData() {
        // GetListCourse(true) is a footer placeholder for responseDataInfiniteScrollView to
        // remove. The request that follows sends mPageNumber unchanged and the current
        // Constants.mCourseType.
        mDataList.add(GetListCourse(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true, mCategoryId, Constants.mCourseType, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber
        )
    }

}
