/*
 * Shows one pay-later invoice, fetched again from the server using the e_code of the
 * GetPaymentBank that the list screen passes in under "data_object". onCreate reads that extra and
 * creates a presenter. setPresenter stores it and sends the first request at once, so the request
 * starts as soon as the presenter is attached. The presenter hides the progress panel and then
 * calls responseSuccess, checkDataStatus or responseFailed. responseSuccess fills the invoice
 * fields and switches between the paid and unpaid views. When offline, no request is sent; the
 * status panel shows a message, and its retry link calls requestServer again.
 */
package com.telrevia.paylater.detail

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DetailPayLaterActivity : BaseActivity(), DetailPayLaterIterface.View {

    private var mStatusPay: Int = 0
    private var mInvoiceNumber: String = ""
    private var mDateInvoice: String = ""
    private var mAmountNumber: String = ""
    private var mCode: Int? = 0
    private var mPresenter: DetailPayLaterIterface.Presenter? = null
    private var mTitlePayment: String = ""
    private var mDataObject: GetPaymentBank? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_paylater)
        onSetUpGeneralTitleToolbar("វិក្កយបត្រទូរទាត់ប្រាក់")
        getExtraData()
        eventClick()
    }

    private fun getExtraData() {
        val bundle = intent.extras
        if (bundle != null) {
            // The cast is to a non-null type, so a missing extra or one of another type throws
            // here.
            mDataObject = bundle.getSerializable("data_object") as GetPaymentBank
            mCode = mDataObject?.e_code
            // This must run after mCode is set, because setPresenter sends the request with mCode
            // straight away. Without extras, no presenter is created and nothing is ever
            // requested.
            setPresenter(DetailPayLaterPresenter(this))
        }
    }

    private fun eventClick() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            finish()
        }

        // Hides the status panel before retrying; if the device is still offline, requestServer
        // opens it again with the same message.
        findViewById<TextView>(R.id.tvRefreshAgain)?.setOnClickListener {
            findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            requestServer()
        }
    }

    /**
     * Keeps only the date part of a timestamp, turning yyyy-MM-dd'T'HH:mm:ss into yyyy-MM-dd.
     * parse(String) ignores any text after the seconds. Text that does not match the pattern is
     * logged and gives null, which responseSuccess turns into "".
     */
    fun convertDate(time: String): String? {

        val inputPattern = "yyyy-MM-dd'T'HH:mm:ss"
        val outputPattern = "yyyy-MM-dd"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date? = null
        var str: String? = null

        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }

    override fun showProgressBarr() {
        findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.GONE
    }

    override fun responseSuccess(dataObject: GetPaymentBank) {
        mTitlePayment = dataObject.pay_course_name ?: ""
        mInvoiceNumber = dataObject.tran_id
        mStatusPay = dataObject.pay_status
        mDateInvoice = convertDate(dataObject.pay_date.toString()) ?: ""
        // The amount's own text gets a fixed prefix, so an amount that prints as 12.5 is shown as
        // "USD $12.5".
        mAmountNumber = "USD $" + dataObject.amount.toString()

        findViewById<TextView>(R.id.tvTitlePayLater).text = mTitlePayment

        findViewById<TextView>(R.id.tvTextInvoiceNumber).text = mInvoiceNumber
        findViewById<TextView>(R.id.tvTextDatePayLater).text = mDateInvoice
        findViewById<TextView>(R.id.tvTextAmountPayLater).text = mAmountNumber

        // Only a value exactly equal to "" hides the transaction line; any other value, including
        // whitespace, leaves it visible.
        if (dataObject.pay_transaction == ""){
            findViewById<TextView>(R.id.tvTextAcoudingPayLater).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTextAcoudingPayLater).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvTextAcoudingPayLater).text = dataObject.pay_transaction

        // The note label is colored with an HTML font tag and the note text from resources is
        // appended, so the result must go through Html.fromHtml rather than be set as plain text.
        var htmlText = "<font color=#c0262f>កំណត់សម្គាល់</font>" + ": " + resources.getString(R.string.noted_invoice_string)
        findViewById<TextView>(R.id.tvRememberPayLater).text = Html.fromHtml(htmlText)
        // A status of 1 hides the status layout and shows the success icon. Every other value,
        // including 0, does the opposite, so both views are set on each response.
        when(mStatusPay){
            1 ->{
                findViewById<LinearLayout>(R.id.lyStatusPay).visibility = View.GONE
                findViewById<ImageView>(R.id.ivSuccess).visibility = View.VISIBLE
            }
            else ->{
                findViewById<LinearLayout>(R.id.lyStatusPay).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivSuccess).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the message panel in place of rvListData and underlines the retry link. On this
     * screen, that link is the only way to request again.
     */
    override fun checkDataStatus(message: String) {
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDataStatusContent).text = message
        findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        setTextUnderline()
    }

    private fun setTextUnderline() {
        // OR-ing adds the underline flag while keeping the existing paint flags, so repeated calls
        // change nothing.
        findViewById<TextView>(R.id.tvRefreshAgain).paintFlags = findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }


    /**
     * A failure is only logged. The presenter has already hidden the progress panel, so the screen
     * keeps whatever it showed before.
     */
    override fun responseFailed(error: Throwable) {
        Log.i("message_error", error.message.toString())

    }

    override fun setPresenter(presenter: DetailPayLaterIterface.Presenter) {
        this.mPresenter = presenter
        requestServer()
    }

    /**
     * The connectivity check comes first, so offline taps never reach the presenter. mCode may be
     * null and is passed on unchanged.
     */
    private fun requestServer() {
        if (!NetworkManager.isNetworkConnected(this)) {
            findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
            return
        }

        this.mPresenter?.requestData(mCode,Constants.mKeyAuthorization,Constants.mGetToken)
    }
}
