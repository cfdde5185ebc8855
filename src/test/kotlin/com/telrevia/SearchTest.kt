/*
 * Runs SearchFragment in tab 2 of the main activity. Typing fills the field, and the paused main
 * Looper is then advanced two seconds so the delayed search goes out. The filter dialog picks what
 * is searched, and results() waits until the list gets a new adapter. Each click on a result is
 * checked by the Intent it starts: DetailActivity for a video, LoginActivity for a guest's course,
 * Bill24Activity for an unbought course, and a PDF view for a book. Ownership is put in
 * server.owned before logging in, because the server works out is_buy from it on every request.
 */
package com.telrevia

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.detail.DetailActivity
import com.telrevia.home.ListHomeFragment
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetVideoList
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.search.SearchFragment
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    /** Types [text] and lets the screen's two-second delay pass. */
    private fun type(search: SearchFragment, text: String) {
        // Setting the text only schedules the search; nothing is sent until the delay passes.
        search.requireView().findViewById<EditText>(R.id.etSearch).setText(text)
        // idleFor moves the main Looper clock on two seconds, running the delayed search. A
        // shorter idle would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Chooses [option] (tvCourseSearch, tvVideoSearch, tvBookSearch) in the filter dialog. */
    private fun filter(search: SearchFragment, option: Int) {
        search.requireView().findViewById<View>(R.id.lySearch).performClick()
        // lySearch opens the filter dialog, and the option's click both closes it and sends the
        // search again.
        latestDialog()!!.findViewById<View>(option).performClick()
    }

    /** Runs [action] and returns the rows of the result list it brings. */
    private fun results(search: SearchFragment, action: () -> Unit): List<View> {
        val list = search.requireView().findViewById<RecyclerView>(R.id.rvListData)
        val before = list.adapter
        action()
        // The screen sets a new adapter for each answer, so a different adapter means an answer
        // arrived. An answer that reused the old adapter would time out here.
        waitUntil("results") { list.adapter !== before }
        // A shown list also means the status panel gave way to results.
        assertTrue(list.isShown)
        return rows(list)
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tvTitleSearch).text.toString()

    @Test
    fun userFindsABoughtVideoByTitleAndWatchesIt() {
        // User 1 owns video 2004 (pay_what 2, a video), so the server sends it with is_buy 1 and
        // its links.
        server.owned.add(StandInServer.Owned(1, 2, 2004))
        val main = logIn()
        val search = openTab<SearchFragment>(main, 2)
        // The default filter searches top courses, and "Planning" matches none, hence the
        // not-found panel.
        type(search, "Planning")
        val status = search.requireView().findViewById<TextView>(R.id.tvDataStatusContent)
        waitUntil("no course found") { status.isShown && status.text == main.getString(R.string.text_data_not_found_string) }

        // Switching to videos searches the same text again without retyping.
        val video = results(search) { filter(search, R.id.tvVideoSearch) }.single()
        // The filter title changes to the video option's label.
        assertEquals("វីដេអូ", search.requireView().findViewById<TextView>(R.id.tvTitleFilter).text.toString())
        assertEquals("Planning the week", title(video))
        // mCourseType is set to 3 first, to see that the click overwrites it.
        Constants.mCourseType = 3
        video.performClick()
        val lesson = nextStarted(main)
        assertEquals(DetailActivity::class.java.name, lesson.component?.className)
        assertEquals(2004, (lesson.getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)
        // Opening a video from search sets the global course type to 1, whatever it was before.
        assertEquals(1, Constants.mCourseType)
    }

    @Test
    fun guestSearchingOfflineRetriesThenLogsInForACourseAndWatchesAFreeVideo() {
        // startMain without logIn gives a guest session.
        val main = startMain()
        online(false)
        val search = openTab<SearchFragment>(main, 2)
        type(search, "Business")
        val status = search.requireView().findViewById<TextView>(R.id.tvDataStatusContent)
        // No wait is needed: offline, the message is shown as soon as the delay passes.
        assertTrue(status.isShown)
        assertEquals(main.getString(R.string.no_internet_connection_string), status.text.toString())

        online(true)
        // The refresh button repeats the same query now that the connection is back.
        val course = results(search) { search.requireView().findViewById<View>(R.id.rlRefresh).performClick() }.single()
        assertEquals("Business Writing", title(course))
        course.performClick()
        // A guest tapping a course is sent to LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component?.className)

        // The filter switches to videos with the text still in the field.
        val video = results(search) { filter(search, R.id.tvVideoSearch) }.single()
        assertEquals("What is a business plan", title(video))
        video.performClick()
        assertEquals(DetailActivity::class.java.name, nextStarted(main).component?.className)
        // A guest's free video from search sets the course type to 5.
        assertEquals(5, Constants.mCourseType)
    }

    @Test
    fun userPaysTheShownPriceForAnUnboughtCourseAndOpensABoughtBook() {
        // User 1 owns book 702. The server sends a book's lsn_url only when it is bought, so
        // without this the reader Intent would have no URL.
        server.owned.add(StandInServer.Owned(1, 3, 702))
        val main = logIn()
        val search = openTab<SearchFragment>(main, 2)
        // With the default course filter, "Public" matches one unbought course.
        val course = results(search) { type(search, "Public") }.single()
        course.performClick()
        val pay = nextStarted(main)
        assertEquals(Bill24Activity::class.java.name, pay.component?.className)
        val bill24 = Robolectric.buildActivity(Bill24Activity::class.java, pay).setup().get()
        val label = bill24.findViewById<TextView>(R.id.tvLabelPayment).text.toString()
        // The payment label carries the course title and its price, $25.0.
        assertTrue(label, label.contains("Public Speaking") && label.contains("$25.0"))

        // Clearing the field comes first, so choosing the book filter searches for nothing. The
        // server finds nothing for an empty title.
        search.requireView().findViewById<View>(R.id.ivClearText).performClick()
        filter(search, R.id.tvBookSearch)
        // Only the search for "Leadership" is awaited as the new result.
        val book = results(search) { type(search, "Leadership") }.single()
        book.performClick()
        val reader = nextStarted(main)
        // The book opens as a view Intent for the PDF's URL under /pdf/ with type application/pdf.
        assertEquals(server.url.removeSuffix("v2/") + "pdf/leadership-notes.pdf", reader.data.toString())
        assertEquals("application/pdf", reader.type)
    }

    @Test
    fun aFailedSearchShowsTheFailedPanelAndRetryFindsIt() {
        val main = startMain()
        val search = openTab<SearchFragment>(main, 2)
        // failing(true) makes the server's requests fail, so the search shows the failed panel
        // rather than the not-found one.
        failing(true)
        type(search, "Business")
        val status = search.requireView().findViewById<TextView>(R.id.tvDataStatusContent)
        waitUntil("failed panel") { status.isShown && status.text == main.getString(R.string.text_data_failed_string) }
        // After a failure the progress layout is hidden.
        assertFalse(search.requireView().findViewById<View>(R.id.lyProgressContentBarLayout).isShown)

        failing(false)
        // With failures off, the retry button sends the same query and finds the course.
        assertEquals("Business Writing", title(results(search) { search.requireView().findViewById<View>(R.id.rlRefresh).performClick() }.single()))
    }

    @Test
    fun leavingSearchBeforeItsDelayOrAnswerDoesNotCrashAndComingBackSearchesAgain() = assertEquals(emptyList<Throwable>(), uncaught {
        val main = startMain()
        // Left within the two-second wait, then left while the answer is on its way.
        openTab<SearchFragment>(main, 2).requireView().findViewById<EditText>(R.id.etSearch).setText("Bu")
        openTab<ListHomeFragment>(main, 0)
        // The delay then passes with the fragment gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The server handles each request inside synchronized(this). Holding the same lock keeps
        // the request sent after typing waiting until the tab has been switched, so its answer
        // reaches a fragment that was left.
        synchronized(server) { type(openTab(main, 2), "Business"); openTab<ListHomeFragment>(main, 0) }
        // This gives that answer time to arrive and be handled.
        runFor(1000)

        val search = openTab<SearchFragment>(main, 2)
        // Back on the tab, the search runs again once the delay passes, and shows the course.
        assertEquals("Business Writing", title(results(search) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }.single()))
    })
}
