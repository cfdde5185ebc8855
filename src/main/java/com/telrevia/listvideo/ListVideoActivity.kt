/*
 * Shows a paged list of videos for one course category taken from the launching intent, with
 * pull-to-refresh, a sort toggle and load-more on scroll. A fresh load resets paging and asks the
 * presenter for page 1. The success callback stores the returned list, advances the page and
 * builds a new adapter over that same list object, so later appends made here are what the adapter
 * displays. Load-more appends a placeholder row and requests the next page after the last row's
 * order number; the paged callback drops that placeholder before appending results. Empty, failed
 * or offline loads hide the list and show a status message with a retry link.
 */
package com.telrevia.listvideo

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.detail.DetailActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.Constants
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.NetworkManager
import com.telrevia.utils.setCustomFonts

class ListVideoActivity : BaseActivity(), ListVideoInterface.View,
    SwipeRefreshLayout.OnRefreshListener, InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    ListVideoAdapter.OnClickListener {

    /**
     * Replaced with a new instance on every successful first-page load.
     */
    private var mAdapter: ListVideoAdapter? = null
    /**
     * Shared by reference with the current adapter; it is replaced, not cleared, when a first page
     * arrives.
     */
    private var mDataList = ArrayList<GetVideoList>()
    private var mPresenter: ListVideoInterface.Presenter? = null
    /**
     * Next page to request: reset to 1 by a fresh load and advanced after each response that
     * counts, so after the first page it is 2.
     */
    private var mPageNumber = 1
    private var mTitle: String? = ""
    private var mCategoryId: Int? = 0
    /**
     * Sort flag sent with every request, toggled between 0 and 1 by the sort toolbar button;
     * starts at 1.
     */
    private var mSort: Int? = 1
    /**
     * Order number of the last shown row, sent with load-more requests; 0 on a fresh load.
     */
    private var mGetLastOrderId: Int? = 0
    /**
     * Single placeholder item appended while a further page is loading and removed when that page
     * arrives; the adapter gives it the loading layout.
     */
    private val mLoadingData = GetVideoList(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_video)
        // Must run before setPresenter, because setting the presenter starts the first request,
        // which reads the category id set here.
        getDataFromIntent()
        onSetUpGeneralTitleToolbar(mTitle.toString())
        setPresenter(ListVideoPresenter(this))
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this)
        setFontStyle()
        setOnEventClick()
    }

    /**
     * Pull-to-refresh reloads from page 1 without the full-screen progress bar, since the swipe
     * spinner is already showing.
     */
    override fun onRefresh() {
        requestDataToServer(false)
    }

    override fun showProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    /**
     * Used for empty, failed and offline results: it stops the swipe spinner, hides the list and
     * shows the message with an underlined retry link.
     */
    override fun checkDataStatus(message: String) {
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        findViewById<TextView>(R.id.tvDataStatusContent).text = message
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        findViewById<TextView>(R.id.tvRefreshAgain).paintFlags =
            findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    /**
     * Handles a first-page result. The page number advances even when the result is empty, which
     * is harmless because every fresh load resets it to 1. A non-empty result becomes the backing
     * list of a newly built adapter.
     */
    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        mPageNumber += 1
        mDataList = mGetDataList
        if (mGetDataList.size == 0) {
            checkDataStatus(
                resources.getString(R.string.text_data_not_found_string)
            )
        } else {
            findViewById<RecyclerView>(R.id.rvListData).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            setUpDataInRecyclerView()
        }
    }

    override fun responseFailed(error: Throwable) {
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        checkDataStatus(
            resources.getString(R.string.text_data_failed_string)
        )
    }

    /**
     * Answers a load-more request. The last row at this point is the placeholder added by
     * onLoadMoreData, so removing index size-1 takes it out; for example 20 rows plus the
     * placeholder gives index 20. An empty page leaves the page number unchanged, so the next
     * scroll asks for the same page again.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        val index = mDataList.size - 1
        mDataList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mGetDataList.size != 0) {
            mPageNumber += 1
            mDataList.addAll(mGetDataList)
        }
        mAdapter?.setLoadingStatus(true)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Takes the order number of the last real row before appending the placeholder, then requests
     * page mPageNumber with the infinite flag set.
     */
    override fun onLoadMoreData() {
        mGetLastOrderId = mDataList[mDataList.size - 1].lsn_order_no
        mDataList.add(mLoadingData)
        mAdapter?.notifyDataSetChanged()
        mPresenter?.requestDataToServer(
            true, mCategoryId, Constants.mCourseType, Constants.mKeyAuthorization,
            Constants.mGetToken, mPageNumber, mGetLastOrderId, mSort
        )
    }

    /**
     * Besides storing the presenter, this starts the first load with the progress bar shown.
     */
    override fun setPresenter(presenter: ListVideoInterface.Presenter) {
        mPresenter = presenter
        requestDataToServer(true)
    }

    private fun getDataFromIntent() {
        // The launching intent must carry a serialized GetListCourse under this key; its ct_id and
        // ct_name_kh become the category filter and the toolbar title.
        val getData = intent.extras?.getSerializable(Constants.mDataObject) as GetListCourse
        mCategoryId = getData.ct_id
        mTitle = getData.ct_name_kh
    }

    private fun setFontStyle() {
        val mFontObject = arrayOf<View>(
            findViewById<TextView>(R.id.tvDataStatusContent),
            findViewById<TextView>(R.id.tvRefreshAgain)
        )
        setCustomFonts(this, mFontObject, FontType.KhmerDaunKeo, FontStyle.NORMAL)
    }

    private fun setOnEventClick() {
        findViewById<RelativeLayout>(R.id.vwSortVideoToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlRefresh).setOnClickListener {
            findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            requestDataToServer(true)
        }
        findViewById<RelativeLayout>(R.id.vwSortVideoToolBar)?.setOnClickListener {
            // Maps 0 to 1 and anything else, including 1 or null, to 0, then reloads from the
            // first page.
            mSort = when (mSort) {
                0 -> {
                    1
                }
                else -> {
                    0
                }
            }
            requestDataToServer(true)
        }
    }

    /**
     * When offline this only shows the no-connection message. Otherwise it resets the page to 1
     * and the last order id to 0, so a refresh, retry or new sort never continues from earlier
     * paging.
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        if (!NetworkManager.isNetworkConnected(this)) {
            findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            checkDataStatus(
                resources.getString(R.string.no_internet_connection_string)
            )
            return
        }
        if (showProgressBar) showProgressBar() else hideProgressBar()
        mPageNumber = 1
        mGetLastOrderId = 0
        mPresenter?.requestDataToServer(
            false, mCategoryId, Constants.mCourseType, Constants.mKeyAuthorization,
            Constants.mGetToken, mPageNumber, mGetLastOrderId, mSort
        )
    }

    private fun setUpDataInRecyclerView() {
        // The same layout manager instance goes to the recycler view and to the adapter, which
        // hands it to its scroll helper.
        mRecyclerViewLinearLayout = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvListData)?.layoutManager =
            mRecyclerViewLinearLayout
        findViewById<RecyclerView>(R.id.rvListData)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvListData)?.isNestedScrollingEnabled = false
        // A new adapter is created for each first page and wraps the activity's current list, so
        // later appends and removals here are what it renders.
        mAdapter = ListVideoAdapter(
            this, mDataList,
            findViewById(R.id.rvListData), mRecyclerViewLinearLayout!!,
            this, this
        )
        findViewById<RecyclerView>(R.id.rvListData)?.adapter = mAdapter
        mAdapter?.setLoadingStatus(true)
    }

    /**
     * A row tap opens the detail screen, passing the tapped item under the same extra key this
     * activity reads its own input from.
     */
    override fun onEventClickCallBack(mGetDataObject: GetVideoList) {
        val mIntent = Intent(this, DetailActivity::class.java)
        mIntent.putExtra(Constants.mDataObject, mGetDataObject)
        startActivity(mIntent)
    }
}
