/*
 * Shows the user's PDF books in a three-column grid. The list comes from a BookPresenter, which
 * answers through the BookInterface.View callbacks. A load starts one second after the tab becomes
 * visible, on a swipe refresh, on a tap of the retry area, or after a successful payment. Empty
 * results, failures and no connection all end in one status panel with a tappable refresh text.
 * Tapping a book depends on the token and is_buy: the PDF viewer opens for bought books, the
 * payment screen for unbought ones, and login when there is no token. onCreateView must bind the
 * views and onActivityCreated must set the presenter before a request can reach the server.
 */
package com.telrevia.home.smarttabbar.books

import android.app.Activity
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
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetListBookPdf
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BookFragment: BaseFragment(), BookInterface.View, BookAdapter.OnEventClickListener, SwipeRefreshLayout.OnRefreshListener {
    //View
    private var mView: View? = null
    //Refresh
    private var mRefresh: SwipeRefreshLayout? = null
    //Presenter
    private var mPresenter: BookInterface.Presenter? = null
    //ProgressBar
    private var mProgressBar: LinearLayout? = null
    //Book List RecyclerView
    private var mRecyclerView: RecyclerView? = null
    //Adapter
    private var mAdapter: BookAdapter? = null
    //Content for status data
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    //Text refresh
    private var mTextRefresh: TextView? = null
    //Refresh Content
    private var mRefreshContent: RelativeLayout? = null
    //Data List
    private var mDataList = ArrayList<GetListBookPdf>()

    /**
     * Each lookup is cast with as, so an id missing from fragment_book fails here instead of
     * leaving a field null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_book, container, false)
        //Refresh
        mRefresh = mView?.findViewById<SwipeRefreshLayout>(R.id.refresh) as SwipeRefreshLayout
        //ProgressBar
        mProgressBar = mView?.findViewById<LinearLayout>(R.id.pbLoadData) as LinearLayout
        //Recycler View
        mRecyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        //Content for status data
        mContentStatusData = mView?.findViewById<LinearLayout>(R.id.viewContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<TextView>(R.id.tvContentStatusData) as TextView
        //Text Refresh
        mTextRefresh = mView?.findViewById<TextView>(R.id.tvTextClickRefresh) as TextView
        //Refresh Content
        mRefreshContent = mView?.findViewById<RelativeLayout>(R.id.viewRefreshContentStatusData) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created here. Until then, requestDataToServer's mPresenter?. call
        // simply does nothing.
        setPresenter(BookPresenter(this))
        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
    }

    /**
     * onClick Event
     */
    private fun eventClickLister() {
        // Retry hides the status panel and reloads with the full progress bar rather than the
        // swipe spinner.
        mRefreshContent?.setOnClickListener {
            mContentStatusData?.visibility = View.GONE
            //SetUp Data
            requestDataToServer(true)
        }
    }


    /**
     * Swipe Refresh
     */
    override fun onRefresh() {
        //SetUp Data
        requestDataToServer(false)
    }

    /**
     * ProgressBar
     */
    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }
    /**
     * Used for swipe refreshes, where the SwipeRefreshLayout spinner stands in for the progress
     * bar.
     */
    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    /**
     * Check data status
     */
    override fun checkDataStatus(message: String) {
        // One shared state for empty data, failed loads and no connection. It shows the message,
        // stops the swipe spinner and hides the grid.
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    /**
     * Text Click Refresh
     */
    private fun setTextUnderline() {
        if (mTextRefresh != null) {
            // The OR adds the underline flag and keeps the other paint flags, so calling this
            // again changes nothing.
            mTextRefresh!!.paintFlags = mTextRefresh!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Check Token
     */
    override fun deviceIdResponse(message: String) {
        // The presenter's message is passed straight to the inherited expired-token dialog.
        dialogExpiredToken(message)
    }

    /**
     * Api response
     */
    override fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        mRefresh?.isRefreshing = false
        // The fetched list replaces the old one outright. Pages are not merged, since
        // responseDataInfiniteScrollView does nothing.
        mDataList = mGetDataList
        // Zero books leads to the "not found" status; any other count builds the grid.
        if (mGetDataList.size == 0 ) {
            //Empty
            val mDataNotFound = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(mDataNotFound)
        } else {
            //SetUp Data RecyclerView
            setUpDataInRecyclerView()
        }
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>) {
        //Infinite scroll is not used for books
    }

    /**
     * SetUp Recycler View
     */
    private fun setUpDataInRecyclerView() {
        mContentStatusData?.visibility = View.GONE
        mRecyclerView?.visibility = View.VISIBLE
        // A new three-column layout manager is made on each call. For example, 7 books lay out as
        // rows of 3, 3 and 1.
        mRecyclerViewLinearLayout = GridLayoutManager(context, 3)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false

        // A fresh adapter is built over the same mDataList reference, with this fragment as the
        // tap handler.
        mAdapter = BookAdapter(context!!, mDataList, this)
        mRecyclerView?.adapter = mAdapter
    }

    override fun responseFailed(error: Throwable) {
        // Same guard as responseSuccess. The Throwable itself is not shown; the user only sees the
        // generic failure text.
        if (context == null) return
        val mDataFailed = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(mDataFailed)
    }
    /**
     * Presenter
     */

    override fun setPresenter(presenter: BookInterface.Presenter) {
        mPresenter = presenter
    }

    /**
     * On Set click event
     */
    override fun onEventClick(mDataObject: GetListBookPdf) {
        println("lsn_id=${mDataObject.lsn_id}")
        // Without a token, the user is sent to login whatever the book's is_buy value.
        if (checkToken(Constants.mGetToken)) {
            //Has token
            println("mDataObject=${mDataObject.lsn_url}")
            //Check buy course or not yet
            if (mDataObject.is_buy != null && mDataObject.is_buy == 1) {
                //Already
                val intent = Intent(context, ViewerPdfActivity::class.java)
                // A bought book (is_buy == 1) opens in the viewer, which gets its title and PDF
                // URL under these keys.
                intent.putExtra("title", mDataObject.lsn_title_kh)
                intent.putExtra("urlPdfFile", mDataObject.lsn_url)
                startActivity(intent)
            } else {
                val intent = Intent(context!!, Bill24Activity::class.java)
                intent.putExtra("pay_title", mDataObject.lsn_title_kh) //Title for pdf, course, test course
                intent.putExtra("pay_what", 3) //Is for pdf, test course, course
                intent.putExtra("pay_type", "សៀវភៅ") // text description
                intent.putExtra("pay_price", mDataObject.lsn_price) //Price
                // The book's lsn_id and lsn_price go to the payment screen, so the payment is tied
                // to this book.
                intent.putExtra("pay_for", mDataObject.lsn_id) //Id
                // The payment screen's result comes back to onActivityResult under
                // Constants.mCodeRequestPayment.
                startActivityForResult(intent, Constants.mCodeRequestPayment)
            }
        } else {
            //No Token
            startActivity(Intent(context!!, LoginActivity::class.java))
        }
    }

    /**
     * onActivityResult: to setup data after payment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK answer to the payment request reloads. The list then carries the new
        // is_buy value, and the book opens in the viewer next time.
        if (requestCode == Constants.mCodeRequestPayment && resultCode == Activity.RESULT_OK) {
            //Request data when complete the payment
            requestDataToServer(true)
        }
    }

    /**
     * Check Fragment Showing
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any pending timer is cancelled on every call. Hiding the tab within the second stops the
        // load, and showing it again does not stack timers.
        mTimer?.dispose()
        if (isVisibleToUser) {
            //Load Data After 1 Second
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An empty list means nothing has loaded yet, so it is fetched. Otherwise the
                    // cached list is redrawn without a network call.
                    if (mDataList.size == 0) {
                        requestDataToServer(true)
                    } else {
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    /**
     * Request data to server
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        //Checking connection from Internet
        if (!NetworkManager.isNetworkConnected(context!!)) {
            //Stop refreshing
            mRefresh?.isRefreshing = false
            //No Internet Connection
            val mNoInternet = resources.getString(R.string.no_internet_connection_string)
            // With no connection, the status panel shows the no-internet text and the method
            // returns before the presenter is called.
            checkDataStatus(mNoInternet)
            return
        }
        //ProgressBar
        if (showProgressBar) {
            // True for first loads, retries and post-payment reloads; false only from onRefresh.
            showProgressBar()
        } else {
            //Swipe Refresh
            hideProgressBar()
        }
        // The presenter gets the authorization key and token from Constants, and its answer comes
        // back through responseSuccess, responseFailed or deviceIdResponse.
        mPresenter?.requestDataToServer(Constants.mKeyAuthorization, Constants.mGetToken)
    }

}
