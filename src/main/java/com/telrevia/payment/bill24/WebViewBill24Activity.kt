/*
 * Hosts a payment web page in a WebView and turns the JSON messages that page sends through a
 * JavaScript bridge into server requests made by the presenter. onCreate binds the presenter,
 * reads the "payment_url" extra and loads that URL, and later navigation stays on that URL's host.
 * The page calls showToast with a JSON string whose "code" picks one of three paths: a finished
 * payment, a cancelled one or a pay-later bill. Any other code closes the screen. The presenter
 * answers through the View callbacks, and each success or failure callback ends the activity with
 * RESULT_OK.
 */
package com.telrevia.payment.bill24

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.AppPaymentMethod
import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.model.response.WebPaymentMethod
import com.telrevia.utils.Constants

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the View of WebViewBill24Interface. The bridge reaches the presenter only through
 * mPresenter and skips the call when it is null, so the presenter is set in onCreate before any
 * page loads.
 */
class WebViewBill24Activity : BaseActivity(), WebViewBill24Interface.View {

    private var mPresenter: WebViewBill24Interface.Presenter? = null
    private var webAppInterface: WebAppInterface? = null

    //Payment to bank
    private var paymentUrl: String? = ""
    /**
     * Filled from the page's "data" object by the success and cancel paths and passed unchanged to
     * requestTransactionToServer. They keep their last written values, so a parse that stops
     * midway can leave some fields from a newer message and others from an older one.
     */
    private var tranDate = ""
    private var referenceId = ""
    private var currency = ""
    private var bankReferenceNo = ""
    private var tranId = ""
    private var tranAmount: Double = 0.0
    private var totalAmount: Double = 0.0
    private var feeAmount: Double = 0.0

    //Pay Later
    private var mDescription = ""
    /**
     * Filled only by the pending path and sent with requestPayLaterToServer.
     */
    private var mBillCode = ""
    private var mBillDate = ""
    private var mPayLaterAmount: Double = 0.0
    /**
     * These lists are appended to on each pending message and never cleared in this class, so a
     * second pending message sends the methods of both messages.
     */
    private var mArrayAppJSON : ArrayList<AppPaymentMethod> = arrayListOf()
    private var mArrayWebJSON : ArrayList<WebPaymentMethod> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_bill24_activity)
        onSetUpGeneralTitleToolbar("ការបង់ប្រាក់")
        // The presenter is bound before getExtraData starts the page load, so it already exists
        // when the page script calls the bridge.
        setPresenter(WebViewBill24Presenter(this))
        getExtraData()
        enableView()
    }


    private fun enableView() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            finish()
        }
    }

    private fun getExtraData() {
        this.paymentUrl = intent?.extras?.getString("payment_url")

        // An empty URL leaves the WebView blank, while the close button is still set up by
        // enableView.
        if (paymentUrl != ""){
            setUpWebView()
        }
    }

    private fun setUpWebView() {
        val webView = findViewById<WebView>(R.id.mWebViewPayment)
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportZoom(false)
        // JavaScript must be on for the page to call the bridge registered below.
        webView.settings.javaScriptEnabled = true

        webAppInterface = WebAppInterface(this)
        // Page scripts see this object as the global "Android", so a call such as
        // Android.showToast(json) reaches WebAppInterface.showToast.
        webView.addJavascriptInterface(WebAppInterface(this), "Android")

        webView.webViewClient = object : WebViewClient(){
            // Returns true on both paths, so the WebView never follows a link by itself. A
            // same-host link is reloaded here with extra headers and shows the progress bar, while
            // a link to another host is dropped. For example, from a page on host A, a link to A/x
            // loads and a link to host B does nothing.
            override fun shouldOverrideUrlLoading(view: WebView, data: String): Boolean {
                // Only pages of the payment page's own host are followed, so no other site reaches the bridge
                if (Uri.parse(data).host != Uri.parse(paymentUrl.toString()).host) return true
                val extraHeaders: MutableMap<String, String> = HashMap()
                // view.url is still the page being left, so the next page receives it as the
                // Referer.
                extraHeaders["Referer"] = view.url.toString()
                view.loadUrl(data, extraHeaders)
                showProgressBar()
                return true
            }

            // Hides the bar shown by shouldOverrideUrlLoading. It also fires after the first load,
            // which never showed the bar.
            override fun onPageFinished(view: WebView, data: String) {
                println("onPageFinished::View=$view,Data=$data")
                hideProgressBar()
            }
        }
        webView.loadUrl(paymentUrl.toString())
    }


    //Model Payment To Server
    override fun getMessage(message: String) {
        // Passes presenter messages to the base activity's dialogValidation.
        dialogValidation(message)
    }

    /**
     * Success and failure of both requests end the same way, so the caller cannot tell them apart
     * by result code.
     */
    override fun responseTransactionSuccess(transactionSuccess: DataObjectNullResponse) {
        setFinishActivity()
    }

    override fun responseTransactionFailed(error: Throwable) {
        setFinishActivity()
    }

    //Model Pay Later
    override fun responsePayLaterSuccess(paymentLaterSuccess: DataObjectNullResponse) {
        setFinishActivity()
    }

    override fun responsePayLaterFailed(error: Throwable) {
        setFinishActivity()
    }

    override fun setPresenter(presenter: WebViewBill24Interface.Presenter) {
        this.mPresenter = presenter
    }

    override fun showProgressBar() {
        // Posts to the UI thread, so it can be called from any thread.
        Thread {
            this.runOnUiThread { findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE }

        }.start()
    }
    override fun hideProgressBar() {
        // Touches the view directly, so it must run on the UI thread, which is why the bridge
        // wraps it in runOnUiThread.
        findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    private fun setFinishActivity(){
        // The empty Intent carries no data back, so the caller gets only RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    //Event JS Listener Web
    inner class WebAppInterface(internal var mContext: Context) {
        //Data Format Json
        @JavascriptInterface
        fun showToast(toast: String) {
            // WebView runs bridge methods on a background thread, not the UI thread. A
            // JSONException from bad JSON, a missing "code" or a missing key in "data" is caught
            // below. It stops the rest of the parse with fields partly set and no request sent,
            // and the screen stays open.
            try {
                val myObject = JSONObject(toast)

                val codePaymentBuild24 = myObject.getString("code")
                // Codes are compared by string equality with values from Constants. A code
                // matching none of them reaches the final else and closes the activity.
                if (codePaymentBuild24 == Constants.mCodePaymentBuild24Success){

                    // The bar is hidden only on the success path, and the cancel and pending paths
                    // leave it as it is.
                    if( findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).isShown){
                        runOnUiThread { hideProgressBar() }
                    }

                    // All eight keys must be present in "data". The first missing one throws
                    // before Constants is updated or any request is made.
                    bankReferenceNo = myObject.getJSONObject("data").getString("bank_reference_no")
                    tranAmount = myObject.getJSONObject("data").getDouble("tran_amount")
                    totalAmount = myObject.getJSONObject("data").getDouble("total_amount")
                    feeAmount = myObject.getJSONObject("data").getDouble("fee_amount")
                    referenceId = myObject.getJSONObject("data").getString("reference_id")
                    currency = myObject.getJSONObject("data").getString("currency")
                    tranId = myObject.getJSONObject("data").getString("tran_id")
                    tranDate = myObject.getJSONObject("data").getString("tran_date")

                    // Writes the shared status in Constants before the request, so it is set even
                    // when mPresenter is null and nothing is sent.
                    Constants.mPaymentBuild24Status = Constants.mCodePaymentBuild24Success

                    // Status "1" marks a completed payment, and the cancel path sends "0".
                    payTransactionToServer(
                        status = "1",
                        feeAmount = feeAmount,
                        totalAmount = totalAmount,
                        tranAmount = tranAmount,
                        referenceId = referenceId,
                        currency = currency,
                        bankReferenceNo = bankReferenceNo,
                        tranId = tranId,
                        tranDate = tranDate,
                        authorization = Constants.mKeyAuthorization,
                        token = Constants.mGetToken
                    )

                }
                else if (codePaymentBuild24 == Constants.mCodePaymentBuild24Cancel){


                    bankReferenceNo = myObject.getJSONObject("data").getString("bank_reference_no")
                    tranAmount = myObject.getJSONObject("data").getDouble("tran_amount")
                    totalAmount = myObject.getJSONObject("data").getDouble("total_amount")
                    feeAmount = myObject.getJSONObject("data").getDouble("fee_amount")
                    referenceId = myObject.getJSONObject("data").getString("reference_id")
                    currency = myObject.getJSONObject("data").getString("currency")
                    tranId = myObject.getJSONObject("data").getString("tran_id")

                    // tran_date is not read on this path. The device's current local time is sent
                    // instead, formatted by getCurrentDate.
                    tranDate = getCurrentDate()
                    Constants.mPaymentBuild24Status = Constants.mCodePaymentBuild24Cancel

                    payTransactionToServer(
                        status = "0",
                        feeAmount = feeAmount,
                        totalAmount = totalAmount,
                        tranAmount = tranAmount,
                        referenceId = referenceId,
                        currency = currency,
                        bankReferenceNo = bankReferenceNo,
                        tranId = tranId,
                        tranDate = tranDate,
                        authorization = Constants.mKeyAuthorization,
                        token = Constants.mGetToken
                    )
                }
                else if (codePaymentBuild24 == Constants.mCodePaymentBuild24Pending){


                    mDescription = myObject.getJSONObject("data").getString("description")
                    referenceId = myObject.getJSONObject("data").getString("reference_id")
                    currency = myObject.getJSONObject("data").getString("currency")
                    tranId = myObject.getJSONObject("data").getString("tran_id")
                    mPayLaterAmount = myObject.getJSONObject("data").getDouble("amount")
                    mBillDate = myObject.getJSONObject("data").getString("bill_date")
                    mBillCode = myObject.getJSONObject("data").getString("bill_code")

                    //Array Web Payment
                    val mJSONArrayWeb  = myObject.getJSONObject("data").getJSONArray("web_payment_methods")
                    // Each web entry needs logo, primary_color and name, and entries are appended
                    // in array order.
                    for (i in 0 until mJSONArrayWeb.length()) {
                        val objectWeb = mJSONArrayWeb.getJSONObject(i)
                        val logo = objectWeb.getString("logo")
                        val primaryColor = objectWeb.getString("primary_color")
                        val name = objectWeb.getString("name")

                        mArrayWebJSON.add(WebPaymentMethod(logo,primaryColor,name))
                    }

                    //Array App Agency Payment
                    val mJSONArrayApp  = myObject.getJSONObject("data").getJSONArray("app_or_agency_payment_methods")
                    // App or agency entries also need biller_code, and a missing key in any entry
                    // aborts the whole message.
                    for (i in 0 until mJSONArrayApp.length()) {
                        val objectApp = mJSONArrayApp.getJSONObject(i)
                        val logo = objectApp.getString("logo")
                        val primaryColor = objectApp.getString("primary_color")
                        val biller_code = objectApp.getString("biller_code")
                        val name = objectApp.getString("name")

                        mArrayAppJSON.add(AppPaymentMethod(logo,primaryColor,biller_code,name))
                    }

                    //Set Status to CodePaymentBuild24 = PayLater
                    Constants.mPaymentBuild24Status = Constants.mCodePaymentBuild24Pending

                    // Sends the bill fields, the payment URL and both method lists, with the
                    // authorization key and token taken from shared Constants.
                    mPresenter?.requestPayLaterToServer(
                        description = mDescription,
                        paymentUrl = paymentUrl.toString(),
                        billCode = mBillCode,
                        currency =  currency,
                        referenceId =  referenceId,
                        amount = mPayLaterAmount,
                        tranId =  tranId,
                        billDate = mBillDate,
                        web = mArrayWebJSON,
                        app = mArrayAppJSON,
                        authorization =  Constants.mKeyAuthorization,
                        token =  Constants.mGetToken)
                }
                else{
                    //Destroy Activity Webview
                    finish()
                }

            } catch (err: JSONException) {
                // The error is only printed, so no message reaches the user.
                err.printStackTrace()
            }
        }

        fun getCurrentDate(): String{
            val currentDate: Date = Calendar.getInstance().time
            // The pattern gives zero-padded 24-hour time in the default time zone and locale, so
            // 9:05:03 p.m. becomes 21:05:03.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate)
        }

        /**
         * The parameters shadow the activity fields of the same names, so the values sent are the
         * ones passed in, which both callers copy from those fields. Nothing is sent if mPresenter
         * is null.
         */
        private fun payTransactionToServer(
            status: String,
            feeAmount: Double,
            totalAmount: Double,
            tranAmount: Double,
            referenceId: String,
            currency: String,
            bankReferenceNo: String,
            tranId: String,
            tranDate: String,
            authorization: String,
            token: String
        ){
                mPresenter?.requestTransactionToServer(
                    status = status,
                    feeAmount = feeAmount,
                    totalAmount = totalAmount,
                    tranAmount = tranAmount,
                    referenceId = referenceId,
                    currency = currency,
                    bankReferenceNo = bankReferenceNo,
                    tranId = tranId,
                    tranDate = tranDate,
                    authorization = authorization,
                    token = token
                )


        }

    }
}
