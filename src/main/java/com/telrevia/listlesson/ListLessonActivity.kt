/*
 * Shows one category's lessons in a paged, pull-to-refresh list and routes a tapped lesson to
 * payment, its videos or a deeper lesson list. The category comes from the launching intent. Loads
 * go through ListLessonPresenter, which calls back into the View methods here. A full load resets
 * paging to page 1 and rebuilds the adapter. Scrolling to the end appends a placeholder row, then
 * asks for mPageNumber, and responseDataInfiniteScrollView swaps that placeholder for the new
 * rows. mPageNumber and mDataList are shared by both paths.
 */
package com.telrevia.listlesson

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import com.telrevia.utils.setCustomFonts

class ListLessonActivity: BaseActivity(), ListLessonInterface.View, SwipeRefreshLayout.OnRefreshListener,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ListLesssonAdapter.OnClickListener {

    private var mAdapter: ListLesssonAdapter? = null
    private var mPresenter: ListLessonInterface.Presenter? = null
    private var mDataList = ArrayList<GetListCourse>()
    /**
     * Next page to ask for. A full load sends page 1 and leaves this at 2. Each non-empty
     * infinite-scroll batch then adds 1, so after page 2 arrives it is 3.
     */
    private var mPageNumber: Int = 1
    private var mCategoryId: Int? = 0
    private var mTitle: String? = ""

    /**********************************************/
    /*             LIFECYCLE ACTIVITY             */
    /**********************************************/

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_lesson)
        // Must run before the title and presenter are set up: the title is read from it, and
        // setPresenter starts the first request with mCategoryId.
        getDataFromIntent()
        onSetUpGeneralTitleToolbar(mTitle.toString())
        setPresenter(ListLessonPresenter(this))
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this)
        setFontStyle()
        setOnEventClick()

    }

    override fun onRefresh() {

        // A swipe passes false because the swipe spinner already shows progress, so the overlay is
        // hidden instead.
        requestDataToServer(false)

    }

    override fun showProgressBar() {

        this.findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE

    }

    override fun hideProgressBar() {

        this.findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE

    }

    /**
     * Used for no data, failure and no network alike: stops the swipe spinner and swaps the list
     * for a status message with an underlined retry link.
     */
    override fun checkDataStatus(message: String) {

        this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        this.findViewById<TextView>(R.id.tvDataStatusContent).text = message
        this.findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        this.setTextUnderline()

    }

    private fun setTextUnderline() {

        findViewById<TextView>(R.id.tvRefreshAgain)
            .paintFlags = findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG

    }

    override fun deviceIdResponse(message: String) {

        dialogExpiredToken(message)

    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {

        this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        // Bumped even when the list is empty; the next full load resets it to 1 anyway.
        mPageNumber += 1

        // The adapter built below holds this same list, so later infinite-scroll edits to
        // mDataList change what it shows.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            checkDataStatus(this.resources.getString(R.string.text_data_not_found_string))
        } else {
            findViewById<RecyclerView>(R.id.rvListData).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            setUpDataInRecyclerView()
        }

    }

    override fun responseFailed(error: Throwable) {

        checkDataStatus(this.resources.getString(R.string.text_data_failed_string))

    }

    /**
     * Expects the placeholder from onLoadMoreData as the last item. With 10 rows plus the
     * placeholder, removeAt(10) drops it and row 10 is reported removed. New rows are then
     * appended, and the page counter moves on only if the batch was non-empty. An empty mDataList
     * here would make removeAt(-1) throw, and the !! below needs setUpDataInRecyclerView to have
     * run already.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {

        mDataList.removeAt(mDataList.size - 1)
        val scrollPosition = mDataList.size
        mAdapter?.notifyItemRemoved(scrollPosition)

        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }

        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()

    }

    override fun setPresenter(presenter: ListLessonInterface.Presenter) {

        mPresenter = presenter
        // Setting the presenter starts the first load at once, with the overlay progress bar.
        requestDataToServer(true)

    }

    private fun setOnEventClick() {

        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        val mCloseToolbar: RelativeLayout? = findViewById(R.id.rlCloseToolBar)
        mCloseToolbar?.setOnClickListener {
            this.finish()
        }

        // Retry link on the status panel: hides the panel and runs a full load again from page 1.
        this.findViewById<RelativeLayout>(R.id.rlRefresh).setOnClickListener {

            this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            requestDataToServer(true)

        }

    }

    private fun setFontStyle() {

        val mStringTextView = arrayOf<View>(
            findViewById<TextView>(R.id.tvDataStatusContent),
            findViewById<TextView>(R.id.tvRefreshAgain)
        )
        setCustomFonts(this, mStringTextView, FontType.KhmerDaunKeo, FontStyle.NORMAL)

    }

    /**
     * Offline, this only stops the spinner and shows the no-internet message. Online, it resets
     * paging to 1 and asks with infiniteStatus false, unlike onLoadMoreData, which passes true.
     */
    private fun requestDataToServer(mShowProgressBarStatus: Boolean) {

        if (!NetworkManager.isNetworkConnected(this)) {
            this@ListLessonActivity.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            checkDataStatus(this.resources.getString(R.string.no_internet_connection_string))
        } else {
            if (mShowProgressBarStatus) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
            mPageNumber = 1
            mPresenter?.requestDataToServer(false, mCategoryId, Constants.mCourseType,
                Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber)
        }

    }

    private fun getDataFromIntent() {

        // The launching intent must carry a GetListCourse under Constants.mDataObject. A missing
        // extra makes this cast to a non-null type throw.
        val mDataObject = intent.extras?.getSerializable(Constants.mDataObject) as GetListCourse
        mCategoryId = mDataObject.ct_id
        mTitle = mDataObject.ct_name_kh

    }

    /**
     * Runs on every successful full load, so each refresh replaces the layout manager and adapter
     * rather than updating the old ones.
     */
    private fun setUpDataInRecyclerView() {

        mRecyclerViewLinearLayout = LinearLayoutManager(this@ListLessonActivity)
        findViewById<RecyclerView>(R.id.rvListData)?.layoutManager = mRecyclerViewLinearLayout
        findViewById<RecyclerView>(R.id.rvListData)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvListData)?.isNestedScrollingEnabled = false
        // The activity is passed twice because it implements both the adapter's click listener and
        // InfiniteScrollRecyclerView.RecyclerViewAdapterCallback.
        mAdapter = ListLesssonAdapter(this@ListLessonActivity, mDataList,
            findViewById<RecyclerView>(R.id.rvListData), mRecyclerViewLinearLayout!!,
            this@ListLessonActivity,this@ListLessonActivity)
        findViewById<RecyclerView>(R.id.rvListData)?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)

    }

    /**
     * Appends a GetListCourse(true) placeholder row, then asks for the current mPageNumber without
     * resetting it and without a network check.
     */
    override fun onLoadMoreData() {

        mDataList.add(GetListCourse(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(true, mCategoryId, Constants.mCourseType,
            Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber)

    }

    override fun onEventClickCallBack(mGetDataObject: GetListCourse) {

        // Only is_buy == 1 counts as bought; null or any other value opens payment.
        if(mGetDataObject.is_buy == null || mGetDataObject.is_buy != 1) {

            startActivity(Intent(this@ListLessonActivity,PaymentCompanyActivity::class.java))

        } else {

            // For a bought item, has_child == 1 opens another ListLessonActivity one level deeper,
            // and anything else opens its videos. For example, is_buy=1 with has_child=null goes
            // to ListVideoActivity.
            if(mGetDataObject.has_child == null || mGetDataObject.has_child != 1) {

                val mIntent = Intent(this@ListLessonActivity,ListVideoActivity::class.java)
                mIntent.putExtra(Constants.mDataObject, mGetDataObject)
                startActivity(mIntent)

            } else {

                val mIntent = Intent(this@ListLessonActivity,ListLessonActivity::class.java)
                mIntent.putExtra(Constants.mDataObject, mGetDataObject)
                startActivity(mIntent)

            }
        }
    }
}
