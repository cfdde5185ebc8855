/*
 * Lets the user pick how to pay for an item whose title, price and ids come from intent extras,
 * then asks Bill24Presenter to create the payment and routes the result. Each of the four payment
 * tiles stores its option and calls requestPayment, which first checks the network; results arrive
 * through the View callbacks responsePaySuccess, getMessage and responsePayFailed. The mCardsPay
 * and mWingPay options open AbaActivity or WingActivity for a result, mAbaPay leaves through a
 * deep link, and anything else goes straight to DetailPayLaterActivity. A RESULT_OK from a child
 * screen, or an ABA notification, closes this screen with RESULT_OK as well.
 */
package com.telrevia.payment.bill24

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrevia.BaseActivity
import com.telrevia.BaseApplication
import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank
import com.telrevia.paylater.detail.DetailPayLaterActivity
import com.telrevia.payment.aba.AbaActivity
import com.telrevia.payment.wing.WingActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

class Bill24Activity : BaseActivity(), Bill24Interface.View, BaseApplication.NotificationAba {
    private var mPresenter: Bill24Interface.Presenter? = null
    private var mPayFor: Int = 0
    private var mPayWhat: Int? = 0
    private var mPayTitle: String? = ""
    private var mPrice: Double? = 0.0
    private var mTypeCourse: String? = ""
    private var mPaymentOption: String = ""

    /**
     * Scheme and host of the deep link built in deepLink.
     */
    companion object{
        const val ABA_DOMAIN = "ababank.com"
        const val ABA_SCHEME = "abamobilebank"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill24)
        onSetUpGeneralTitleToolbar("ការបង់ប្រាក់")
        // Registers this activity through setNotificationAba on a newly constructed
        // BaseApplication; getNotificationAba at the end is the callback this class implements for
        // it.
        BaseApplication().setNotificationAba(this)
        getDataExtra()
        setEventClickListener()
    }

    private fun getDataExtra() {
        mPayTitle = intent.extras?.getString("pay_title")
        mPayWhat = intent.extras?.getInt("pay_what")
        mTypeCourse = intent.extras?.getString("pay_type")
        mPrice = intent.extras?.getDouble("pay_price")
        // The !! throws only when the intent has no extras at all; a missing "pay_for" key still
        // yields 0 from getInt.
        mPayFor = intent.extras?.getInt("pay_for")!!
        // Example: title "X" and price 12.5 show X and $12.5 in bold; in "$${mPrice}" the first $
        // is a literal dollar sign and the rest interpolates the price, so a null price shows as
        // "null".
        val dataPayTitle = "លោកអ្នកនឹងបង់ប្រាក់សម្រាប់៖<font style='text-color:#FFFFFF'><b>$mPayTitle</b></font> ដែលមានតម្លៃ៖<font style='text-color:#FFFFFF'><b>$${mPrice}</b></font>"
        findViewById<TextView>(R.id.tvLabelPayment).setText(Html.fromHtml(dataPayTitle))
        // Until this runs mPresenter is null and requestPayment's safe call does nothing; onCreate
        // calls this before wiring the clicks, so the presenter is set in time.
        setPresenter(Bill24Presenter(this))
    }

    private fun setEventClickListener() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener { finish() }

        // The Wing and ABA Pay tiles are looked up with ?. so a layout without them is tolerated,
        // while the card and pay-later tiles must exist or setOnClickListener throws.
        findViewById<ConstraintLayout>(R.id.clWing)?.setOnClickListener {
            mPaymentOption = Constants.mWingPay
            requestPayment()
        }

        findViewById<ConstraintLayout>(R.id.clAbaPy)?.setOnClickListener {
            mPaymentOption = Constants.mAbaPay
            requestPayment()
        }

        findViewById<ConstraintLayout>(R.id.clVisaPay).setOnClickListener {
            mPaymentOption = Constants.mCardsPay
            requestPayment()
        }

        findViewById<ConstraintLayout>(R.id.clPayBill).setOnClickListener {
            mPaymentOption = Constants.mLaterPay
            requestPayment()
        }
    }

    private fun requestPayment() {
        // Without a connection only a dialog is shown and no request is sent; the chosen option
        // stays in mPaymentOption until the next tap overwrites it.
        if(!NetworkManager.isNetworkConnected(this@Bill24Activity)){
            val getMessageNoInternetConnection = resources.getString(R.string.no_internet_connection_string)
            dialogValidation(getMessageNoInternetConnection)
        } else {
            mPresenter?.requestPayment(mPayFor, mPayWhat, mPaymentOption, Constants.mKeyAuthorization, Constants.mGetToken)
        }
    }

    /**
     * Left empty: this screen shows its overlay through showProgressBarPayment and
     * hideProgressBarPayment instead.
     */
    override fun showProgressBar() {

    }

    override fun hideProgressBar() {

    }

    override fun showProgressBarPayment() {
        findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.VISIBLE
    }

    override fun hideProgressBarPayment() {
        findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.GONE
    }

    override fun getMessage(message: String?) {
        dialogValidation(message.toString())
    }

    override fun responsePaySuccess(dataObject: GetPaymentBank) {
        println("ekey_payment=${dataObject?.e_key}")
        // Dispatch uses the payment_option echoed back in the response, not mPaymentOption; a
        // value matching none of the three options checked here takes the last branch.
        if (dataObject?.payment_option == Constants.mCardsPay) {
            val intent = Intent(this@Bill24Activity, AbaActivity::class.java)
            intent.putExtra("data_object", dataObject)
            // Card and Wing screens share mCodeRequestPayment so onActivityResult can pick out
            // their results.
            startActivityForResult(intent, Constants.mCodeRequestPayment)
        }
        else if (dataObject?.payment_option == Constants.mAbaPay) {
            deepLink(dataObject.aba.qrString.toString(), dataObject.aba.play_store, dataObject.e_key)
        }
        else if (dataObject?.payment_option == Constants.mWingPay) {
            val intent = Intent(this@Bill24Activity, WingActivity::class.java)
            intent.putExtra("data_object", dataObject)
            startActivityForResult(intent, Constants.mCodeRequestPayment)
        }
        else {
            // No outside step is needed on this path, so the detail screen opens at once and this
            // screen closes with RESULT_OK for its own caller.
            val intent = Intent(this@Bill24Activity, DetailPayLaterActivity::class.java)
            intent.putExtra("data_object", dataObject)
            startActivity(intent)
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    private fun deepLink(myStringQrCode: String, url: String?, ekey: String?) {
        var intent: Intent
        try {
            val deepLink = "$ABA_SCHEME://$ABA_DOMAIN?type=payway&qrcode=${myStringQrCode}&return_params=$ekey"
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            startActivity(intent)
        } catch (e: Exception) {
            // ABA app not available: open its store page instead
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * Failures are only printed to standard output; unlike getMessage, no dialog is shown.
     */
    override fun responsePayFailed(error: Throwable) {
        println("message=${error}")
    }

    override fun setPresenter(presenter: Bill24Interface.Presenter) {
        this.mPresenter = presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the card or Wing screen is passed on; a cancelled child leaves this
        // screen open so another option can be chosen.
        if(requestCode==Constants.mCodeRequestPayment ){
            if(resultCode== RESULT_OK){
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    /**
     * Not part of Bill24Interface.View; it reveals the status panel and puts the given text in it.
     */
    fun checkDataStatus(message: String) {
        findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        val txtDataStatus = findViewById<TextView>(R.id.tvDataStatusContent)
        txtDataStatus.text = message
    }

    /**
     * Handled the same way as a successful child screen: this screen closes with RESULT_OK.
     */
    override fun getNotificationAba() {
        setResult(RESULT_OK, Intent())
        finish()
    }
}
