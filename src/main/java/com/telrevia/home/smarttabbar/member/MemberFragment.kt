/*
 * Shows a list of lessons for a paid course, or that course's description with a join button,
 * depending on what the server returns. Loading goes through the presenter. The first page comes
 * back through responseSuccess, and later pages from infinite scroll come back through
 * responseDataInfiniteScrollView. mDataList is shared with the adapter. mPageNumber is reset to 1
 * for each fresh request and advanced after each answer that returns data. The join button uses
 * the course id and price saved from the last successful answer, so it opens payment only if a
 * token is present and otherwise opens login.
 */
package com.telrevia.home.smarttabbar.member

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.detail.DetailActivity
import com.telrevia.home.smarttabbar.freecourse.ListFreeCourseAdapter
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetDataMember
import com.telrevia.model.response.GetVideoList
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MemberFragment : BaseFragment(), MemberIntreface.View, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ListFreeCourseAdapter.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    MemberAdapter.OnClickListener{

    private var mRefresh : SwipeRefreshLayout? = null
    private var mView: View? = null
    private var mAdapter: MemberAdapter? = null
    private var mScrollView: ScrollView? = null

    private var mDescription: TextView? = null

    private var mRecyclerView: RecyclerView? = null
    private var mPresenter: MemberIntreface.Presenter? = null
    /**
     * The adapter is built on this list object, so replacing it with a new list needs a new
     * adapter (see setUpDataInRecyclerView).
     */
    private var mDataList: ArrayList<GetVideoList> = ArrayList()
    /**
     * Page to ask for next. Example: a refresh sends 1, success makes it 2, a scroll load sends 2,
     * and a non-empty reply makes it 3.
     */
    private var mPageNumber: Int = 1
    private var mProgressBar: LinearLayout? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null
    private var mCategoryId : Int?  = 0
    private var mGetLastOrderId: Int? = 0
    private var mLayoutVideoListMember: LinearLayout? = null

    private var mButtonRemember: TextView? = null

    /**
     * Stays 0 and 0.0 until responseSuccess fills these from the server, and the join button sends
     * whatever they hold at click time.
     */
    private var mCourseId: Int? = 0
    private var mPrice: Double? = 0.0

    /**
     * One shared placeholder item, added to the end of the list while a scroll load is pending.
     */
    private val mLoadingData: GetVideoList = GetVideoList(true)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_member, container, false)

        mRefresh = mView?.findViewById(R.id.srlRefresh) as SwipeRefreshLayout
        mScrollView = mView?.findViewById(R.id.svMember) as ScrollView
        mDescription = mView?.findViewById(R.id.tvMember) as TextView
        mLayoutVideoListMember= mView?.findViewById(R.id.lyMember) as LinearLayout

        mProgressBar = mView?.findViewById(R.id.llProgressBar) as LinearLayout
        mRecyclerView = mView?.findViewById(R.id.rvRecycleViewCourse) as RecyclerView
        mContentStatusData = mView?.findViewById(R.id.llContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById(R.id.tvContentStatusData) as TextView
        mTextRefresh = mView?.findViewById(R.id.tvRefresh) as TextView
        mRefreshContent = mView?.findViewById(R.id.rlRefreshContent) as RelativeLayout

        mButtonRemember = mView?.findViewById(R.id.tvJoinMember) as TextView

        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The presenter must exist before any request, and the adapter is set up once here with
        // the still-empty list.
        setPresenter(MemberPresenter(this))

        setUpDataInRecyclerView()

        mRefresh?.setOnRefreshListener(this)

        eventClickLister()
    }

    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        // Starts a worker thread whose only job is to post the visibility change back to the UI
        // thread.
        Thread(Runnable {
            (context as Activity).runOnUiThread { mProgressBar?.visibility = View.VISIBLE }
        }).start()
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener {
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
        mButtonRemember?.setOnClickListener{
            // With a token, opens payment for result so onActivityResult can reload after a
            // successful payment.
            if(checkToken(Constants.mGetToken)){
                //Login goto payment
                val intent = Intent(context!!, Bill24Activity::class.java)
                intent.putExtra("pay_title", "ចូលជាសមាជិក")
                intent.putExtra("pay_what", 1)
                intent.putExtra("pay_type", "ថ្នាក់សិក្សា")
                intent.putExtra("pay_price", mPrice)
                intent.putExtra("pay_for", mCourseId)
                startActivityForResult(intent, Constants.mCodeRequestPayment)
            }else{
                //Goto login
                startActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
    }

    /**
     * Shows the message panel in place of the list and stops the swipe spinner, so every error
     * path leaves the list hidden.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        // ORs the underline flag into the current flags, so any flags already set on the text are
        // kept.
        mTextRefresh?.paintFlags = mTextRefresh?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataObject: GetDataMember) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        mRefresh?.isRefreshing = false

        // Advanced on every answer, so the next scroll load asks for the page after the one just
        // shown.
        mPageNumber += 1
        mCourseId = mGetDataObject.ct_id
        mPrice = mGetDataObject.membership_price

        println("mPrice=$mPrice")

        // When status is true, the lesson list is shown and the scroll view with the description
        // is hidden. When it is false, the description is shown instead.
        if(mGetDataObject.status){
            mScrollView?.visibility = View.GONE
            mLayoutVideoListMember?.visibility = View.VISIBLE

            // The list is replaced rather than filled, so the adapter has to be rebuilt to see the
            // new object.
            mDataList = mGetDataObject.data
            if(mDataList.size == 0){
                checkDataStatus(resources.getString(R.string.text_data_not_found_string))
            }else{
                setUpDataInRecyclerView()
            }
        }else{
            mScrollView?.visibility = View.VISIBLE
            mLayoutVideoListMember?.visibility = View.GONE

            mDescription?.text = mGetDataObject.ct_description
        }




    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        // Remove loading item
        mDataList.removeAt(mDataList.size - 1)
        mAdapter?.notifyItemRemoved(mDataList.size)

        // Load data
        if (mGetDataList.size != 0) {
            mPageNumber += 1
            mDataList.addAll(mGetDataList)
        }

        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: MemberIntreface.Presenter) {
        mPresenter = presenter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any pending delayed load is cancelled, whether the page is shown or hidden, so quick
        // swipes do not stack timers.
        mTimer?.dispose()

        mCategoryId = 0

        if (isVisibleToUser) {
            // After one second on the main thread, loads from the server if nothing is held yet.
            // Otherwise it only rebuilds the adapter over the data already held.
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mDataList.size == 0) {
                        requestDataToServer(true)
                    } else {
                        mLayoutVideoListMember?.visibility = View.VISIBLE
                        mContentStatusData?.visibility = View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    override fun onEventClickCallBack(mGetDataObject: GetVideoList) {
        // Sets the shared course type before opening the detail screen with the tapped item.
        Constants.mCourseType = 3
        val detailActivity = Intent(context!!, DetailActivity::class.java)
        detailActivity.putExtra(Constants.mDataObject, mGetDataObject)
        startActivity(detailActivity)
    }

    /**
     * Makes a new layout manager and adapter on every call, bound to the current mDataList object,
     * and sets the adapter ready to load more.
     */
    private fun setUpDataInRecyclerView() {
        mRecyclerView?.visibility = View.VISIBLE
        mContentStatusData?.visibility = View.GONE

        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        // Nested scrolling is turned off for the list.
        mRecyclerView?.isNestedScrollingEnabled = false
        mAdapter = MemberAdapter(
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

    private fun requestDataToServer(showProgressBar: Boolean) {
        // With no network, stops the swipe spinner and shows the no-connection message without
        // calling the presenter.
        if (!NetworkManager.isNetworkConnected(context!!)) {
            (view!!.findViewById(R.id.srlRefresh) as SwipeRefreshLayout).isRefreshing = false
            checkDataStatus(resources.getString(R.string.no_internet_connection_string))
        } else {
            if (showProgressBar) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
            Constants.mCourseType = 3
            // Each fresh load restarts from page 1, and responseSuccess then moves it to 2.
            mPageNumber = 1
            // The first argument is false here and true in onLoadMoreData, with the same course
            // type, category, key, token and page otherwise.
            mPresenter?.requestDataToServer(false, Constants.mCourseType, mCategoryId, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber, 1)
        }
    }

    override fun onLoadMoreData() {
        // Reads the order number of the last real item before the placeholder is added.
        mGetLastOrderId = mDataList[mDataList.size-1].lsn_order_no
        //Add loading object
        mDataList.add(mLoadingData)
        mAdapter?.notifyDataSetChanged()

        // Asks for the page held in mPageNumber, and the answer goes to
        // responseDataInfiniteScrollView.
        mPresenter?.requestDataToServer(true, 3, mCategoryId, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful payment triggers a full reload from page 1 with the progress bar
        // shown.
        if (requestCode == Constants.mCodeRequestPayment && resultCode == Activity.RESULT_OK) {
            requestDataToServer(true)
        }
    }
}
