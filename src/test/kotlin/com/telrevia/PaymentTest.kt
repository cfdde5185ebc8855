package com.telrevia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.paylater.detail.DetailPayLaterActivity
import com.telrevia.payment.aba.AbaActivity
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.payment.wing.WingActivity
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTest() {

    /** The payment screen for Time Management (course 202, $15), as a short-course row opens it. */
    private fun payScreen(): Bill24Activity = Robolectric.buildActivity(Bill24Activity::class.java,
        Intent().putExtra("pay_title", "Time Management").putExtra("pay_what", 1).putExtra("pay_price", 15.0).putExtra("pay_for", 202))
        .setup().get()

    /** Taps [option] and returns the screen the new bill opens. */
    private fun choose(pay: Bill24Activity, option: Int): Intent {
        pay.findViewById<View>(option).performClick()
        waitUntil("bill") { shadowOf(pay).peekNextStartedActivity() != null }
        return nextStarted(pay)
    }

    private fun checkoutQuery(bill: com.telrevia.stubs.server.Bill) = "${bill.web_view_url}?tran_id=${bill.tran_id}&amount=${bill.amount}" +
        "&firstname=Sok&lastname=Dara&phone=12345678&e_key=${bill.e_key}&e_code=${bill.e_code}&payment_option=${bill.payment_option}"

    @Test
    fun payingForShortCourseByCardOpensCheckoutPageOfNewBill() {
        val main = logIn()
        rows(homeTab(main, 0).requireView().findViewById<RecyclerView>(R.id.short_course_recycler_view))[0]
            .findViewById<View>(R.id.clListCourse).performClick()
        val pay = Robolectric.buildActivity(Bill24Activity::class.java, nextStarted(main)).setup().get()
        val label = pay.findViewById<TextView>(R.id.tvLabelPayment).text.toString()
        assertTrue(label, "Public Speaking" in label && "$25.0" in label)

        val checkout = choose(pay, R.id.clVisaPay)
        val bill = server.bills.single()
        assertEquals(listOf(1, 1, 201, "card", 0), listOf(bill.std_id, bill.pay_what, bill.pay_for, bill.payment_option, bill.pay_status))
        assertEquals(AbaActivity::class.java.name, checkout.component?.className)
        val page = Robolectric.buildActivity(AbaActivity::class.java, checkout).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.wvAbaTest))
        assertEquals(checkoutQuery(bill), web.lastLoadedUrl)
        assertEquals(mapOf("Authorization" to "Basic ${Constants.mKeyAuthorization}", "xtoken" to savedToken()), web.lastAdditionalHttpHeaders)
    }

    @Test
    fun abaAppWingAndPayLaterSendTheirCodesAndOpenTheirScreens() {
        logIn()
        val pay = payScreen()
        val aba = choose(pay, R.id.clAbaPy)
        var bill = server.bills.last()
        assertEquals("aba", bill.payment_option)
        assertEquals(Intent.ACTION_VIEW, aba.action)
        assertEquals("abamobilebank://ababank.com?type=payway&qrcode=${bill.aba.qrString}&return_params=${bill.e_key}", aba.dataString)

        val wing = choose(pay, R.id.clWing)
        assertEquals("wing", server.bills.last().payment_option)
        assertEquals(WingActivity::class.java.name, wing.component?.className)

        val later = choose(pay, R.id.clPayBill)
        bill = server.bills.last()
        assertEquals(listOf(3, "later"), listOf(server.bills.size, bill.payment_option))
        assertTrue(pay.isFinishing && shadowOf(pay).resultCode == Activity.RESULT_OK)
        val invoice = Robolectric.buildActivity(DetailPayLaterActivity::class.java, later).setup().get()
        waitUntil("invoice") { invoice.findViewById<TextView>(R.id.tvTextInvoiceNumber).text.toString() == bill.tran_id }
        assertEquals("USD $15.0", invoice.findViewById<TextView>(R.id.tvTextAmountPayLater).text.toString())
        assertEquals("Time Management", invoice.findViewById<TextView>(R.id.tvTitlePayLater).text.toString())
        assertEquals(View.VISIBLE, invoice.findViewById<View>(R.id.lyStatusPay).visibility)
        assertEquals(View.GONE, invoice.findViewById<View>(R.id.ivSuccess).visibility)
    }

    @Test
    fun wingCheckoutReturnsOkOnlyWhenThePageReachesSuccessUrl() {
        logIn()
        val pay = payScreen()
        val toWing = choose(pay, R.id.clWing)
        val bill = server.bills.single()
        val wing = Robolectric.buildActivity(WingActivity::class.java, toWing).setup().get()
        val view = wing.findViewById<WebView>(R.id.wvWing)
        val web = shadowOf(view)
        assertEquals(checkoutQuery(bill), web.lastLoadedUrl)
        assertEquals(mapOf("Authorization" to "Basic ${Constants.mKeyAuthorization}", "xtoken" to savedToken()), web.lastAdditionalHttpHeaders)

        web.webViewClient.shouldOverrideUrlLoading(view, bill.error_url)
        assertEquals(bill.error_url, web.lastLoadedUrl)
        assertFalse(wing.isFinishing)
        assertEquals(0, server.bills.single().pay_status)

        // Only a test drives the page to success_url: the stand-in checkout never goes there.
        web.webViewClient.shouldOverrideUrlLoading(view, bill.success_url)
        assertTrue(wing.isFinishing && shadowOf(wing).resultCode == Activity.RESULT_OK)
        shadowOf(pay).receiveResult(toWing, Activity.RESULT_OK, Intent())
        assertTrue(pay.isFinishing && shadowOf(pay).resultCode == Activity.RESULT_OK)
    }

    @Test
    fun loggedInUserTappingUnboughtTrainingCourseSeesCompanyBankAccounts() {
        val main = logIn()
        val course = rows(homeTab(main, 4).requireView().findViewById<RecyclerView>(R.id.rvContent))[0]
        assertEquals("Sales Team Training", course.findViewById<TextView>(R.id.tvTitleCourse).text.toString())
        course.findViewById<View>(R.id.clListCourse).performClick()
        val accounts = Robolectric.buildActivity(PaymentCompanyActivity::class.java, nextStarted(main)).setup().get()
        val shown = rows(accounts.findViewById(R.id.rvListData), 3).map { texts(it) }
        assertEquals(listOf("ABA Bank:000 111 222", "Name: Telrevia Co., Ltd."), shown[0].take(2))
        assertEquals("Wing:012 345 678", shown[2][0])
    }

    @Test
    fun payingOrListingBankAccountsWithoutNetworkOrWithEndedSessionShowsMessage() {
        Constants.mGetToken = "ended"   // a token the server does not know
        val pay = payScreen()
        pay.findViewById<View>(R.id.clVisaPay).performClick()
        waitUntil("message") { dialogText(R.id.tvTitleDialogValidation) == "Your session has ended or you logged in on another device." }
        assertTrue(server.bills.isEmpty())

        online(false)
        pay.findViewById<View>(R.id.clPayBill).performClick()
        assertEquals(pay.getString(R.string.no_internet_connection_string), dialogText(R.id.tvTitleDialogValidation))
        val accounts = Robolectric.buildActivity(PaymentCompanyActivity::class.java).setup().get()
        assertEquals(pay.getString(R.string.no_internet_connection_string), accounts.findViewById<TextView>(R.id.tvDataStatusContent).text.toString())
        assertEquals(View.VISIBLE, accounts.findViewById<View>(R.id.lyCheckDataStatusContent).visibility)
        assertTrue(server.bills.isEmpty() && shadowOf(pay).peekNextStartedActivity() == null)
    }
}
