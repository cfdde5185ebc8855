package com.telrevia

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.home.smarttabbar.books.viewerpdf.ViewerPdfActivity
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.stubs.server.StandInServer.Owned
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home Books tab and the PDF reader it opens. */
@RunWith(RobolectricTestRunner::class)
class BookTest : AppTest() {

    /**
     * Index 3 of the smart tab pager holds the books grid; homeTab selects it and idles the looper
     * so its fragment has a view.
     */
    private fun books(main: MainActivity) = homeTab(main, 3).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun booksShowPricesThenPayOrOpenTheReader() {
        val main = logIn()
        val grid = books(main)
        assertEquals(listOf("Business Handbook" to "បានទិញរួច", "Leadership Notes" to "តម្លៃ: \$9.5"),
            rows(grid, 2).map { shownText(it, R.id.tvTitleBookPdf) to shownText(it, R.id.tvPriceBookPdf) })
        rows(grid)[1].performClick()
        val pay = nextStarted(main)
        assertEquals(Bill24Activity::class.java.name, pay.component?.className)
        // These are the same 3 and 702 that the Owned record added next carries, so that record
        // makes this book count as bought.
        assertEquals(listOf(3, 702), listOf(pay.getIntExtra("pay_what", 0), pay.getIntExtra("pay_for", 0)))
        assertEquals(9.5, pay.getDoubleExtra("pay_price", 0.0), 0.0)
        // Only the test marks it bought; the payment screen then answers OK and the grid reloads.
        server.owned.add(Owned(1, 3, 702))
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, null)
        // Waits until the second row shows the same price text as the first, already bought book;
        // rows lays the grid out again on each poll.
        waitUntil("book bought") { shownText(rows(grid)[1], R.id.tvPriceBookPdf) == "បានទិញរួច" }
        rows(grid)[1].performClick()
        val reader = nextStarted(main)
        assertEquals(ViewerPdfActivity::class.java.name, reader.component?.className)
        assertEquals("Leadership Notes", reader.getStringExtra("title"))
        // The reader's URL is the server address with its /v2/ API path replaced by the book's PDF
        // path.
        assertEquals(server.url.replace("/v2/", "/pdf/leadership-notes.pdf"), reader.getStringExtra("urlPdfFile"))
    }

    @Test
    fun readingABookShowsThePageCountAndGoesToAPage() {
        val main = logIn()
        rows(books(main))[0].performClick()
        val reader = Robolectric.buildActivity(ViewerPdfActivity::class.java, nextStarted(main)).setup().get()
        assertEquals("Business Handbook", shownText(reader.window.decorView, R.id.tvToolbarTitle))
        // The count appears only after the PDF has loaded, so it is polled; its text ends with the
        // current page and the total.
        waitUntil("page count") { shownText(reader.window.decorView, R.id.tvCountPage)?.endsWith(" 1 / 3") == true }
        val page = reader.findViewById<EditText>(R.id.etSearchPage)
        page.setText("3")
        page.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitUntil("page 3") { shownText(reader.window.decorView, R.id.tvCountPage)?.endsWith(" 3 / 3") == true }
        page.setText("4")
        page.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Page 4 of 3 is out of range and sets the same status text that the missing PDF below
        // produces, with no wait.
        assertEquals("រកមិនឃើញឯកសារ PDF", shownText(reader.window.decorView, R.id.tvDataStatus))
        // A book the server does not serve.
        val missing = Intent(main, ViewerPdfActivity::class.java).putExtra("title", "Missing")
            .putExtra("urlPdfFile", server.url.replace("/v2/", "/pdf/missing.pdf"))
        val failed = Robolectric.buildActivity(ViewerPdfActivity::class.java, missing).setup().get()
        waitUntil("not found") { shownText(failed.window.decorView, R.id.tvDataStatus) == "រកមិនឃើញឯកសារ PDF" }
    }
}
