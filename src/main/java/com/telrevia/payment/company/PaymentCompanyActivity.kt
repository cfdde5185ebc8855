/*
 * Shows the list of payment companies fetched from the server, with pull-to-refresh and a
 * tap-to-retry panel. Creating the presenter calls setPresenter, which stores it and starts the
 * first load at once with the progress overlay; later loads come from a swipe or the retry
 * control. Replies come back through the View methods. A non-empty list rebuilds the RecyclerView,
 * while an empty list, a failure or no network all go through checkDataStatus, which hides the
 * list and shows a message panel.
 */
package com.telrevia.payment.company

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
import com.telrevia.model.response.GetDataPayment
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

class PaymentCompanyActivity : BaseActivity() ,PaymentCompanyInterface.View
    , SwipeRefreshLayout.OnRefreshListener{

    private var mCompanyAdapter: PaymentCompanyAdapter? = null
    private var mPresenter : PaymentCompanyInterface.Presenter? = null
    private var mDataList : ArrayList<GetDataPayment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_company)
        onSetUpGeneralTitleToolbar(resources.getString(R.string.text_title_toolbar_payment_string))
        // This must stay ahead of any other call to requestDataToServer. Until setPresenter stores
        // the presenter, mPresenter?. skips the request while the progress overlay may still be
        // shown.
        this.setPresenter(PaymentCompanyPresenter(this))
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this)
        onEventClickListener()
    }

    // OnRefresh
    override fun onRefresh() {
        // Passing false hides the full-screen overlay, because the SwipeRefreshLayout already
        // shows its own spinner during a pull.
        requestDataToServer(false)
    }

    // Show_ProgressBar
    override fun showProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE
    }

    // Hide_ProgressBar
    override fun hideProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    // Check_DataStatus
    override fun checkDataStatus(message:String) {
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        // Stops the pull-to-refresh spinner, since empty, failed and offline results can all
        // follow a swipe.
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        findViewById<TextView>(R.id.tvDataStatusContent).text = message
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        // Set_Text_Underline
        setTextUnderline()
    }

    private fun onEventClickListener(){
        // Close_Activity
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            finish()
        }

        // Refresh_Data
        findViewById<RelativeLayout>(R.id.rlRefresh).setOnClickListener {
            // The message panel is hidden before reloading and comes back only if the new load
            // ends in another message.
            findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            requestDataToServer(true)
        }
    }

    // Set_Text_Underline
    private fun setTextUnderline(){
        val tvRefreshAgain = findViewById<TextView>(R.id.tvRefreshAgain)
        tvRefreshAgain.paintFlags = tvRefreshAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     *  Response_PaymentCompany_API
     */

    override fun deviceIdResponse(message: String) {
        // The presenter has already hidden the progress bar, and the message is handed on to
        // dialogExpiredToken.
        dialogExpiredToken(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetDataPayment>) {
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        // The new list replaces the held one, and the adapter is rebuilt on each non-empty
        // response, so a refresh never appends duplicate rows. An empty one shows the not-found
        // panel in place of the list.
        mDataList = mGetDataList
        if(mDataList.size == 0){
            checkDataStatus(resources.getString(R.string.text_data_not_found_string))
        }else{
            // SetUp_Data_Into_Recycler_View
            setUpDataInRecyclerView()
        }
    }

    // SetUp_Data_Into_Recycler_View
    private fun setUpDataInRecyclerView(){
        mRecyclerViewLinearLayout = LinearLayoutManager(this@PaymentCompanyActivity)
        findViewById<RecyclerView?>(R.id.rvListData)?.layoutManager = mRecyclerViewLinearLayout
        findViewById<RecyclerView?>(R.id.rvListData)?.visibility = View.VISIBLE
        // Also hides any message panel left from an earlier empty, failed or offline load, so the
        // list and the panel do not show together.
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
        findViewById<RecyclerView?>(R.id.rvListData)?.setHasFixedSize(true)
        findViewById<RecyclerView?>(R.id.rvListData)?.isNestedScrollingEnabled = false
        mCompanyAdapter = PaymentCompanyAdapter(this@PaymentCompanyActivity,mDataList)
        findViewById<RecyclerView?>(R.id.rvListData)?.adapter = mCompanyAdapter
    }

    override fun responseFailed(error: Throwable) {
        // The Throwable is not shown to the user; every failure gets the same generic failed text.
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    override fun setPresenter(presenter: PaymentCompanyInterface.Presenter) {
        mPresenter = presenter
        // Storing the presenter also starts the first load, with the progress overlay.
        requestDataToServer(true)
    }

    /**
     * Request_Payment_Company_By_API
     */
    private fun requestDataToServer(showProgressBar: Boolean) {
        // Connectivity is checked before calling the presenter. An offline load never reaches it
        // and shows the no-internet message instead.
        if (NetworkManager.isNetworkConnected(this)) {
            // Even on a swipe the overlay is set to hidden explicitly, so one left visible by an
            // earlier load does not stay on screen.
            if(showProgressBar) showProgressBar() else hideProgressBar()
            // Credentials come from shared values in Constants. The presenter hides the overlay
            // again in whichever callback arrives.
            mPresenter?.requestDataToServer(Constants.mKeyAuthorization, Constants.mGetToken)
        }else{
            findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            checkDataStatus(resources.getString(R.string.no_internet_connection_string))
        }
    }
}
