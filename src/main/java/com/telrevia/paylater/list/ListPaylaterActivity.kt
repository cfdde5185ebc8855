/*
 * Lists the user's pay-later invoices and opens one in DetailPayLaterActivity when it is tapped.
 * Creating the presenter in onCreate triggers the first load with the full-screen progress panel.
 * A swipe refresh loads again using only the swipe spinner. A non-empty result builds a new
 * adapter and shows the list. An empty result, a failure or no connection shows the status panel
 * instead, and every one of these paths stops the swipe spinner.
 */
package com.telrevia.paylater.list

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank
import com.telrevia.paylater.detail.DetailPayLaterActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

class ListPaylaterActivity : BaseActivity(), ListPaylaterInterface.View, SwipeRefreshLayout.OnRefreshListener,
    ListPayLaterAdapter.OnEventClickLater {
    private var mAdapter: ListPayLaterAdapter? = null
    private var mList: ArrayList<GetPaymentBank> = arrayListOf()
    private var mPresenter: ListPaylaterInterface.Presenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_paylater)
        onSetUpGeneralTitleToolbar("វិក្កយបត្រទូរទាត់ប្រាក់")
        // setPresenter also starts the first request, so the presenter must be created before
        // anything that depends on loaded data.
        setPresenter(ListPaylaterPresenter(this))
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this)
        setOnEventClick()

    }

    /**
     * Passes false because the swipe spinner already shows activity; this also hides a progress
     * panel left visible by an earlier load.
     */
    override fun onRefresh() {
        requestData(false)
    }

    override fun message(message: String) {
    }

    override fun showProgressBarr() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    /**
     * The spinner is stopped first so it ends on every result. An empty list shows the "not found"
     * message and leaves the previous mList and adapter in place.
     */
    override fun responseSuccess(dataList: ArrayList<GetPaymentBank>) {
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        if (dataList.size == 0) {
            val message = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(message)
            return
        }

        // The received list replaces the old reference, and a new adapter is built from it.
        this.mList = dataList
        setDataInRecyclerView()

    }

    /**
     * This also stops the spinner, so callers on every path end with the swipe refresh turned off.
     */
    override fun checkDataStatus(message: String) {
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        findViewById<TextView>(R.id.tvDataStatusContent).text = message
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        findViewById<TextView>(R.id.tvRefreshAgain).paintFlags = findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * A failure stops the swipe spinner, logs the error and shows the failed panel in place of the list.
     */
    override fun responseFailed(error: Throwable) {
        findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        Log.i("message_error", error.message.toString())
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    /**
     * Storing the presenter and loading at once makes this the point where the first request
     * starts.
     */
    override fun setPresenter(presenter: ListPaylaterInterface.Presenter) {
        this.mPresenter = presenter
        requestData(true)
    }

    /**
     * Offline, the request is skipped and only the status panel is shown. Online, progressBar
     * decides between the full-screen panel (true, first load) and the swipe spinner alone (false,
     * refresh).
     */
    private fun requestData(progressBar: Boolean) {
        if (!NetworkManager.isNetworkConnected(this)) {
            findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
            return
        }
        if (progressBar) {
            showProgressBarr()
        } else {
            hideProgressBar()
        }
        mPresenter?.requestData(Constants.mKeyAuthorization, Constants.mGetToken)
    }


    /**
     * This shows the list and hides the status panel, which an earlier empty, failed or offline
     * result may have left open. The layout manager and adapter are set again on every success.
     */
    private fun setDataInRecyclerView() {
        findViewById<RecyclerView>(R.id.rvListData).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvListData).isNestedScrollingEnabled = true
        mAdapter = ListPayLaterAdapter(this, mList, this)
        findViewById<RecyclerView>(R.id.rvListData).adapter = mAdapter
    }

    override fun setEventCallback(dataObject: GetPaymentBank) {
        val intent = Intent(this, DetailPayLaterActivity::class.java)
        // The key "data_object" must match the one DetailPayLaterActivity reads, where the value
        // is cast back to GetPaymentBank.
        intent.putExtra("data_object", dataObject)
        startActivity(intent)
    }
    private fun setOnEventClick() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener{
            finish()
        }
    }

}
