package com.telrevia.listcategory

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.home.smarttabbar.shortcourse.ShortCourseAdapter
import com.telrevia.model.response.GetListCourse
import com.telrevia.subcategory.SubCategoryFragment
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import kotlinx.android.synthetic.main.fragment_listg_course.*

class ListgCategoryFragment : BaseFragment(),
    ListCategoryInterface.View,
    InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    SwipeRefreshLayout.OnRefreshListener,
    ShortCourseAdapter.OnClickListener {

    private var mPresenter: ListCategoryInterface.Presenter? = null
    private var mAdapter: ListCategoryAdapter? = null
    private var mDataList: ArrayList<GetListCourse> = arrayListOf()
    private var mPageNumber: Int = 1
    private var mCourseId: Int? = 0
    private var mTitle: String? = ""

    // Builds the fragment with course_id and title in its arguments bundle, which
    // getDataFromInstance reads back in onActivityCreated.
    fun newInstance(course_id: Int, title: String): ListgCategoryFragment {
        val args = Bundle()
        args.putInt("course_id", course_id)
        args.putString("title", title)
        val fragment = ListgCategoryFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listg_course, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments must be read first: the toolbar title uses mTitle, and setPresenter sends the
        // first request with mCourseId.
        getDataFromInstance()
        onSetUpGeneralTitleToolbar(mTitle.toString())

        // setPresenter also sends the first request, with the progress bar shown.
        setPresenter(ListCategoryPresenter(this))
        setUpDataInRecyclerView()
        srlRefresh.setOnRefreshListener(this)
        enableBackPress()
        setOnEventClick()
    }

    private fun getDataFromInstance() {
        // With no arguments both fields become null, and mTitle.toString() then yields the text
        // "null" as the title.
        mCourseId = arguments?.getInt("course_id")
        mTitle = arguments?.getString("title")
    }

    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        lyProgressContentBarLayout.visibility = View.VISIBLE
    }

    // An answer can come after the user has left and the view is gone: the callbacks then drop it.
    override fun hideProgressBar() {
        lyProgressContentBarLayout?.visibility = View.GONE
    }

    override fun checkDataStatus(message: String) {
        view ?: return
        lyCheckDataStatusContent.visibility = View.VISIBLE
        // Stops the swipe spinner so an empty, failed or offline result does not leave it running.
        srlRefresh.isRefreshing = false
        tvDataStatusContent.text = message
        rvListData.visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        tvRefreshAgain.paintFlags = tvRefreshAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        view ?: return
        srlRefresh.isRefreshing = false
        mPageNumber += 1

        // An empty list shows the not-found message instead of rebuilding the adapter.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val string: String = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(string)
            return
        }

        rvListData.visibility = View.VISIBLE
        lyCheckDataStatusContent.visibility = View.GONE
        setUpDataInRecyclerView()

    }

    override fun responseFailed(error: Throwable) {
        view ?: return
        val string: String = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(string)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        // Drops the last entry before appending the next page, so mDataList must hold at least one
        // item here.
        mDataList.removeAt(mDataList.size - 1)
        // After the removal the size equals the removed item's index, e.g. 11 entries become 10
        // and position 10 is notified.
        val scrollPosition = mDataList.size
        mAdapter?.notifyItemRemoved(scrollPosition)

        // The page counter advances only when the server returned items, so an empty page leaves
        // it unchanged.
        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }

        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()

    }

    override fun setPresenter(presenter: ListCategoryInterface.Presenter) {
        this.mPresenter = presenter
        requestDataToServer(true)
    }

    /** Request data to server **/
    private fun requestDataToServer(showProgressBar: Boolean) {

        // Requires the fragment to be attached to a context.
        val activity = context!!
        if (!NetworkManager.isNetworkConnected(activity)) {
            srlRefresh.isRefreshing = false
            val string: String = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(string)
            return
        }

        if (showProgressBar) {
            showProgressBar()
        } else {
            hideProgressBar()
        }

        // A full reload always restarts from page 1.
        mPageNumber = 1

        // The third argument is 0 here, where ListChapterActivity passes Constants.mCourseType.
        mPresenter?.requestDataToServer(
            false,
            mCourseId,
            0,
            Constants.mKeyAuthorization,
            Constants.mGetToken,
            mPageNumber
        )
    }

    /** Set up data in recycler view **/
    private fun setUpDataInRecyclerView() {

        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        rvListData?.layoutManager = mRecyclerViewLinearLayout
        rvListData?.setHasFixedSize(true)
        rvListData?.isNestedScrollingEnabled = false

        // A new adapter is bound to the current mDataList on every successful load.
        mAdapter = ListCategoryAdapter(
            context!!,
            mDataList,
            rvListData,
            mRecyclerViewLinearLayout!!,
            this,
            this
        )
        rvListData?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /** Go to sub fragment **/
    private fun onGoToSubFragment(myFragment: Fragment) {
        val mCourseFragment = childFragmentManager
        mCourseFragment.beginTransaction().addToBackStack(null)
            .replace(R.id.flContentListCourse, myFragment)
            .commit()
    }

    override fun onEventClickCallBack(mGetDataObject: GetListCourse) {
        onGoToSubFragment(SubCategoryFragment().newInstance(mGetDataObject.ct_id, mGetDataObject.ct_name_kh))
    }

    /** Set event on-click for this class **/
    private fun setOnEventClick() {

        rlRefresh.setOnClickListener {
            // Hides the message panel before retrying with the progress bar shown.
            lyCheckDataStatusContent.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun onLoadMoreData() {
        mDataList.add(GetListCourse(true))
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true, mCourseId, 0, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber
        )
    }

    override fun deviceIdResponse(message: String) {
        view ?: return
        dialogExpiredToken(message)
    }

}
