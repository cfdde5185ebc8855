/*
 * Shows a paged list of course videos in a tab and switches between the list, a progress bar and a
 * status message. The presenter replies through responseSuccess for a first page,
 * responseDataInfiniteScrollView for later pages, responseFailed and deviceIdResponse.
 * requestDataToServer resets paging to page 1 and runs when the tab becomes visible, on a swipe or
 * on a tap on the refresh area. onLoadMoreData asks for the page held in mPageNumber. mDataList is
 * passed to the adapter, and a placeholder row added before each later page is removed when that
 * page arrives.
 */
package com.telrevia.listmycourse.smarttabbar.videos

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import com.telrevia.videofullscreen.VideoFullScreenActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

class ListVideosMyCourseFragment : BaseFragment(),
    ListVideoMyCourseInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ListVideoMyCourseAdapter.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var mView: View? = null
    private var mRefresh: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mProgressBar: LinearLayout? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null
    private var mCourseStudentLinear: LinearLayout? = null
    private var mPresenter: ListVideoMyCourseInterface.Presenter? = null
    private var mAdapter: ListVideoMyCourseAdapter? = null

    /**
     * Rows of the current list. A first-page reply replaces it whole, and later pages are appended
     * to it. While a later page loads, its last row is a GetVideoList(true) placeholder.
     */
    private var mDataList: ArrayList<GetVideoList> = arrayListOf()

    /**
     * Next page to request. It is set to 1 before a first-page request and raised by one after a
     * first-page reply or a non-empty later page, so after the first page it holds 2.
     */
    private var mPageNumber = 1
    /**
     * Sent with every request; nothing here changes it from 0.
     */
    private var mCategoryId: Int? = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        this.mView = inflater.inflate(R.layout.fragment_list_videos_my_course, container, false)

        this.mCourseStudentLinear = mView?.findViewById(R.id.lyMyCourseStudent)
        mRefresh = mView?.findViewById<View>(R.id.srlRefresh) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById<View>(R.id.llProgressBar) as LinearLayout
        mRecyclerView = mView?.findViewById<View>(R.id.rvRecyclerView) as RecyclerView
        mContentStatusData = mView?.findViewById<View>(R.id.llContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<View>(R.id.tvTextContentStatusData) as TextView
        mTextRefresh = mView?.findViewById<View>(R.id.tvTextRefresh) as TextView
        mRefreshContent = mView?.findViewById<View>(R.id.rlRefreshContent) as RelativeLayout

        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The presenter is set before the swipe listener and the first adapter exist, so every
        // refresh and scroll callback from then on reaches it.
        setPresenter(ListVideoMyCoursePresenter(this))

        mRefresh?.setOnRefreshListener(this)
        // Builds the adapter over the still-empty list; rows arrive once the tab becomes visible.
        setUpDataInRecyclerView()
        eventClickLister()
    }

    override fun onRefresh() {
        // Passing false hides the separate progress bar, because the swipe layout already shows
        // its own spinner.
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    /**
     * Used for the empty, failed and offline outcomes alike. It hides the list, stops the swipe
     * spinner and shows the message with the refresh text underlined.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        // OR-ing the flag keeps the other paint flags, and repeated calls change nothing.
        mTextRefresh?.paintFlags = mTextRefresh?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener {
            // The message is hidden first so the progress bar shows alone while the request runs.
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun deviceIdResponse(message: String) {
        // A reply that reaches a detached fragment has no context for the dialog, so it is
        // dropped.
        if (context != null) dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        // A reply that comes after the fragment has left its activity has no screen to show on.
        if (context == null) return
        mRefresh?.isRefreshing = false
        // Page 1 was just loaded, so the next scroll asks for page 2.
        mPageNumber += 1
        // The list is replaced, not appended, and the adapter is rebuilt over the new list so the
        // view shows it.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val message = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(message)
        } else {
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        // A failure shows the same not-found message as an empty reply.
        val message = resources.getString(R.string.text_data_not_found_string)
        checkDataStatus(message)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        // Drops the placeholder row added by onLoadMoreData. With 10 rows plus the placeholder,
        // index 10 is removed and the size becomes 10, which is the position reported as removed.
        mDataList.removeAt(mDataList.size - 1)
        mAdapter?.notifyItemRemoved(mDataList.size)

        //add loaded data
        if (mGetDataList.size != 0) {
            // An empty page leaves mPageNumber unchanged, so the next scroll asks for the same
            // page again.
            mPageNumber++
            mDataList.addAll(mGetDataList)

        }
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: ListVideoMyCourseInterface.Presenter) {
        this.mPresenter = presenter
    }

    private fun setUpDataInRecyclerView() {
        // Each call builds a new layout manager and a new adapter, with this fragment passed as
        // both the scroll callback and the click listener.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false

        mAdapter = ListVideoMyCourseAdapter(
            context!!,
            mDataList,
            mRecyclerView!!,
            mRecyclerViewLinearLayout!!,
            this, this)
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * One second after the tab becomes visible, on the main thread because views are touched: an
     * empty list is fetched from the server, otherwise the adapter is rebuilt from the list
     * already held. The timer ends with the view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mDataList.size == 0) {
                        requestDataToServer(true)
                    } else {
                        mContentStatusData?.visibility = View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    private fun requestDataToServer(mShowProgressBar: Boolean) {
        val status = NetworkManager.isNetworkConnected(context!!)
        if (!status) {
            // Stops the swipe spinner here, since no reply will come to stop it.
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
            return
        }

        if (mShowProgressBar) {
            showProgressBar()
        } else {
            hideProgressBar()
        }

        // Resets paging to the first page. onLoadMoreData makes the same presenter call but with
        // true as its first argument and the current page number.
        mPageNumber = 1
        mPresenter?.requestDataToServer(
            false,
            mCategoryId,
            Constants.mKeyAuthorization,
            Constants.mGetToken, mPageNumber
        )
    }

    // Bought or free lessons open in full screen; paid lessons not yet bought do nothing
    override fun onEventClickCallBack(mGetDataObject: GetVideoList) {
        // For example, a lesson with is_buy 0 and lsn_price 0.00 still opens, while one with
        // is_buy 0 and lsn_price 5.0 is ignored.
        if (mGetDataObject.is_buy == 1) {
            val intent = Intent(context!!, VideoFullScreenActivity::class.java)
            intent.putExtra(Constants.mDataObject, mGetDataObject as Serializable)
            startActivity(intent)
        } else if (mGetDataObject.lsn_price == 0.00 || mGetDataObject.lsn_price == null) {
            val intent = Intent(context!!, VideoFullScreenActivity::class.java)
            intent.putExtra(Constants.mDataObject, mGetDataObject as Serializable)
            startActivity(intent)
        }
    }

    override fun onLoadMoreData() {
        // The placeholder appended here is still the last row when the reply arrives, and
        // responseDataInfiniteScrollView removes it from there.
        mDataList.add(GetVideoList(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true,
            mCategoryId,
            Constants.mKeyAuthorization,
            Constants.mGetToken, mPageNumber
        )
    }


}
