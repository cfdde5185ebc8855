/*
 * Runs the payment screens under Robolectric against the server held by AppTest. Each test logs
 * in, or sets a session token, and opens Bill24Activity, PaymentCompanyActivity or a list screen.
 * It taps a payment option, then checks both the bill the server recorded and the Intent or
 * WebView load the app produced. Robolectric only records a started activity, so each test takes
 * the next started Intent and builds the target activity from it, chaining screens by hand.
 * Answers that arrive later are awaited with waitUntil on a visible condition. The tests use
 * single() on server.bills, so each one expects to start with no bills.
 */
package com.telrevia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.paylater.detail.DetailPayLaterActivity
import com.telrevia.paylater.list.ListPaylaterActivity
import com.telrevia.payment.aba.AbaActivity
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.payment.bill24.WebViewBill24Activity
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
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTest() {

    /** The payment screen for Time Management (course 202, $15), as a short-course row opens it. */
    private fun payScreen(): Bill24Activity = Robolectric.buildActivity(Bill24Activity::class.java,
        Intent().putExtra("pay_title", "Time Management").putExtra("pay_what", 1).putExtra("pay_price", 15.0).putExtra("pay_for", 202))
        .setup().get()

    /** Taps [option] and returns the screen the new bill opens. */
    private fun choose(pay: Bill24Activity, option: Int): Intent {
        // The tap only sends the request. The next screen starts after the server answers, which
        // is why choose waits before taking the Intent.
        pay.findViewById<View>(option).performClick()
        // peekNextStartedActivity leaves the Intent queued, so nextStarted below still gets it.
        // Polling on it keeps the test independent of how long the network call takes.
        waitUntil("bill") { shadowOf(pay).peekNextStartedActivity() != null }
        return nextStarted(pay)
    }

    /**
     * The expected checkout URL is the bill's web_view_url with its tran_id, amount, e_key, e_code
     * and payment_option, plus a name and phone fixed to the logged-in test user. For the server's
     * first bill that means tran_id=TRV000001 and e_code=1. The whole string is compared, so the
     * parameter order matters.
     */
    private fun checkoutQuery(bill: com.telrevia.stubs.server.Bill) = "${bill.web_view_url}?tran_id=${bill.tran_id}&amount=${bill.amount}" +
        "&firstname=Sok&lastname=Dara&phone=12345678&e_key=${bill.e_key}&e_code=${bill.e_code}&payment_option=${bill.payment_option}"

    @Test
    fun payingForShortCourseByCardOpensCheckoutPageOfNewBill() {
        // logIn returns the main activity, which the tab and started-Intent helpers take.
        val main = logIn()
        // Row 0 of the short-course list on home tab 0 is expected to be an unbought course, so
        // its click starts Bill24Activity rather than a lesson.
        rows(homeTab(main, 0).requireView().findViewById<RecyclerView>(R.id.short_course_recycler_view))[0]
            .findViewById<View>(R.id.clListCourse).performClick()
        // The screen is built from the exact Intent the row started, so its title, price and
        // pay_for come from the row and not from payScreen.
        val pay = Robolectric.buildActivity(Bill24Activity::class.java, nextStarted(main)).setup().get()
        val label = pay.findViewById<TextView>(R.id.tvLabelPayment).text.toString()
        // The label is passed as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(label, "Public Speaking" in label && "$25.0" in label)

        val checkout = choose(pay, R.id.clVisaPay)
        // single() also checks that one tap made exactly one bill.
        val bill = server.bills.single()
        // std_id 1 is the logged-in user, pay_what 1 a course, 201 the row's course, and "card"
        // the option clVisaPay sends. pay_status 0 holds because the server creates every bill
        // unpaid.
        assertEquals(listOf(1, 1, 201, "card", 0), listOf(bill.std_id, bill.pay_what, bill.pay_for, bill.payment_option, bill.pay_status))
        // The card option opens the in-app WebView checkout, not an external app.
        assertEquals(AbaActivity::class.java.name, checkout.component?.className)
        val page = Robolectric.buildActivity(AbaActivity::class.java, checkout).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.wvAbaTest))
        // The page must load the URL built from this bill's own fields, so a URL from an older
        // bill would fail here.
        assertEquals(checkoutQuery(bill), web.lastLoadedUrl)
        // The whole header map is compared: the Basic application key plus the session token saved
        // at login. A missing or extra header fails.
        assertEquals(mapOf("Authorization" to "Basic ${Constants.mKeyAuthorization}", "xtoken" to savedToken()), web.lastAdditionalHttpHeaders)
    }

    @Test
    fun abaAppWingAndPayLaterSendTheirCodesAndOpenTheirScreens() {
        // payScreen opens Bill24Activity directly with the Time Management extras, so the main
        // activity is not needed here.
        logIn()
        val pay = payScreen()
        // The aba option gives an ACTION_VIEW Intent for another app instead of one of this app's
        // activities.
        val aba = choose(pay, R.id.clAbaPy)
        // This is a var because it is read again after the third bill.
        var bill = server.bills.last()
        assertEquals("aba", bill.payment_option)
        assertEquals(Intent.ACTION_VIEW, aba.action)
        // The deep link carries the bill's aba.qrString and its e_key as return_params. The server
        // derives qrString from tran_id, so each bill gets its own link.
        assertEquals("abamobilebank://ababank.com?type=payway&qrcode=${bill.aba.qrString}&return_params=${bill.e_key}", aba.dataString)

        // The same pay screen is reused, and every tap makes a new bill: this is the second.
        val wing = choose(pay, R.id.clWing)
        assertEquals("wing", server.bills.last().payment_option)
        assertEquals(WingActivity::class.java.name, wing.component?.className)

        // The third tap, pay later, makes its bill and goes straight to the invoice screen.
        val later = choose(pay, R.id.clPayBill)
        bill = server.bills.last()
        // Three bills at this point: aba, wing and later, in that order.
        assertEquals(listOf(3, "later"), listOf(server.bills.size, bill.payment_option))
        // Pay later closes Bill24Activity at once with RESULT_OK. The aba and wing taps above left
        // it open.
        assertTrue(pay.isFinishing && shadowOf(pay).resultCode == Activity.RESULT_OK)
        val invoice = Robolectric.buildActivity(DetailPayLaterActivity::class.java, later).setup().get()
        // The invoice fields fill only after an answer arrives, so the test waits until the
        // invoice number equals this bill's tran_id before reading the rest.
        waitUntil("invoice") { invoice.findViewById<TextView>(R.id.tvTextInvoiceNumber).text.toString() == bill.tran_id }
        // Price 15.0 from payScreen appears with a "USD $" prefix.
        assertEquals("USD $15.0", invoice.findViewById<TextView>(R.id.tvTextAmountPayLater).text.toString())
        assertEquals("Time Management", invoice.findViewById<TextView>(R.id.tvTitlePayLater).text.toString())
        // An unpaid invoice shows the status layout and hides the success icon.
        assertEquals(View.VISIBLE, invoice.findViewById<View>(R.id.lyStatusPay).visibility)
        assertEquals(View.GONE, invoice.findViewById<View>(R.id.ivSuccess).visibility)
    }

    @Test
    fun wingCheckoutReturnsOkOnlyWhenThePageReachesSuccessUrl() {
        logIn()
        val pay = payScreen()
        val toWing = choose(pay, R.id.clWing)
        val bill = server.bills.single()
        // WingActivity is built from the Intent Bill24Activity started, so it gets the new bill's
        // extras.
        val wing = Robolectric.buildActivity(WingActivity::class.java, toWing).setup().get()
        val view = wing.findViewById<WebView>(R.id.wvWing)
        val web = shadowOf(view)
        assertEquals(checkoutQuery(bill), web.lastLoadedUrl)
        assertEquals(mapOf("Authorization" to "Basic ${Constants.mKeyAuthorization}", "xtoken" to savedToken()), web.lastAdditionalHttpHeaders)

        // The String overload of the client is called directly, as the WebView would call it for a
        // navigation. The error URL must only load a page.
        web.webViewClient.shouldOverrideUrlLoading(view, bill.error_url)
        // The client loads the URL itself, so lastLoadedUrl moves to error_url.
        assertEquals(bill.error_url, web.lastLoadedUrl)
        // An error page neither closes the checkout nor changes the bill.
        assertFalse(wing.isFinishing)
        assertEquals(0, server.bills.single().pay_status)

        // Only a test drives the page to success_url: the stand-in checkout never goes there.
        web.webViewClient.shouldOverrideUrlLoading(view, bill.success_url)
        // Reaching success_url closes WingActivity with RESULT_OK.
        assertTrue(wing.isFinishing && shadowOf(wing).resultCode == Activity.RESULT_OK)
        // receiveResult delivers that result to Bill24Activity for the Intent it started.
        // Bill24Activity then closes with RESULT_OK too, passing success one screen further back.
        shadowOf(pay).receiveResult(toWing, Activity.RESULT_OK, Intent())
        assertTrue(pay.isFinishing && shadowOf(pay).resultCode == Activity.RESULT_OK)
    }

    @Test
    fun loggedInUserTappingUnboughtTrainingCourseSeesCompanyBankAccounts() {
        val main = logIn()
        // Tab 4's first row is expected to be a training course the user has not bought.
        val course = rows(homeTab(main, 4).requireView().findViewById<RecyclerView>(R.id.rvContent))[0]
        assertEquals("Sales Team Training", course.findViewById<TextView>(R.id.tvTitleCourse).text.toString())
        // For such a course the click opens PaymentCompanyActivity instead of Bill24Activity.
        course.findViewById<View>(R.id.clListCourse).performClick()
        val accounts = Robolectric.buildActivity(PaymentCompanyActivity::class.java, nextStarted(main)).setup().get()
        // Each row becomes the list of its texts. Only the first texts of rows 0 and 2 are
        // compared, so extra fields in a row do not break the test.
        val shown = rows(accounts.findViewById(R.id.rvListData), 3).map { texts(it) }
        assertEquals(listOf("ABA Bank:000 111 222", "Name: Telrevia Co., Ltd."), shown[0].take(2))
        assertEquals("Wing:012 345 678", shown[2][0])
    }

    @Test
    fun payingOrListingBankAccountsWithoutNetworkOrWithEndedSessionShowsMessage() {
        Constants.mGetToken = "ended"   // a token the server does not know
        // No logIn here: the screen takes the ended token set above.
        val pay = payScreen()
        pay.findViewById<View>(R.id.clVisaPay).performClick()
        // The server answers the auth route with the device code and this message, and the app
        // shows it in the validation dialog.
        waitUntil("message") { dialogText(R.id.tvTitleDialogValidation) == "Your session has ended or you logged in on another device." }
        // The route refused the call before making a bill.
        assertTrue(server.bills.isEmpty())

        // Connectivity is checked before any request, which is why the next assertion needs no
        // wait.
        online(false)
        pay.findViewById<View>(R.id.clPayBill).performClick()
        assertEquals(pay.getString(R.string.no_internet_connection_string), dialogText(R.id.tvTitleDialogValidation))
        // Without an Intent, PaymentCompanyActivity shows the offline message in its own status
        // panel rather than in a dialog.
        val accounts = Robolectric.buildActivity(PaymentCompanyActivity::class.java).setup().get()
        assertEquals(pay.getString(R.string.no_internet_connection_string), accounts.findViewById<TextView>(R.id.tvDataStatusContent).text.toString())
        assertEquals(View.VISIBLE, accounts.findViewById<View>(R.id.lyCheckDataStatusContent).visibility)
        // Offline, the pay-later tap neither made a bill nor started a screen.
        assertTrue(server.bills.isEmpty() && shadowOf(pay).peekNextStartedActivity() == null)
    }

    /** A navigation of the page to [url], as the WebView reports it to its client. */
    private fun navigation(url: String) = object : WebResourceRequest {
        // The WebResourceRequest overload is the one newer WebViews call. This object lets the
        // test call it as a main-frame navigation with a user gesture, to the given URL.
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun cardCheckoutFollowsItsOwnPagesUntilTheSuccessUrl() {
        logIn()
        // The card option leads to AbaActivity, built here from the Intent it started.
        val page = Robolectric.buildActivity(AbaActivity::class.java, choose(payScreen(), R.id.clVisaPay)).setup().get()
        val bill = server.bills.single()
        val view = page.findViewById<WebView>(R.id.wvAbaTest)
        val web = shadowOf(view)
        web.webViewClient.shouldOverrideUrlLoading(view, navigation(bill.error_url))
        // The request overload handles error_url as the String overload did in the wing test: it
        // loads the page and keeps the screen open.
        assertEquals(bill.error_url, web.lastLoadedUrl)
        assertFalse(page.isFinishing)
        // For a URL outside the bill's pages the client returns false, so the WebView loads it
        // itself and the checkout carries on.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(view, navigation("https://bank.example/3ds")))
        web.webViewClient.shouldOverrideUrlLoading(view, navigation(bill.success_url))
        // success_url closes the card checkout with RESULT_OK.
        assertTrue(page.isFinishing && shadowOf(page).resultCode == Activity.RESULT_OK)
        // The card checkout also starts DetailPayLaterActivity, unlike the wing checkout.
        assertEquals(DetailPayLaterActivity::class.java.name, nextStarted(page).component?.className)
    }

    @Test
    fun bill24PageReportingPayLaterOrPaymentSendsItToTheServer() {
        logIn()
        val url = server.url.removeSuffix("v2/") + "billing/checkout?tran_id=TRV000001"
        // Each call builds a fresh WebViewBill24Activity on the same payment_url.
        fun open() = Robolectric.buildActivity(WebViewBill24Activity::class.java, Intent().putExtra("payment_url", url)).setup().get()
        // report calls the object registered as the "Android" JavaScript interface, on its own
        // thread and joined, as page script would call it off the main thread. The JSON's code
        // chooses the outcome.
        fun report(page: WebViewBill24Activity, code: String, data: String) = thread {
            (shadowOf(page.findViewById<WebView>(R.id.mWebViewPayment)).getJavascriptInterface("Android") as WebViewBill24Activity.WebAppInterface)
                .showToast("""{"code":"$code","data":{"reference_id":"R1","currency":"USD","tran_id":"TRV000001",$data}}""")
        }.join()
        val later = open()
        // Code "002" with the bill's description, amount and dates is the pay-later report.
        report(later, "002", """"description":"Time Management","amount":15.0,"bill_date":"2024-05-01","bill_code":"B1","web_payment_methods":[],"app_or_agency_payment_methods":[]""")
        // The activity closes once the server has taken the record.
        waitUntil("pay later sent") { later.isFinishing }
        // The server keeps the raw request body, which must carry the page's URL as payment_url.
        assertEquals(url, server.payLaterRecords.single().get("payment_url").asString)

        val paid = open()
        val view = paid.findViewById<WebView>(R.id.mWebViewPayment)
        // Navigating to the checkout URL makes the activity show its progress layout, awaited
        // next.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url)
        waitUntil("progress bar") { paid.findViewById<View>(R.id.lyProgressContentBarLayout).isShown }
        // Code "000" with bank reference, amounts and date is a completed payment.
        report(paid, "000", """"bank_reference_no":"B1","tran_amount":15.0,"total_amount":15.0,"fee_amount":0.0,"tran_date":"2024-05-01 10:00:00"""")
        waitUntil("payment sent") { paid.isFinishing }
        // The stored transaction body must carry status "1".
        assertEquals("1", server.transactions.single().get("status").asString)
    }

    @Test
    fun bankAccountsComeBackOnRetryAndAnEmptyRefreshSaysNotFound() {
        logIn()
        // Created offline, the screen shows the offline panel first.
        online(false)
        val accounts = Robolectric.buildActivity(PaymentCompanyActivity::class.java).setup().get()
        online(true)
        // The refresh button retries once the connection is back.
        accounts.findViewById<View>(R.id.rlRefresh).performClick()
        val list = accounts.findViewById<RecyclerView>(R.id.rvListData)
        // The server's three bank accounts come back as three rows.
        assertEquals(3, rows(list, 3).size)
        assertTrue(list.isShown)
        // The server's bank_accounts are emptied in place, so the next request answers an empty
        // list.
        server.data.bank_accounts.apply { while (size() > 0) remove(0) }
        // onRefresh is called directly, as a pull-to-refresh would call it.
        accounts.onRefresh()
        val status = accounts.findViewById<TextView>(R.id.tvDataStatusContent)
        // An empty answer shows the not-found panel instead of the list.
        waitUntil("not found") { status.isShown && status.text == accounts.getString(R.string.text_data_not_found_string) }
        assertFalse(list.isShown)
    }

    @Test
    fun payLaterListShowsNotFoundThenTheNewBillOnPullToRefresh() {
        logIn()
        val bills = Robolectric.buildActivity(ListPaylaterActivity::class.java).setup().get()
        val status = bills.findViewById<TextView>(R.id.tvDataStatusContent)
        // The user has no bills yet, so the first load shows not found.
        waitUntil("not found") { status.isShown && status.text == bills.getString(R.string.text_data_not_found_string) }
        // This makes a pay-later bill through the payment screen. The returned Intent is not
        // needed.
        choose(payScreen(), R.id.clPayBill)
        // The refresh asks for the bill list again, which now holds that bill.
        bills.onRefresh()
        val list = bills.findViewById<RecyclerView>(R.id.rvListData)
        rows(list)
        // Only the visibility of the list and the status panel is checked; row contents are not.
        assertTrue(list.isShown)
        assertFalse(status.isShown)
    }
}
