package com.telrevia.home.smarttabbar.shortcourse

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
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import java.io.Serializable

/**
 * Lists short courses and reloads page 1 on swipe, on tapping the status refresh area, and after a
 * successful payment.
 */
class ShortCourseFragment : BaseFragment(), ShortCourseInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, ShortCourseAdapter.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var mAdapter: ShortCourseAdapter? = null
    /**
     * The adapter is built over this exact list. It is replaced as a whole by each first-page
     * response and extended in place by each load-more page.
     */
    private var mDataList: ArrayList<GetListCourse> = ArrayList()
    private var mView: View? = null
    /**
     * Reset to 1 on every full reload. It goes up by one only when a load-more page brings at
     * least one item.
     */
    private var mPageNumber = 1

    private var mPresenter: ShortCourseInterface.Presenter? = null

    // find ids
    private var mRefresh: SwipeRefreshLayout? = null
    private var mProgressBar: LinearLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_short_course, container, false)
        mRefresh = mView?.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById<View>(R.id.system_progress_bar) as LinearLayout
        mRecyclerView = mView?.findViewById<View>(R.id.short_course_recycler_view) as RecyclerView
        mContentStatusData = mView?.findViewById<View>(R.id.content_status_data) as LinearLayout
        mTextContentStatusData = mView?.findViewById<View>(R.id.text_content_status_data) as TextView
        mTextRefresh = mView?.findViewById<View>(R.id.text_refresh) as TextView
        mRefreshContent = mView?.findViewById<View>(R.id.refresh_content) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(ShortCoursePresenter(this))
        setUpDataInRecyclerView()
        mRefresh?.setOnRefreshListener(this)
        eventClickLister()
    }

    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        // Adds the underline flag while keeping the text's existing paint flags.
        mTextRefresh?.paintFlags = (mTextRefresh?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG)
    }

    // event for the refresh button shown with the data status
    private fun eventClickLister() {
        mRefreshContent?.setOnClickListener{
            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: java.util.ArrayList<GetListCourse>) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        mRefresh?.isRefreshing = false
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            checkDataStatus(resources.getString(R.string.text_data_not_found_string))
        }else {
            mRecyclerView?.visibility = View.VISIBLE
            mContentStatusData?.visibility = View.GONE
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    override fun responseDataInfiniteScrollView(mGetDataList: java.util.ArrayList<GetListCourse>) {
        // remove progress item
        mDataList.removeAt(mDataList.size - 1)
        // After the removal, size equals the placeholder's old index. For example, with 11 rows,
        // removeAt(10) runs and then row 10 is reported removed.
        mAdapter?.notifyItemRemoved(mDataList.size)

        //Add data into up data of array list
        if (mGetDataList.size != 0) {
            mPageNumber += 1
            mDataList.addAll(mGetDataList)
        }

        // send to adapter
        mAdapter?.setLoadingStatus(true) // that's mean done with loadMore
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: ShortCourseInterface.Presenter) {
        mPresenter = presenter
        // A list that already has items when the fragment is re-attached is redrawn without a new
        // request.
        if (mDataList.size == 0) {
            requestDataToServer(true)
        }else {
            setUpDataInRecyclerView()
        }
    }

    private fun setUpDataInRecyclerView(){
        // set layout LinearLayoutManager to receycler view
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false
        // A new adapter is needed whenever mDataList is replaced, which is why responseSuccess
        // calls this method again.
        mAdapter = ShortCourseAdapter(context!!, 1, mDataList, mRecyclerView!!, mRecyclerViewLinearLayout!!,this, this)
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * Without a connection nothing is requested, and the status message replaces the list.
     */
    private fun requestDataToServer(status: Boolean) { // status = true show progressbar | status = false not show progressbar
        if (!NetworkManager.isNetworkConnected(context!!)) { // no internet connection
            mRefresh?.isRefreshing = false
            checkDataStatus(resources.getString(R.string.no_internet_connection_string))
            return
        }

        if (status) {
            showProgressBar()
        }else {
            hideProgressBar()
        }
        // Always a fresh first page with the infinite flag false. Further pages only arrive
        // through responseDataInfiniteScrollView.
        mPageNumber = 1
        mPresenter?.requestDataToServer(false, 1,
            Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber)
    }

    // event when user click a course item call back function
    override fun onEventClickCallBack(mDataObject: GetListCourse) {
        // Without a valid token every tap leads to login, whether or not the course is bought.
        if (checkToken(Constants.mGetToken)) {
            if ( (mDataObject.is_buy) == 1 ) { // course bought (is_buy == 1)
                // go to another activity
                Constants.mCourseType = 1
                if ( mDataObject.has_child == 1) { // have chapter
                    val intent = Intent(context!!, ListChapterActivity::class.java)
                    intent.putExtra(Constants.mDataObject, mDataObject as Serializable)
                    startActivity(intent)
                }else {
                    val intent = Intent(context!!, ListVideoActivity::class.java)
                    intent.putExtra(Constants.mDataObject, mDataObject as Serializable)
                    startActivity(intent)
                }
            }else { // course not bought
                // Unbought course: opens payment with its title, price and id. The result is
                // handled in onActivityResult.
                val intent = Intent(context!!, Bill24Activity::class.java)
                intent.putExtra("pay_title", mDataObject.ct_name_kh)
                intent.putExtra("pay_what", 1)
                intent.putExtra("pay_type", "ថ្នាក់សិក្សា")
                intent.putExtra("pay_price", mDataObject.ct_price as Serializable?)
                intent.putExtra("pay_for", mDataObject.ct_id)
                startActivityForResult(intent, Constants.mCodeRequestPayment)
            }
        }else { // go to login for login
            startActivity(Intent(context!!, LoginActivity::class.java))
        }
    }

    override fun onLoadMoreData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment reloads the list, so is_buy shows the new purchase.
        if (requestCode == Constants.mCodeRequestPayment && resultCode == Activity.RESULT_OK) {
            requestDataToServer(true)
        }
    }
}
