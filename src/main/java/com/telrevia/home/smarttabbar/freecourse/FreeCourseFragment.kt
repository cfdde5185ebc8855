package com.telrevia.home.smarttabbar.freecourse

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
import com.telrevia.detail.DetailActivity
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Free-course list screen in the MVP contract. It loads page 1 on first show, refresh or retry,
 * and appends later pages when the list scrolls to its end.
 */
class FreeCourseFragment : BaseFragment(),
    FreeCourseInterface.View,
    SwipeRefreshLayout.OnRefreshListener,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    ListFreeCourseAdapter.OnClickListener {

    private var mView: View? = null
    private var mTextRefresh: TextView? = null
    private var mRefresh: SwipeRefreshLayout? = null
    private var mProgressBar: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ListFreeCourseAdapter? = null
    private var mRefreshContent: RelativeLayout? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mDataList: ArrayList<GetVideoList> = ArrayList()
    /**
     * Set back to 1 before every first-page request, and raised by one after each successful page.
     * For example, after the first page it is 2, so the next scroll asks for page 2.
     */
    private var mPageNumber: Int? = 1
    private var mCategoryId :Int? = 0
    private var mGetLastOrderId :Int? = 0
    /**
     * A single placeholder row. It is appended while a next page loads and must be the last item
     * when that page arrives.
     */
    private val mLoadingData = GetVideoList(true)
    private var mPresenter: FreeCourseInterface.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_free_course, container, false)
        // Each cast throws if the layout lacks the id.
        mRefresh = mView?.findViewById<SwipeRefreshLayout>(R.id.srlRefresh) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById<LinearLayout>(R.id.llProgress) as LinearLayout
        mRecyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        mContentStatusData = mView?.findViewById<LinearLayout>(R.id.llData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<TextView>(R.id.tvData) as TextView
        mTextRefresh = mView?.findViewById<TextView>(R.id.tvRefresh) as TextView
        mRefreshContent = mView?.findViewById<RelativeLayout>(R.id.rlRefresh) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //presenter layer
        setPresenter(FreeCoursePresenter(this))

        setUpDataInRecyclerView()

        //set refresh data
        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
    }

    /**
     * Swipe refresh reloads from page 1 without the full-screen progress bar, since the swipe
     * spinner is already showing.
     */
    override fun onRefresh() {
        //call api
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    //refresh content
    private fun eventClickLister() {
        // Tapping the retry area hides the message and reloads page 1 with the progress bar.
        mRefreshContent?.setOnClickListener {
            //method to refresh content
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    /**
     * Used for the empty, failed and offline cases alike. It stops the swipe spinner and hides the
     * list behind the message.
     */
    override fun checkDataStatus(message: String) {
        //show error message
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        mTextRefresh?.let {
            // OR keeps the flags already set and only adds underline.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun deviceIdResponse(message: String) {
        //dialog expired token
        dialogExpiredToken(message)
    }

    /**
     * Replaces the list instead of appending. The page number rises even when the page is empty.
     */
    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        mRefresh?.isRefreshing = false

        //increase number value
        mPageNumber?.let {
            mPageNumber = it.plus(1)
        }

        //get list data to set in adapter
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val message = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(message)
        } else {
            // A new adapter is built around the new list object.
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        //error
        val message = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(message)
    }

    /**
     * Expects the placeholder added in onLoadMoreData to still be last. With 10 items plus the
     * placeholder, index 10 is removed and position 10 is notified.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        //remove a loading item
        mDataList.removeAt(mDataList.size - 1)
        mAdapter?.notifyItemRemoved(mDataList.size)

        //Return status to load data
        if (mGetDataList.size != 0) {
            //increase number value
            mPageNumber?.let {
                mPageNumber = it.plus(1)
            }

            //get more data
            mDataList.addAll(mGetDataList)
        }
        //set load more data in adapter
        mAdapter?.setLoadingStatus(true)
        // Throws if no adapter has been built yet.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: FreeCourseInterface.Presenter) {
        mPresenter = presenter
    }

    /**
     * Category 0 is set on every visibility change; course type 5 only when shown. When
     * shown, after one second on the main thread, it either loads page 1 or rebuilds the list from
     * what is already loaded, unless the tab hides or its view goes first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mTimer?.dispose()
        mCategoryId = 0
        if (isVisibleToUser) {
            Constants.mCourseType = 5
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mDataList.size == 0) {
                        //method to call api
                        requestDataToServer(true)
                    } else {
                        mContentStatusData?.visibility = View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call, both bound to the current mDataList.
     */
    private fun setUpDataInRecyclerView() {
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false

        //set data in adapter
        mAdapter = ListFreeCourseAdapter(
            context!!,
            mDataList,
            mRecyclerView!!,
            mRecyclerViewLinearLayout!!, this, this
        )
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * Offline, it stops the spinner and shows the no-internet message without any request. Online,
     * it always requests page 1 of course type 5 in first-page mode with sort 1 (not the shared
     * Constants.mCourseType, which other screens change while this tab stays shown).
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        //check status network
        if (!NetworkManager.isNetworkConnected(context!!)) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val messageError = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(messageError)
        } else {
            if (showProgressBar) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
            //set page
            mPageNumber = 1
            //request data from server
            mPresenter?.requestDataToServer(
                false,
                5,
                mCategoryId,
                Constants.mKeyAuthorization,
                Constants.mGetToken,
                mPageNumber,
                1
            )
        }
    }

    /**
     * The list must be non-empty, or reading the last item throws. The placeholder is appended
     * before the request so the response can remove it as the last row.
     */
    override fun onLoadMoreData() {
        //get last position data in a list
        val mLastData = mDataList[mDataList.size - 1]
        mGetLastOrderId = mLastData.lsn_order_no
        mDataList.add(mLoadingData)
        mAdapter?.notifyDataSetChanged()

        mPresenter?.requestDataToServer(
            true,
            5,
            mCategoryId,
            Constants.mKeyAuthorization,
            Constants.mGetToken,
            mPageNumber,
            1
        )
    }

    override fun onEventClickCallBack(mDataObject: GetVideoList) {
        Constants.mCourseType = 5
        val intent = Intent(context!!, DetailActivity::class.java)
        intent.putExtra(Constants.mDataObject, mDataObject)
        startActivity(intent)
    }
}
