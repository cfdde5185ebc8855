/*
 * Shows a paged list of notifications in a RecyclerView, with pull-to-refresh, a tap-to-retry
 * status panel and a detail screen opened in a child container. The fragment is the view half of
 * NotificationPresenter. requestDataToServer fetches page 1, and responseSuccess swaps in the
 * returned list and rebuilds the adapter. onLoadMoreData appends a loading row, and
 * responseDataInfiniteScrollView replaces that row with the next page. mPageNumber is shared by
 * these paths: it is reset to 1 before a full fetch and advanced after each non-empty page
 * arrives, so the view lookups in onCreateView must run before onActivityCreated wires the adapter
 * and listeners.
 */
package com.telrevia.notification

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.GetDataNotification
import com.telrevia.notification.detail.DetailNotificationFragment
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class NotificationFragment : BaseFragment(), NotificationInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, SwipeRefreshLayout.OnRefreshListener,
    NotificationAdapter.OnClickListener {

    private var mView: View? = null
    private var mRefresh: SwipeRefreshLayout? = null
    private var mPresenter: NotificationInterface.Presenter? = null
    private var mProgressBar: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: NotificationAdapter? = null
    /**
     * Backing list handed to the adapter; during paging its last element may be the
     * GetDataNotification(true) placeholder used as the loading row.
     */
    private var mDataList: ArrayList<GetDataNotification> = ArrayList()
    /**
     * Next page to request: a full fetch sends 1 and success moves it to 2, and each non-empty
     * later page adds one more.
     */
    private var mPageNumber = 1

    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null
    /**
     * Id for the detail screen, taken either from shared preferences or from a tapped item.
     */
    private var mIdNotification : Int? = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_notification, container, false)
        // These are non-null casts, so a layout without one of these ids throws here instead of
        // leaving the field null.
        mRefresh = mView?.findViewById(R.id.swipe_view_notification) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById(R.id.linear_progress_view_notification) as LinearLayout
        mRecyclerView = mView?.findViewById(R.id.recycler_view_notification) as RecyclerView
        mContentStatusData = mView?.findViewById(R.id.linear_content_progress_recycler_view) as LinearLayout
        mTextContentStatusData = mView?.findViewById(R.id.text_content_progress_recycler_view) as TextView
        mTextRefresh = mView?.findViewById(R.id.text_refresh_recycler_view) as TextView
        mRefreshContent = mView?.findViewById(R.id.relative_layout_refresh_recycler_view) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(NotificationPresenter(this))
        setUpDataInRecyclerView()
        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
        // When the flag is set, the detail screen for the id saved in shared preferences opens at
        // once, stacked over the list.
        if (Constants.mCheckNotification == true) {
            mIdNotification = AppSharedPreferences.getInstance(requireContext()).getInt(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_ID)
            onGoToSubFragment(DetailNotificationFragment().newInstance(mIdNotification))
        }
    }

    override fun onRefresh() {
        // A swipe refresh skips the overlay progress bar, because SwipeRefreshLayout already shows
        // its own spinner.
        requestDataToServer(false)
    }

    /*** Setup Recycler View */
    private fun setUpDataInRecyclerView() {
        // Each call builds a fresh layout manager and adapter over the current mDataList, so a
        // replaced list is picked up. It also shows the list and hides the status panel.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false
        mAdapter = NotificationAdapter(
            context!!, mDataList, mRecyclerView!!,
            mRecyclerViewLinearLayout!!, this, this
        )
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /*** Show Progress Bar in Recycler View */
    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    /*** Check Status Data Recycler View */
    override fun checkDataStatus(message: String) {
        // Swaps the list for the status panel with the given message; tapping the underlined retry
        // text reloads through eventClickLister.
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    /*** Set Text Underline */
    private fun setTextUnderline() {
        mTextRefresh?.run {
            // The or keeps the existing paint flags and only adds underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /*** Event Click Listener Refresh */
    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener {
            // Hides the panel before the reload; requestDataToServer shows it again if there is no
            // network.
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    /*** Check Device Id Response */
    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    /*** Check Response Success Request Server */
    override fun responseSuccess(mGetDataList: ArrayList<GetDataNotification>) {
        // An answer that comes after the view is gone (the user left the app) is dropped.
        if (view == null) return
        mRefresh?.isRefreshing = false
        mPageNumber += 1
        // mDataList now refers to the new list object instead of copying into the old one, which
        // is why the adapter is rebuilt below rather than notified.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val errorMessage = resources.getString(R.string.text_data_not_found_string)
            // An empty first page shows the not-found message in place of the list.
            checkDataStatus(errorMessage)
        } else {
            setUpDataInRecyclerView()
        }
    }

    /*** Check Response Failed Request Server */
    override fun responseFailed(error: Throwable) {
        if (view == null) return
        val message = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(message)
    }

    /*** Check Response Infinite Scroll View Success Request Server */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetDataNotification>) {
        // The last element is the placeholder added by onLoadMoreData and is removed first. For
        // example, 10 items plus the placeholder: index 10 is removed, a page of 10 makes 20, and
        // mPageNumber goes from 2 to 3.
        val index = mDataList.size - 1
        mDataList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        // An empty page leaves mPageNumber unchanged, so the next load-more asks for the same page
        // again.
        if (mGetDataList.size != 0) {
            mPageNumber += 1
            mDataList.addAll(mGetDataList)
        }
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    /*** Set Presenter */
    override fun setPresenter(presenter: NotificationInterface.Presenter) {
        mPresenter = presenter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Waits one second, then runs on the main thread because the block touches views. An
            // empty list triggers a fetch with the progress bar; otherwise the adapter is rebuilt
            // over the cached list. The wait ends with the view (onDestroyView).
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (mDataList.size == 0) {
                        requestDataToServer(true)
                    } else {
                        mContentStatusData?.visibility = View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    /*** Request Data Via Presenter */
    private fun requestDataToServer(showProgressBar: Boolean) {
        // With no connection no request is sent; the swipe spinner stops and the status panel
        // shows the offline message.
        if (!NetworkManager.isNetworkConnected(context!!)) {
            mRefresh?.isRefreshing = false
            val errorMessage = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(errorMessage)
            return
        }
        if (showProgressBar) {
            showProgressBar()
        } else {
            hideProgressBar()
        }
        // A full reload always restarts at page 1 and passes false as the first argument, which
        // onLoadMoreData passes as true.
        mPageNumber = 1
        mPresenter?.requestDataToServer(
            false, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber
        )
    }

    override fun onLoadMoreData() {
        // Adds the loading-row placeholder, then asks for mPageNumber, which already points one
        // past the last page received.
        mDataList.add(GetDataNotification(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber
        )
    }

    override fun onEventClickCallBack(mDataObject: GetDataNotification) {
        // Opens the detail screen for the tapped item's nfc_id.
        mIdNotification = mDataObject.nfc_id
        onGoToSubFragment(DetailNotificationFragment().newInstance(mIdNotification))
    }

    /*** Go To Selected Sub Fragment */
    private fun onGoToSubFragment(myFragment: Fragment) {
        val mFragmentTransaction = childFragmentManager.beginTransaction()
        // Pushing onto the child back stack lets Back return to the list; the detail replaces
        // whatever flContentNotification holds.
        mFragmentTransaction.addToBackStack(null)
        mFragmentTransaction.replace(R.id.flContentNotification, myFragment).commit()
    }
}
