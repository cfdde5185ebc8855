/*
 * Shows a paged list of video items for course type 4, with pull-to-refresh, loading on scroll,
 * and a message panel for empty, failed or offline results. When the tab becomes visible, a
 * one-second timer either loads page 1 through the presenter or rebuilds the list from data
 * already held. The presenter answers with responseSuccess for a full reload, which replaces the
 * list, or with responseDataInfiniteScrollView for a further page, which appends to it.
 * mPageNumber is shared by both paths: a full reload resets it to 1 and each successful page moves
 * it on. Tapping an item opens the detail, payment or login screen.
 */
package com.telrevia.home.smarttabbar.specialpeople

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.detail.DetailActivity
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetVideoList
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SpecialPeopleFragment : BaseFragment(),
    SpecialPeopleInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    SpecialPeopleAdapter.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var mView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: SpecialPeopleAdapter? = null
    private var mProgressBar: LinearLayout? = null
    private var mRefresh: SwipeRefreshLayout? = null
    /**
     * Next page to ask for. A full reload sets it to 1, and the answer raises it to 2, so the
     * first scroll to the end asks for page 2.
     */
    private var mPageNumber: Int = 1
    private var mGetLastOrderId: Int? = 0
    /**
     * This is the list instance handed to the adapter, so in-place add and remove calls show once
     * the adapter is notified. responseSuccess swaps in a new list, so a new adapter has to be
     * built after it.
     */
    private var mDataList: ArrayList<GetVideoList> = arrayListOf()
    // Placeholder item appended while the next page is loading
    private val mLoadingData: GetVideoList = GetVideoList(true)
    private var mPresenter: SpecialPeopleInterface.Presenter? = null

    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null

    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null

    /**
     * Sent to the presenter as the category argument; it is set back to 0 on every visibility
     * change.
     */
    private var mCategoryId: Int? = 0
    private var mPrice: Double? = 0.00

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_special_people, container, false)
        mRefresh = mView?.findViewById<View>(R.id.srlRefresh) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById<View>(R.id.llCenterProgressBar) as LinearLayout
        mRecyclerView = mView?.findViewById<View>(R.id.rvSpecialPeople) as RecyclerView
        mContentStatusData = mView?.findViewById<View>(R.id.llContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<View>(R.id.tvStatusData) as TextView
        mTextRefresh = mView?.findViewById<View>(R.id.tvRefresh) as TextView
        mRefreshContent = mView?.findViewById<View>(R.id.rlRefresh) as RelativeLayout
        return mView
    }

    /**
     * The presenter is created before any request can run, and the adapter starts out over
     * whatever mDataList holds, possibly nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(SpecialPeoplePresenter(this))
        setUpDataInRecyclerView()
        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
    }

    /**
     * The swipe spinner is already showing, so the centre progress bar is hidden for this reload.
     */
    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener {
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    /**
     * Shared by the empty, failure and no-network cases: it hides the list, shows the message with
     * underlined refresh text, and stops the swipe spinner.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        mTextRefresh?.paintFlags = mTextRefresh!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * The message goes to dialogExpiredToken, inherited from BaseFragment.
     */
    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        // The page counter goes up before the empty check, so an empty first page still leaves
        // mPageNumber at 2.
        mPageNumber++
        mRefresh?.isRefreshing = false
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val message = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(message)
            return
        }
        // A new adapter is needed here because mDataList now refers to a different list.
        setUpDataInRecyclerView()
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        val message = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(message)
    }

    /**
     * Example: 10 items plus the placeholder make 11 entries. removeAt(10) drops the placeholder
     * and notifies removal at index 10. If 10 new items arrive, the list grows to 20 and the page
     * counter goes up. An empty page leaves the counter alone, so the next scroll asks for the
     * same page again.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        mDataList.removeAt(mDataList.size - 1)
        val scrollPosition: Int = mDataList.size
        mAdapter?.notifyItemRemoved(scrollPosition)
        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: SpecialPeopleInterface.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * Any pending timer is disposed first, so leaving the tab within the second cancels its load.
     * An empty list triggers a full load with the progress bar; otherwise the held items are shown
     * again without a request. Visibility also sets the shared Constants.mCourseType to 4.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mTimer?.dispose()
        mCategoryId = 0
        if (isVisibleToUser) {
            Constants.mCourseType = 4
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

    /**
     * Every call builds a new layout manager and adapter, passing this fragment as both the
     * load-more callback and the click listener, and shows the list while hiding the message
     * panel.
     */
    private fun setUpDataInRecyclerView() {
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false
        mAdapter = SpecialPeopleAdapter(
            context!!,
            mDataList,
            mRecyclerView!!,
            mRecyclerViewLinearLayout!!,
            this,
            this
        )
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * Runs a full reload from page 1 of course type 4 (not the shared Constants.mCourseType, which
     * other screens change while this tab stays shown). Without a network it stops the spinner and
     * shows a message without calling the presenter.
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        if (NetworkManager.isNetworkConnected(context!!)) {
            if (showProgressBar) showProgressBar() else hideProgressBar()
            mPageNumber = 1
            mPresenter?.requestDataToServer(
                false,
                4,
                mCategoryId,
                Constants.mKeyAuthorization,
                Constants.mGetToken,
                mPageNumber,
                1
            )
        } else {
            mRefresh?.isRefreshing = false
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
        }
    }

    /**
     * The last real item's order number is read before the placeholder is appended. The request
     * sends true as its first argument, while full reloads send false, and it asks for mPageNumber
     * instead of resetting it.
     */
    override fun onLoadMoreData() {
        mGetLastOrderId = mDataList[mDataList.size - 1].lsn_order_no
        mDataList.add(mLoadingData)
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true,
            4,
            mCategoryId,
            Constants.mKeyAuthorization,
            Constants.mGetToken,
            mPageNumber,
            1
        )
    }

    /**
     * With no valid token, the login screen opens. Otherwise, an item is opened in DetailActivity
     * when lsn_is_buy is 1 or its price is 0.0 or null. For example, an unbought item at price 0.0
     * opens the detail screen, and an unbought item at 5.0 opens PaymentCompanyActivity instead.
     */
    override fun onEventClickCallBack(mGetDataObject: GetVideoList) {
        if (checkToken(Constants.mGetToken)) {
            Constants.mCourseType = 4
            if (mGetDataObject.lsn_is_buy == 1) {
                val intent = Intent(context!!, DetailActivity::class.java)
                intent.putExtra(Constants.mDataObject, mGetDataObject)
                startActivity(intent)
            } else {
                if (mGetDataObject.lsn_price == 0.0 || mGetDataObject.lsn_price == null) {
                    val intent = Intent(context!!, DetailActivity::class.java)
                    intent.putExtra(Constants.mDataObject, mGetDataObject)
                    startActivity(intent)
                } else {
                    startActivity(Intent(context!!, PaymentCompanyActivity::class.java))
                }
            }
        } else {
            startActivity(Intent(context!!, LoginActivity::class.java))
        }
    }

    /**
     * Only an OK result for the payment request code starts a full reload from page 1 with the
     * progress bar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.mCodeRequestPayment && resultCode == Activity.RESULT_OK) {
            requestDataToServer(true)
        }
    }
}
