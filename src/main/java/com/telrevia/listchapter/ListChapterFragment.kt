/*
 * Loads the courses of one category page by page and shows them in rvListData, with
 * pull-to-refresh, a retry panel and a tap that opens the next screen. onActivityCreated reads the
 * arguments, sets the presenter (which starts the first request) and builds the adapter. The
 * presenter answers through responseSuccess, responseDataInfiniteScrollView, checkDataStatus,
 * responseFailed or deviceIdResponse. A first-page answer replaces mDataList and rebuilds the
 * adapter, while a later page is appended to the same list after its spinner row is taken off.
 */
package com.telrevia.listchapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.listlesson.ListLessonActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import kotlinx.android.synthetic.main.fragment_list_chapter.*

import java.util.ArrayList

class ListChapterFragment : BaseFragment(), ListChapterInterface.View, SwipeRefreshLayout.OnRefreshListener, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ListChapterAdapter.OnClickListener {
    private var mAdapter: ListChapterAdapter? = null
    private var mPresenter: ListChapterInterface.Presenter? = null
    private var mDataList: ArrayList<GetListCourse> = ArrayList()
    /**
     * The next page to request: it is reset to 1 before each first-page request and raised by one
     * after each non-empty page, so once page 1 has loaded it is 2.
     */
    private var mPageNumber = 1
    private var mCategoryId: Int? = 0
    private var mTitle: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_chapter, container, false)
    }

    /**
     * Packs categoryId and title under the keys that getDataFromInstance reads back.
     */
    fun newInstance(categoryId: Int, title: String?): ListChapterFragment {
        val sendArgument = Bundle()
        sendArgument.putInt("category_id", categoryId)
        sendArgument.putString("title", title)
        val fragment = ListChapterFragment()
        fragment.arguments = sendArgument
        return fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getDataFromInstance()
        onSetUpGeneralTitleToolbar(mTitle.toString())
        // setPresenter already sends the first request, so this runs before the adapter exists;
        // the adapter built next starts on the still empty mDataList.
        setPresenter(ListChapterPresenter(this))
        setUpDataInRecyclerView()
        srlRefresh.setOnRefreshListener(this)
        enableBackPress()
        setOnEventClick()
    }

    private fun getDataFromInstance() {
        // Without arguments both stay null, and the null category id is passed on to the
        // presenter.
        mCategoryId = arguments?.getInt("category_id")
        mTitle = arguments?.getString("title")
    }

    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        lyProgressContentBarLayout.visibility = View.VISIBLE
    }

    // An answer can come after the user has left and the view is gone: the callbacks then drop it.
    override fun hideProgressBar() {
        lyProgressContentBarLayout?.visibility = View.GONE
    }

    override fun checkDataStatus(message: String) {
        // The view can be gone when an answer arrives; then nothing is shown.
        view ?: return
        lyCheckDataStatusContent.visibility = View.VISIBLE
        srlRefresh.isRefreshing = false
        tvDataStatusContent.text = message
        rvListData.visibility = View.GONE
        // Underlines tvRefreshAgain so the retry text reads as a link; the click itself is on
        // rlRefresh.
        setTextUnderline()
    }

    private fun setTextUnderline() {
        tvRefreshAgain.paintFlags = tvRefreshAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        view ?: return
        srlRefresh.isRefreshing = false
        mPageNumber += 1
        // The list is replaced rather than filled, so the adapter, which holds the old list, is
        // rebuilt below.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val dataNotFound = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(dataNotFound)
        } else {
            rvListData.visibility = View.VISIBLE
            lyCheckDataStatusContent.visibility = View.GONE
            setUpDataInRecyclerView()
        }
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        // Relies on onLoadMoreData having appended the spinner row last; it is removed first, and
        // on an empty list the index -1 would throw.
        val lastIndex = mDataList.size - 1
        mDataList.removeAt(lastIndex)
        mAdapter?.notifyItemRemoved(lastIndex)

        // An empty page adds nothing and leaves mPageNumber as it is, so a later load-more request
        // asks for the same page again.
        if (mGetDataList.size != 0) {
            mPageNumber++

            //Adding items to the list
            mDataList.addAll(mGetDataList)
        }
        // Passed on to InfiniteScrollRecyclerView through the adapter after each page, as
        // setUpDataInRecyclerView does for a new adapter.
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: ListChapterInterface.Presenter) {
        mPresenter = presenter
        requestDataToServer(true)
    }

    private fun setUpDataInRecyclerView() {
        // A new layout manager and adapter are made on each call, because the adapter keeps the
        // list object it was given.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        rvListData?.layoutManager = mRecyclerViewLinearLayout
        rvListData?.setHasFixedSize(true)
        rvListData?.isNestedScrollingEnabled = false
        mAdapter = ListChapterAdapter(context!!, Constants.mCourseType, mDataList, rvListData, mRecyclerViewLinearLayout!!, this, this)
        rvListData?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    private fun requestDataToServer(showProgressBar: Boolean) {
        if (!NetworkManager.isNetworkConnected(context!!)) {
            srlRefresh.isRefreshing = false
            val errorMessage = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(errorMessage)
        } else {
            if (showProgressBar) {
                showProgressBar()
            } else {
                // A pull-to-refresh passes false, so the full-screen progress layout is hidden and
                // the swipe spinner shows instead.
                hideProgressBar()
            }
            // Every call here starts over at page 1; the false first argument marks a first-page
            // request, against the true sent by onLoadMoreData.
            mPageNumber = 1
            mPresenter?.requestDataToServer(false, mCategoryId, Constants.mCourseType, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber)
        }
    }

    override fun onLoadMoreData() {
        // Appends a row built from true as the loading row and then asks for mPageNumber;
        // responseDataInfiniteScrollView removes this row as the last item when the page arrives.
        mDataList.add(GetListCourse(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(true, mCategoryId, Constants.mCourseType, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber)
    }

    override fun onEventClickCallBack(mGetDataObject: GetListCourse) {
        // As ListChapterActivity: not bought opens the bank accounts, has_child 1 the lesson list,
        // anything else the video list, each with the row under Constants.mDataObject.
        val intent = if (mGetDataObject.is_buy != 1) Intent(context!!, PaymentCompanyActivity::class.java)
        else if (mGetDataObject.has_child == 1) Intent(context!!, ListLessonActivity::class.java)
        else Intent(context!!, ListVideoActivity::class.java)
        intent.putExtra(Constants.mDataObject, mGetDataObject)
        startActivity(intent)
    }

    private fun onGoToSubFragment(myFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.replace(R.id.flContentListLesson, myFragment).commit()
    }

    private fun setOnEventClick() {
        rlRefresh.setOnClickListener {
            // Hides the retry panel and reloads from page 1 with the full-screen progress;
            // rvListData stays hidden until a non-empty answer comes.
            lyCheckDataStatusContent.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun deviceIdResponse(message: String) {
        view ?: return
        dialogExpiredToken(message)
    }

    override fun responseFailed(error: Throwable) {
        view ?: return
        // The error itself is not shown; every failure gets the same generic text.
        val dataFailed = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(dataFailed)
    }
}
