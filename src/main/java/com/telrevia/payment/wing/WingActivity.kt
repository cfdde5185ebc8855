/*
 * Builds a checkout URL from the GetPaymentBank extra and loads it in a WebView with JavaScript
 * on. Every navigation goes through onLoadUrl, which either ends the screen at the bill's success
 * URL or loads the page with the key and token headers. mSuccessUrl must be set before the WebView
 * starts, which getDataExtra ensures by calling setUpWebView last.
 */
package com.telrevia.payment.wing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank
import com.telrevia.utils.Constants
import java.net.URLEncoder

/**
 * Wing checkout of a bill in a WebView, opened for result by Bill24Activity. It returns RESULT_OK
 * only when the page navigates to the bill's success_url.
 */
class WingActivity : BaseActivity() {
    private var mUrlWebView: String = ""
    private var mSuccessUrl: String = ""
    /**
     * Filled once in setUpWebView and reused for every load, so the first page and each followed
     * link send the same two headers.
     */
    private val mExtraHeaders: HashMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wing)
        onSetUpGeneralTitleToolbar(resources.getString(R.string.text_title_toolbar_wing_string))
        getDataExtra()
        eventClickListener()
    }

    private fun getDataExtra() {
        // The cast throws if the extra is missing or of another type, so the caller must put a
        // GetPaymentBank under Constants.mDataObject.
        val mGetPaymentObject = intent.getSerializableExtra(Constants.mDataObject) as GetPaymentBank
        // The checkout page gets the same query as the card checkout of AbaActivity.
        mUrlWebView = mGetPaymentObject.web_view_url + "?tran_id=" + URLEncoder.encode(mGetPaymentObject.tran_id, "UTF-8") +
                "&amount=" + URLEncoder.encode(mGetPaymentObject.amount.toString(), "UTF-8") +
                "&firstname=" + URLEncoder.encode(mGetPaymentObject.firstname.toString(), "UTF-8") +
                "&lastname=" + URLEncoder.encode(mGetPaymentObject.lastname.toString(), "UTF-8") +
                "&phone=" + URLEncoder.encode(mGetPaymentObject.phone.toString(), "UTF-8") +
                "&e_key=" + URLEncoder.encode(mGetPaymentObject.e_key, "UTF-8") +
                "&e_code=" + URLEncoder.encode(mGetPaymentObject.e_code.toString(), "UTF-8") +
                "&payment_option=" + URLEncoder.encode(mGetPaymentObject.payment_option.toString(), "UTF-8")
        // Compared as an exact string in onLoadUrl: a URL that differs even by a query parameter
        // or a trailing slash is loaded as an ordinary page.
        mSuccessUrl = mGetPaymentObject.success_url
        setUpWebView()
    }

    private fun setUpWebView() {
        val mWebView = findViewById<WebView>(R.id.wvWing)
        mWebView.settings.javaScriptEnabled = true
        // The key is prefixed with "Basic " exactly as stored. The token is read now, so a later
        // change to Constants.mGetToken does not reach this screen.
        mExtraHeaders["Authorization"] = "Basic ${Constants.mKeyAuthorization}"
        mExtraHeaders["xtoken"] = Constants.mGetToken
        // Both overloads are overridden because older Android versions call the String one and
        // newer ones call the WebResourceRequest one.
        mWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return onLoadUrl(view, url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return onLoadUrl(view, request?.url.toString())
            }
        }
        mWebView.loadUrl(mUrlWebView, mExtraHeaders)
    }

    /**
     * A navigation to success_url ends the screen with RESULT_OK; any other page is loaded with
     * the key and token headers.
     */
    private fun onLoadUrl(view: WebView?, url: String): Boolean {
        if (url == mSuccessUrl) {
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            view?.loadUrl(url, mExtraHeaders)
        }
        // Returning true stops the WebView from loading the URL itself; the explicit loadUrl above
        // does it, so the headers go along.
        return true
    }

    private fun eventClickListener() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            // finish() without setResult leaves the default RESULT_CANCELED for Bill24Activity.
            finish()
        }
    }
}
