/*
 * Shows a checkout page in a WebView for a payment object passed in the intent extra
 * "data_object". onCreate reads that object into fields, builds the page URL from web_view_url
 * plus URL-encoded query parameters, and loads it with Authorization and xtoken headers taken from
 * Constants. The WebViewClient then decides each navigation. For the abapay_deeplink option the
 * URL is handed to another app or a Play Store page. Otherwise, reaching success_url marks the
 * object paid, opens DetailPayLaterActivity and finishes with RESULT_OK, and pages on the checkout
 * host are reloaded with the headers; a JavaScript bridge named Android exposes showToast to the
 * page.
 */
package com.telrevia.payment.aba

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank
import com.telrevia.paylater.detail.DetailPayLaterActivity
import com.telrevia.utils.Constants
import java.net.URLEncoder
import org.json.JSONObject

class AbaActivity : BaseActivity() {
    /**
     * Filled from the payment object in getDataExtra; tran_id and e_code go through toString, so a
     * null value there becomes the text "null" rather than null.
     */
    private var mTranID: String = ""
    private var mAmount: Double? = 0.0
    private var mFirstName: String? =""
    private var mLastName: String?=""
    private var mPhoneNumber: String?= ""
    private var mEkey: String?=""
    private var mEcode: String = ""
    var mPaymentOption: String?=""
    private var mUrlWebView: String?=""
    var mSuccessUrl: String? = ""

    var mGetPaymentObject: GetPaymentBank? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aba)
        onSetUpGeneralTitleToolbar(resources.getString(R.string.text_title_toolbar_received_string))
        getDataExtra()
        eventClickListener()
    }

    private fun getDataExtra() {
        // The caller must put a GetPaymentBank under "data_object", because the cast is to the
        // non-null type and throws on a missing or differently typed extra.
        mGetPaymentObject = this.intent?.getSerializableExtra("data_object") as GetPaymentBank
        mTranID = mGetPaymentObject?.tran_id.toString()
        mAmount = mGetPaymentObject?.amount
        mFirstName = mGetPaymentObject?.firstname
        mLastName = mGetPaymentObject?.lastname
        mPhoneNumber = mGetPaymentObject?.phone
        mEkey = mGetPaymentObject?.e_key
        mEcode = mGetPaymentObject?.e_code.toString()
        mPaymentOption = mGetPaymentObject?.payment_option
        mUrlWebView = mGetPaymentObject?.web_view_url
        println("mUrlWebView=${mUrlWebView}")
        mSuccessUrl = mGetPaymentObject?.success_url
        // Called last because it reads every field set above to build the page URL.
        setUpWebView()
    }

    private fun setUpWebView(){
        // Example: with web_view_url W, tran_id "T1" and amount 5.0 the URL starts
        // "W?tran_id=T1&amount=5.0&firstname=" and continues in the fixed order shown; each value
        // is form-encoded, so a space becomes "+".
        val dataUrlWeb = mUrlWebView + "?tran_id=" + URLEncoder.encode(mTranID, "UTF-8") + "&amount=" +
                URLEncoder.encode(mAmount.toString(), "UTF-8") + "&firstname=" +
                URLEncoder.encode(mFirstName, "UTF-8") + "&lastname=" +
                URLEncoder.encode(mLastName.toString(), "UTF-8") + "&phone=" +
                URLEncoder.encode(mPhoneNumber.toString(), "UTF-8") + "&e_key=" +
                URLEncoder.encode(mEkey.toString(), "UTF-8") + "&e_code=" +
                URLEncoder.encode(mEcode, "UTF-8") + "&payment_option=" +
                URLEncoder.encode(mPaymentOption.toString(), "UTF-8")

        var mWebView = findViewById<WebView>(R.id.wvAbaTest)
        mWebView.getSettings().setJavaScriptEnabled(true)
        val extraHeaders: HashMap<String, String> = HashMap<String, String>()
        // Both headers go with the first load and with every in-host reload below; the stored key
        // is sent after "Basic " exactly as held in Constants.
        extraHeaders["Authorization"] = "Basic ${Constants.mKeyAuthorization}"
        extraHeaders["xtoken"] = "${Constants.mGetToken}"

        webAppInterface = WebAppInterface(this@AbaActivity)
        mWebView.addJavascriptInterface(WebAppInterface(this@AbaActivity), "Android")
        mWebView.webViewClient = object : WebViewClient() {
            // Older callback for platform versions without the request-based overload: it reloads
            // every URL with the headers, and returning false lets the WebView continue its own
            // load of the URL as well.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url.toString(), extraHeaders)
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
               val url  = request?.url.toString()
                // With the deeplink option every navigation, whatever its URL, is handed to an
                // outside app and the method returns true, so the WebView stays on its current
                // page.
                if(mPaymentOption=="abapay_deeplink"){
                   openAppInGooglePlay(url)
               }else{
                   // Reaching the success URL marks the payment as paid and shows its details; other
                   // pages of the checkout page's host load with the key and token, other hosts without them
                   if(url == mSuccessUrl.toString()){
                       // This result Intent carries no data; Bill24Activity only looks at
                       // RESULT_OK and the request code.
                       val resultIntent = Intent()
                       // Set before the object is put in the extra, so the detail screen receives
                       // it with pay_status 1.
                       mGetPaymentObject?.pay_status = 1
                       val intent = Intent(this@AbaActivity, DetailPayLaterActivity::class.java)
                       intent.putExtra("data_object", mGetPaymentObject)
                       startActivity(intent)
                       setResult(RESULT_OK, resultIntent)
                       finish()
                   }else if(request?.url?.host == Uri.parse(mUrlWebView.toString()).host){
                       view?.loadUrl(url, extraHeaders)
                   }else{
                       return false
                   }
               }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Runs at the start of every page load, so cache, form data and history from
                // earlier pages are dropped between navigations.
                mWebView.clearCache(true)
                mWebView.clearFormData()
                mWebView.clearHistory()
                super.onPageStarted(view, url, favicon)
            }
        }
        mWebView.loadUrl(dataUrlWeb.toString(), extraHeaders)
    }

    /**
     * Opens the URL in any app that handles it; only when no such app exists does it fall back to
     * the Play Store listing of a fixed package.
     */
    fun openAppInGooglePlay(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (anfe: ActivityNotFoundException) {
            val pn = "com.paygo24.ibank"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pn")))
        }
    }

    /**
     * Registered with the WebView under the name "Android"; showToast parses the page's string as
     * JSON and prints it, and a string that is not valid JSON makes the JSONObject constructor
     * throw.
     */
    inner class WebAppInterface(internal var mContext: Context) {
        @JavascriptInterface
        fun showToast(toast: String) {
            var myObject = JSONObject(toast)
            println("myObject=${myObject}")
        }
    }
    private var webAppInterface:WebAppInterface? = null


    /**
     * The close area finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private fun eventClickListener() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            finish()
        }
    }
}
