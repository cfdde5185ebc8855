/*
 * Shows the user's courses as a swipe-refreshable list, fetches them through the presenter and
 * opens the right screen when a course is tapped. onCreateView binds the views and
 * onActivityCreated then creates the presenter and an initial adapter, so later callbacks find
 * both in place. Each time the tab becomes visible, a one-second timer either requests the first
 * page or rebuilds the list from mDataList. The presenter reports back through responseSuccess,
 * responseFailed, checkDataStatus or responseDataInfiniteScrollView, and these swap between the
 * list and a status message with a retry area.
 */
package com.telrevia.listmycourse.smarttabbar.lessons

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
import com.telrevia.model.response.GetListCourse
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ListLessonMyCourseFragment : BaseFragment(),
    ListLessonMyCourseInterface.View, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    SwipeRefreshLayout.OnRefreshListener,
    ListLessonMyCourseAdapter.OnClickListener {

    /**
     * Assigned in onActivityCreated and can be replaced through setPresenter; every request goes
     * through it.
     */
    private var mPresenter: ListLessonMyCourseInterface.Presenter? = null
    private var mRefresh: SwipeRefreshLayout? = null
    private var mView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mCourseStudentLinear: LinearLayout? = null
    private var mProgressBar: LinearLayout? = null
    private var mContentStatusData: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null
    private var mRefreshContent: RelativeLayout? = null
    private var mAdapter: ListLessonMyCourseAdapter? = null
    /**
     * Reset to 1 by each fresh request and raised only when an infinite-scroll page brings back at
     * least one item.
     */
    private var mPageNumber = 1
    /**
     * The list the adapter is built from. responseSuccess replaces it and
     * responseDataInfiniteScrollView edits it in place; when it is empty, the next tab visit sends
     * a new request.
     */
    private var mDataList: ArrayList<GetListCourse> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_list_lesson_my_course, container, false)

        mCourseStudentLinear = mView?.findViewById(R.id.lyMyCourseStudent) as LinearLayout?
        mRefresh = mView?.findViewById(R.id.refresh) as SwipeRefreshLayout
        mProgressBar = mView?.findViewById(R.id.mProgressBar) as LinearLayout
        mRecyclerView = mView?.findViewById(R.id.mRecyclerView) as RecyclerView
        mContentStatusData = mView?.findViewById(R.id.lyContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById(R.id.txtContentStatusData) as TextView
        mTextRefresh = mView?.findViewById(R.id.txtRefresh) as TextView
        mRefreshContent = mView?.findViewById(R.id.lyRefreshContent) as RelativeLayout


        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created only after onCreateView has bound the views, because its callbacks update them.
        mPresenter = ListLessonMyCoursePresenter(this)
        mRefresh?.setOnRefreshListener(this)

        // Gives the RecyclerView a layout manager and an adapter over the current list, which may
        // still be empty, before any reply arrives.
        setUpDataInRecyclerView()
        eventClickLister()

    }

    override fun onLoadMoreData() {

    }

    override fun onRefresh() {
        // Passes false because the swipe spinner already shows progress, so the centred progress
        // bar stays hidden.
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    /**
     * Shows the message in place of the list and stops the refresh spinner. A later successful
     * load shows the list again in setUpDataInRecyclerView.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mRefresh?.isRefreshing = false
        mTextContentStatusData?.text = message
        mRecyclerView?.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        mTextRefresh?.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun eventClickLister() {
        // Tapping the retry area hides the message and reloads the first page with the progress
        // bar shown.
        mRefreshContent?.setOnClickListener {

            mContentStatusData?.visibility = View.GONE
            requestDataToServer(true)

        }
    }

    override fun deviceIdResponse(message: String) {
        // Shows the dialog only while the fragment is attached.
        if (context != null) dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        // A reply that comes after the fragment has left its activity has no screen to show on.
        if (context == null) return
        mRefresh?.isRefreshing = false
        // The reply replaces the held list. If it is empty, the not-found message is shown and the
        // list stays empty, so the next visit to the tab asks the server again.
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
        // A failure shows the same not-found text as an empty reply, and the error itself is not
        // displayed.
        val message = resources.getString(R.string.text_data_not_found_string)
        checkDataStatus(message)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {

        // Drops the last entry before appending the new page. For example, 10 held items give
        // index 9; after removing it, 5 new items bring the list to 14 and mPageNumber goes from 1
        // to 2. An empty page only removes the entry and leaves the page number unchanged.
        val listIndex = mDataList.size - 1

        mDataList.removeAt(listIndex)

        mAdapter?.notifyItemRemoved(listIndex)

        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }

        // Turns loading back on, then redraws everything because both the removal and the append
        // changed the list.
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()

    }

    override fun setPresenter(presenter: ListLessonMyCourseInterface.Presenter) {
        mPresenter = presenter
    }

    private fun setUpDataInRecyclerView() {
        // Each call builds a new layout manager and adapter, replacing the previous ones. The
        // non-null assertions need the fragment to be attached and its views to be bound.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = mRecyclerViewLinearLayout
        mRecyclerView?.visibility = View.VISIBLE
        // Hides any status message, so a successful load takes the place of an earlier error.
        mContentStatusData?.visibility = View.GONE
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isNestedScrollingEnabled = false

        mAdapter = ListLessonMyCourseAdapter(
            context!!,
            mDataList, mRecyclerView!!, mRecyclerViewLinearLayout!!,
            this, this
        )
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * Runs on every switch to this tab. An empty list triggers a fresh request, and otherwise the
     * adapter is rebuilt from the data already held. The one-second wait ends with the view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {

            // Wait a second after the tab becomes visible, then load or show the list
            mTimer = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    when {
                        mDataList.size == 0 -> {

                            requestDataToServer(true)

                        }
                        else -> {

                            mContentStatusData?.visibility = View.GONE
                            setUpDataInRecyclerView()
                        }
                    }

                }
        }
    }

    private fun requestDataToServer(dialogShow: Boolean) {
        // Without a connection, no request is sent and the no-internet message takes the place of
        // the list.
        if (!NetworkManager.isNetworkConnected(context!!)) {

            // Stops the swipe spinner when this call came from a pull-to-refresh.
            mRefresh?.isRefreshing = false
            val mTip = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(mTip)

        } else {
            when {
                dialogShow -> {
                    showProgressBar()
                }
                else -> {
                    hideProgressBar()
                }
            }

            // Every call here starts again from the first page. The first argument to the
            // presenter is false, and the page number is 1.
            mPageNumber = 1

            mPresenter?.requestDataToServer(
                false,
                Constants.mKeyAuthorization,
                Constants.mGetToken,
                mPageNumber
            )
        }
    }

    override fun onEventClickCallBack(mDataObject: GetListCourse) {


        // Only is_buy == 1 opens the course content. Null or any other value sends the user to the
        // payment screen.
        val checkPermission = mDataObject.is_buy

        if (checkPermission != null && checkPermission == 1) {

            // Stores the course type in shared Constants before the next screen starts.
            Constants.mCourseType = mDataObject.ct_type

            // has_child == 1 opens the chapter list and any other value opens the video list. For
            // example, is_buy 1 with has_child 0 leads to ListVideoActivity, and the tapped course
            // is passed in both cases under Constants.mDataObject.
            when (mDataObject.has_child == 1) {
                true -> {
                    val mIntent = Intent(context!!, ListChapterActivity::class.java)
                    mIntent.putExtra(
                        Constants.mDataObject,
                        mDataObject
                    )
                    startActivity(mIntent)
                }
                else -> {
                    val mIntent = Intent(context!!, ListVideoActivity::class.java)
                    mIntent.putExtra(
                        Constants.mDataObject,
                        mDataObject
                    )
                    startActivity(mIntent)
                }
            }

        } else {
            startActivity(Intent(context!!, PaymentCompanyActivity::class.java))
        }
    }
}
