/*
 * Shows the courses of one category, taken from the fragment arguments, in a paged list with
 * pull-to-refresh, a retry link and a loading row at the end while the next page is fetched.
 * onActivityCreated reads the arguments, sets the presenter, which at once requests page 1, then
 * builds the adapter over mDataList. A full response replaces mDataList and rebuilds the adapter,
 * while a page response drops the trailing loading row and appends the new courses. mPageNumber is
 * reset to 1 on each full request and advanced on each full response and each non-empty page.
 */
package com.telrevia.subcategory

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
import com.telrevia.listchapter.ListChapterFragment
import com.telrevia.model.response.GetListCourse
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager

import kotlinx.android.synthetic.main.fragment_sub_category.*

import java.util.ArrayList

class SubCategoryFragment : BaseFragment(), SubCategoryInterface.View,
    SwipeRefreshLayout.OnRefreshListener, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    SubCategoryAdapter.OnClickListener {

    private var mAdapter: SubCategoryAdapter? = null
    private var mPresenter: SubCategoryInterface.Presenter? = null

    private var mDataList = ArrayList<GetListCourse>()

    private var mPageNumber = 1
    private var mTitle: String? = ""

    private var mCategoryId: Int? = 0

    /**
     * Builds a new fragment rather than configuring this one; the keys written here are the ones
     * getDataFromInstance reads back.
     */
    fun newInstance(category_id: Int, title: String?): SubCategoryFragment {
        val bundle = Bundle()
        bundle.putInt("category_id", category_id)
        bundle.putString("title", title)
        val fragment = SubCategoryFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_category, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getDataFromInstance()
        onSetUpGeneralTitleToolbar(mTitle.toString())
        setPresenter(SubCategoryPresenter(this))
        setUpDataInRecyclerView()
        srlRefresh.setOnRefreshListener(this)
        enableBackPress()
        setOnEventClick()
    }

    //< Get Data From Instance Start >
    private fun getDataFromInstance() {
        // Bundle.getInt gives 0 if the key is absent, and both values are null when there are no
        // arguments.
        mCategoryId = arguments?.getInt("category_id")
        mTitle = arguments?.getString("title")
    }
    //< Get Data From Instance End >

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
        // A first response leaves mPageNumber at 2, so the first onLoadMoreData asks for page 2;
        // this happens even when the list is empty.
        mPageNumber += 1
        // The list reference is replaced, so the old adapter no longer sees it; the non-empty
        // branch builds a new adapter over it.
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            val string = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(string)
        } else {
            rvListData.visibility = View.VISIBLE
            lyCheckDataStatusContent.visibility = View.GONE
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        view ?: return
        val string = resources.getString(R.string.text_data_failed_string)
        checkDataStatus(string)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        val lastPosition = mDataList.size - 1

        // The last entry is taken to be the loading row that onLoadMoreData appended before this
        // page was requested.
        mDataList.removeAt(lastPosition)
        mAdapter?.notifyItemRemoved(lastPosition)

        // An empty page leaves mPageNumber unchanged, so the next load more asks for the same page
        // again.
        if (mGetDataList.size != 0) {
            mPageNumber++
            mDataList.addAll(mGetDataList)
        }

        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()

    }

    override fun setPresenter(presenter: SubCategoryInterface.Presenter) {
        mPresenter = presenter
        requestDataToServer(true)
    }

    private fun requestDataToServer(progress: Boolean) {
        if (!NetworkManager.isNetworkConnected(context!!)) {
            srlRefresh.isRefreshing = false
            val string = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(string)
        } else {
            // A swipe refresh passes false because the refresh spinner already shows progress; a
            // first load or a retry passes true to show the overlay.
            if (progress)
                showProgressBar()
            else
                hideProgressBar()
            // Full requests always restart from page 1 with the infinite flag off and course id 0;
            // the page counter advances only in the response callbacks.
            mPageNumber = 1
            mPresenter?.requestDataToServer(
                false,
                0,
                mCategoryId,
                Constants.mKeyAuthorization,
                Constants.mGetToken,
                mPageNumber
            )
        }
    }

    private fun setUpDataInRecyclerView() {
        // A fresh layout manager and adapter are made on every call, so the adapter always wraps
        // the current mDataList.
        mRecyclerViewLinearLayout = LinearLayoutManager(context)
        rvListData?.layoutManager = mRecyclerViewLinearLayout
        rvListData?.setHasFixedSize(true)
        rvListData?.isNestedScrollingEnabled = false

        // This fragment is both the scroll callback that receives onLoadMoreData and the row click
        // listener.
        mAdapter = SubCategoryAdapter(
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

    override fun onEventClickCallBack(id: Int, title: String) {
        onGoToSubFragment(ListChapterFragment().newInstance(id, title))
    }

    private fun onGoToSubFragment(myFragment: Fragment) {
        // The chapter screen is placed in this fragment's own container via the child fragment
        // manager and added to the back stack, so back returns to this list.
        val transaction = childFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.replace(R.id.flContentSubCategory, myFragment).commit()
    }

    private fun setOnEventClick() {
        rlRefresh.setOnClickListener {
            lyCheckDataStatusContent.visibility = View.GONE
            requestDataToServer(true)
        }
    }

    override fun deviceIdResponse(message: String) {
        view ?: return
        dialogExpiredToken(message)
    }

    override fun onLoadMoreData() {
        // GetListCourse(true) is the placeholder that responseDataInfiniteScrollView removes as
        // the last entry when the page arrives.
        mDataList.add(GetListCourse(true))
        mAdapter?.notifyDataSetChanged()
        // Unlike requestDataToServer, this keeps mPageNumber as it is and sets the infinite flag.
        mPresenter?.requestDataToServer(
            true, 0, mCategoryId, Constants.mKeyAuthorization, Constants.mGetToken, mPageNumber
        )
    }
}
