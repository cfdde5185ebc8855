/*
 * Shows a three-column grid of books fetched from the server and opens a PDF viewer when one is
 * tapped. onCreateView looks up the views, and onActivityCreated attaches a ListBookPresenter and
 * the refresh listeners, so requests only reach a presenter after that point. Loading starts when
 * the tab becomes visible, on a swipe, or on a tap of the status area. The presenter hides the
 * progress bar and then calls back responseSuccess, responseFailed, checkDataStatus or
 * deviceIdResponse. The fetched list is kept in mDataList, so a later visit rebuilds the grid
 * without a new request.
 */
package com.telrevia.listmycourse.smarttabbar.listbook

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.home.smarttabbar.books.viewerpdf.ViewerPdfActivity
import com.telrevia.model.response.GetListBookPdf
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ListBookFragment : BaseFragment(),
    ListBookInterface.View,
    SwipeRefreshLayout.OnRefreshListener,
    ListBookAdapter.OnEventClickListener {

    private var mView: View? = null
    private var mRefresh: SwipeRefreshLayout? = null
    private var mProgressBar: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null
    private var mPresenter: ListBookInterface.Presenter? = null
    private var mAdapter: ListBookAdapter? = null
    /**
     * Holds the last list stored from the server; while it is empty, a tab becoming visible
     * fetches again.
     */
    private var mDataList: ArrayList<GetListBookPdf> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_list_book, container, false)
        // Each lookup casts to a non-null type, so a layout missing one of these ids fails here,
        // when the view is created.
        mRefresh = mView?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById<LinearLayout>(R.id.lytProgressBar) as LinearLayout
        mRecyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        mContentStatusData = mView?.findViewById<LinearLayout>(R.id.lytContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<TextView>(R.id.tvContentStatusData) as TextView
        mTextRefresh =  mView?.findViewById<TextView>(R.id.tvRefresh) as TextView
        mRefreshContent =  mView?.findViewById<RelativeLayout>(R.id.rlContentRefresh) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(ListBookPresenter(this))

        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
    }

    override fun onRefresh() {
        // A swipe fetches without the full progress bar; the swipe spinner stays on until
        // responseSuccess, checkDataStatus or the no-network branch turns it off.
        requestDataToServer(false)
    }

    /**
     * Reload the data when the refresh content is clicked
     */
    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener {
            // The status area is hidden before the new request, so only the progress bar shows
            // while loading.
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun showProgressBar() { mProgressBar?.visibility = View.VISIBLE }

    override fun hideProgressBar() { mProgressBar?.visibility = View.GONE }

    /**
     *  Show the status message in the content status layout
     *  and hide the list
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }


    /**
     * OR-ing the underline flag into the existing flags keeps the other paint settings, and
     * repeating it on later status messages changes nothing.
     */
    private fun setTextUnderline() { mTextRefresh?.paintFlags = mTextRefresh?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG)!! }

    /**
     * A device-id response shows the expired-token dialog with the server message, while the
     * fragment still has its activity.
     */
    override fun deviceIdResponse(message: String) { if (context != null) dialogExpiredToken(message) }


    override fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>) {
        // A reply that comes after the fragment has left its activity has no screen to show on.
        if (context == null) return
        mRefresh?.isRefreshing = false
        mDataList = mGetDataList
        // An empty reply shows the not-found message in place of the grid; otherwise the grid is
        // rebuilt over the new list.
        if (mGetDataList.size == 0) checkDataStatus(resources.getString(R.string.text_data_not_found_string))
        else setUpDataInRecyclerView()
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        // A failure shows the same not-found message as an empty reply, and mDataList keeps
        // whatever it held before.
        checkDataStatus(resources.getString(R.string.text_data_not_found_string))
    }

    /**
     * Paging replies are ignored here; only responseSuccess fills the grid.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>) {}

    /**
     * Attach the presenter
     */
    override fun setPresenter(presenter: ListBookInterface.Presenter) {
        mPresenter = presenter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // One second after the tab becomes visible, on the main thread, an empty mDataList
            // starts a fetch with the progress bar. A filled one only rebuilds the grid from
            // memory. The subscription is kept in mTimer.
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mDataList.size == 0) requestDataToServer(true)
                    else {
                        mContentStatusData?.visibility = View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    /**
     * Request data from the server
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        /**
         * Check whether is connected or not to internet connection
         */
        if (!NetworkManager.isNetworkConnected(context!!)) {
            // With no network the presenter is never called: the swipe spinner stops and the
            // no-internet message replaces the list.
            mRefresh?.isRefreshing = false
            checkDataStatus(resources.getString(R.string.no_internet_connection_string))
            return
        }
        /**
         * Show the progress bar when showProgressBar is true, otherwise hide it
         */
        when (showProgressBar) {
            true -> showProgressBar()
            else -> hideProgressBar()
        }

        mPresenter?.requestDataToServer(Constants.mKeyAuthorization, Constants.mGetToken)
    }

    /**
     * Set up Layout Manager and initialization RecyclerView
     * Set view data need to response data on screen
     */
    private fun setUpDataInRecyclerView() {
        /**
         * Create Layout Manager
         */
        mRecyclerViewLinearLayout = GridLayoutManager(context, 3)
        /**
         * Set up Layout Manager to recyclerview
         */
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false

        // Each call builds a new layout manager and a new adapter over the current mDataList, so
        // after a second fetch the grid shows the newer list.
        mAdapter = ListBookAdapter(context!!, mDataList, this)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onEventClick(mDataObject: GetListBookPdf) {
        // The viewer receives the book's Khmer title and PDF address under the keys title and
        // urlPdfFile.
        startActivity(Intent(context, ViewerPdfActivity::class.java).apply {
            putExtra("title", mDataObject.lsn_title_kh)
            putExtra("urlPdfFile", mDataObject.lsn_url)
        })
    }

}
