/*
 * Shows the course list in a swipe-refreshable RecyclerView and drives it through a
 * TrainingCourseInterface.Presenter, which answers through responseSuccess, responseFailed,
 * responseDataInfiniteScrollView and the other View methods. Views are looked up in onCreateView,
 * then onActivityCreated wires the refresh listener and presenter and builds an empty list. Data
 * is first requested one second after the fragment becomes visible, and each rebuild makes a new
 * TrainingCourseAdapter over the current mDataList. Tapping a course opens login, payment, a
 * chapter list or a video list depending on the token and the entry's fields.
 */
package com.telrevia.home.smarttabbar.trainingcourse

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
import com.telrevia.home.smarttabbar.shortcourse.ShortCourseAdapter
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class TrainingCourseFragment: BaseFragment(), TrainingCourseInterface.View, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,ShortCourseAdapter.OnClickListener,TrainingCourseAdapter.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private var mView: View?=null
    /**
     * Reset to 1 on every full request and advanced only when a further page brings entries.
     */
    private var mPageNumber:Int=1
    private var mRecyclerView:RecyclerView?=null
    private var mAdapter:TrainingCourseAdapter?=null
    private var mProgressBar:LinearLayout?=null
    /**
     * Passed by reference to the adapter, so in-place changes show after a notify call; assigning
     * a new list needs a new adapter.
     */
    private var mDataList:ArrayList<GetListCourse> = ArrayList<GetListCourse>()
    private var mContentStatusData:LinearLayout?=null
    private var mTextContentStatusData:TextView?=null
    private var mTextRefresh:TextView?=null
    private var mRefreshContent:RelativeLayout?=null
    private var mRefresh:SwipeRefreshLayout?=null
    private var mPresenter:TrainingCourseInterface.Presenter?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         mView=inflater.inflate(R.layout.fragment_training_course,container,false)
        mRefresh=mView?.findViewById<View>(R.id.srlContent) as SwipeRefreshLayout
        mProgressBar=mView?.findViewById<View>(R.id.llProgressbar) as LinearLayout
        mRecyclerView=mView?.findViewById<View>(R.id.rvContent) as RecyclerView
        mContentStatusData=mView?.findViewById<View>(R.id.rlContentStatusData) as LinearLayout
        mTextContentStatusData=mView?.findViewById<View>(R.id.tvTextData) as TextView
        mTextRefresh=mView?.findViewById<View>(R.id.tvRefresh) as TextView
        mRefreshContent=mView?.findViewById<View>(R.id.clRefreshContent) as RelativeLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the views found there are already set.
        mRefresh?.setOnRefreshListener(this)
        setPresenter(TrainingCoursePresenter(this))
        setUpDataInRecyclerView()
        eventClickLister()
    }

    override fun onRefresh() {
        // false because the swipe layout shows its own spinner, so the separate progress bar is
        // hidden.
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility=View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility=View.GONE
    }

    private fun eventClickLister(){
        mRefreshContent?.setOnClickListener{
            mContentStatusData?.visibility=View.GONE
            // The status panel is hidden first, then a full reload runs with the progress bar
            // shown.
            requestDataToServer(true)
        }
    }

    /**
     * Shared empty, failure and no-network state: hides the list, shows the given message and
     * stops any swipe spinner.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility=View.VISIBLE
        mRefresh?.isRefreshing=false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility=View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline(){
        mTextRefresh?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        // An answer that comes after the user has left (the fragment is gone) is dropped.
        if (context == null) return
        mRefresh?.isRefreshing=false
        // The old adapter still holds the previous list, so setUpDataInRecyclerView below builds a
        // new adapter over this one; an empty result shows the not-found message instead.
        mDataList = mGetDataList
        if (mGetDataList.size==0){
            val message = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(message)
        } else{
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        if (context == null) return
        val message = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(message)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        // Example: with 10 entries, index 9 is removed, and a page of 10 makes 19 entries and
        // moves mPageNumber from 1 to 2; an empty page leaves 9 entries and the page number
        // unchanged.
        val index=mDataList.size-1
        mDataList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mGetDataList.size!=0){
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }
        // Loading is turned back on after every page, whether or not entries came back.
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: TrainingCourseInterface.Presenter) {
        mPresenter=presenter
    }

    private fun setUpDataInRecyclerView(){
        mRecyclerView?.visibility=View.VISIBLE
        mContentStatusData?.visibility=View.GONE
        // Each call makes a fresh layout manager and adapter, so the scroll position is not kept
        // across rebuilds.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager =mRecyclerViewLinearLayout
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false
        mAdapter= TrainingCourseAdapter(context!!,mDataList,mRecyclerView!!,mRecyclerViewLinearLayout!!,this,this)
        mRecyclerView?.adapter=mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any pending timer is cancelled first, so quick tab switches fire at most one load and
        // leaving the tab cancels a load not yet started.
        mTimer?.dispose()
        if (isVisibleToUser){
            // After one second on the main thread, an empty list triggers a full request with the
            // progress bar; otherwise the held data is shown again without a request.
            mTimer = Observable.timer(1L,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mDataList.size==0){
                        requestDataToServer(true)
                    } else{
                        mContentStatusData?.visibility=View.GONE
                        setUpDataInRecyclerView()
                    }
                }
        }
    }

    private fun requestDataToServer(showProgressBar:Boolean) {
        // With no connection nothing is sent: the swipe spinner stops and the no-internet message
        // fills the status panel.
        if (!NetworkManager.isNetworkConnected(context!!)) {
            mRefresh?.isRefreshing = false
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
            return
        }
        if (showProgressBar){
            showProgressBar()
        } else{
            hideProgressBar()
        }
        mPageNumber = 1
        mPresenter?.requestDataToServer(false, 2, Constants.mKeyAuthorization,Constants.mGetToken,mPageNumber)
    }

    override fun onEventClickCallBack(mDataObject: GetListCourse) {
        // Without a valid token login opens; is_buy other than 1 opens payment; otherwise
        // has_child equal to 1 opens the chapter list and any other value, null included, the
        // video list. Example: is_buy 1 and has_child 0 go to ListVideoActivity.
        if (checkToken(Constants.mGetToken)){
            if (mDataObject.is_buy!=1){
                startActivity(Intent(context!!, PaymentCompanyActivity::class.java))

            } else{
                // Set only for bought courses, before either list screen opens.
                Constants.mCourseType=2
                if (mDataObject.has_child!=null && mDataObject.has_child==1){
                    val intent=Intent(context!!, ListChapterActivity::class.java)
                    intent.putExtra(Constants.mDataObject,mDataObject)
                    startActivity(intent)

                } else{
                    val intent=Intent(context!!, ListVideoActivity::class.java)
                    intent.putExtra(Constants.mDataObject,mDataObject)
                    startActivity(intent)
                }
            }
        } else{
            startActivity(Intent(context!!,LoginActivity::class.java))
        }
    }

    override fun onLoadMoreData() {
    }
}
