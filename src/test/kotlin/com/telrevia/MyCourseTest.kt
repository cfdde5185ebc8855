package com.telrevia

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.telrevia.home.smarttabbar.books.viewerpdf.ViewerPdfActivity
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listmycourse.ListMyCourseFragment
import com.telrevia.listmycourse.smarttabbar.lessons.ListLessonMyCourseFragment
import com.telrevia.listmycourse.smarttabbar.listbook.ListBookFragment
import com.telrevia.listmycourse.smarttabbar.videos.ListVideosMyCourseFragment
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.Constants
import com.telrevia.videofullscreen.VideoFullScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCourseTest : AppTest() {

    /**
     * Every entry is given 1 as its first argument. In the tests below, ids given payWhat 1 show
     * as courses, 2 as videos and 3 as books.
     */
    private fun own(payWhat: Int, vararg ids: Int) = ids.forEach { server.owned.add(StandInServer.Owned(1, payWhat, it)) }

    /**
     * T is reified so that filterIsInstance can test the type at run time; single() fails if zero
     * fragments or more than one fragment of that type exist.
     */
    private inline fun <reified T : Fragment> subTab(myCourses: ListMyCourseFragment, index: Int): T {
        // getTabAt is asked for the tab view, which is then clicked the way a user would click it.
        myCourses.requireView().findViewById<SmartTabLayout>(R.id.slMyCourseTabLayout).getTabAt(index).performClick()
        // The click switches the pager and creates child fragments only when the looper runs, so
        // idle() must come first.
        shadowOf(Looper.getMainLooper()).idle()
        return myCourses.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Opens sub-tab [index] of My courses offline and sees its no-network panel [statusId]; back on line, taps
     * [retryId] and returns the list [listId] once it shows [min] rows in place of the panel. */
    private inline fun <reified T : Fragment> backOnRetry(main: MainActivity, index: Int, statusId: Int, retryId: Int, listId: Int, min: Int = 1): RecyclerView {
        // The network goes off before the sub-tab opens, so its first load meets no connection.
        online(false)
        val tab = subTab<T>(openTab(main, 1), index).requireView()
        val status = tab.findViewById<TextView>(statusId)
        // The panel must show with the no-connection text before the network returns, or the retry
        // below would not be what brings the data.
        waitUntil("no-network panel") { status.isShown && status.text == main.getString(R.string.no_internet_connection_string) }
        online(true)
        // Only this retry click asks for the data again once the network is back.
        tab.findViewById<View>(retryId).performClick()
        val list = tab.findViewById<RecyclerView>(listId)
        rows(list, min)
        // After the retry the list takes the panel's place: the list is shown and the panel
        // hidden.
        assertTrue(list.isShown)
        assertFalse(status.isShown)
        return list
    }

    @Test
    fun userOpensOwnedCourseVideoAndBookFromMyCourses() {
        // One owned item of each kind, so each sub-tab should list exactly one row.
        own(1, 201); own(2, 2004); own(3, 702)
        val main = logIn()
        val myCourses = openTab<ListMyCourseFragment>(main, 1)

        // single() also checks that no other course shows in the list.
        val course = rows(subTab<ListLessonMyCourseFragment>(myCourses, 0).requireView().findViewById(R.id.mRecyclerView)).single()
        assertEquals("Public Speaking", course.findViewById<TextView>(R.id.tvTitleCourse).text.toString())
        course.findViewById<View>(R.id.clListCourse).performClick()
        val chapters = nextStarted(main)
        assertEquals(ListChapterActivity::class.java.name, chapters.component?.className)
        // The chapter screen receives the course as a serialized GetListCourse under
        // Constants.mDataObject; its ct_id must be the id given to own.
        assertEquals(201, (chapters.getSerializableExtra(Constants.mDataObject) as GetListCourse).ct_id)

        val video = rows(subTab<ListVideosMyCourseFragment>(myCourses, 1).requireView().findViewById(R.id.rvRecyclerView)).single()
        assertEquals("Planning the week", video.findViewById<TextView>(R.id.tvTitleListLesson).text.toString())
        video.findViewById<View>(R.id.lyListVideo).performClick()
        val player = nextStarted(main)
        assertEquals(VideoFullScreenActivity::class.java.name, player.component?.className)
        // Likewise, the video player receives a GetVideoList whose lsn_id is the owned video id.
        assertEquals(2004, (player.getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)

        val book = rows(subTab<ListBookFragment>(myCourses, 2).requireView().findViewById(R.id.recyclerView)).single()
        // The book row must show its title together with the already-bought label.
        assertTrue(texts(book).toString(), texts(book).containsAll(listOf("Leadership Notes", main.getString(R.string.text_buy_course_already_string))))
        book.performClick()
        val reader = nextStarted(main)
        assertEquals(ViewerPdfActivity::class.java.name, reader.component?.className)
        // The PDF address is the server base with its trailing v2/ removed, followed by the book's
        // pdf path, so the file sits beside the API path rather than under it.
        assertEquals(server.url.removeSuffix("v2/") + "pdf/leadership-notes.pdf", reader.getStringExtra("urlPdfFile"))
    }

    @Test
    fun guestOpeningMyCoursesGetsTheExpiredTokenDialog() {
        val main = startMain()
        openTab<ListMyCourseFragment>(main, 1)
        // The dialog opens once the request without a token has been answered, so the test waits
        // for it.
        waitUntil("expired-token dialog") { latestDialog()?.isShowing == true }
        val dialog = latestDialog()!!
        // The expected text is the server's message, then a newline, then the app's own string
        // resource.
        assertEquals("Your session has ended or you logged in on another device.\n" + main.getString(R.string.text_dialog_expired_token_string),
            dialog.findViewById<TextView>(R.id.tvTitleExpiredViewDialog).text.toString())
        // No user is saved, so OK leaves the guest where they are.
        dialog.findViewById<View>(R.id.tvYesExpiredViewDialog).performClick()
        // After OK, the dialog is still showing and no activity has started.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun myVideosComeBackAfterNoNetworkAndLoadTheNextPage() {
        // Seven owned videos are registered so that the list needs a second page.
        own(2, 1001, 1002, 1003, 1004, 1005, 1006, 1007)
        // The fifth argument is the minimum row count, set to 5 for the first page.
        val list = backOnRetry<ListVideosMyCourseFragment>(logIn(), 1, R.id.tvTextContentStatusData, R.id.rlRefreshContent, R.id.rvRecyclerView, 5)
        assertEquals(5, rows(list, 5).size)

        // Scrolling to the end must ask for the next page: 5 rows plus the remaining 2 gives 7.
        scrollToEnd(list)
        waitUntil("second page") { list.adapter!!.itemCount == 7 }
        // Index 6 is the seventh and last row, which comes from the second page.
        assertEquals("Daily records", rows(list, 7)[6].findViewById<TextView>(R.id.tvTitleListLesson).text.toString())
    }

    @Test
    fun myBooksShowNotFoundUntilABookIsBought() {
        val main = logIn()
        val books = subTab<ListBookFragment>(openTab(main, 1), 2).requireView()
        val status = books.findViewById<TextView>(R.id.tvContentStatusData)
        // A logged-in user owning nothing must get the not-found panel, not an empty list.
        waitUntil("not-found panel") { status.isShown && status.text == main.getString(R.string.text_data_not_found_string) }

        // Book 701 is bought after the panel has shown; the refresh click must ask again and now
        // find that one book.
        own(3, 701)
        books.findViewById<View>(R.id.rlContentRefresh).performClick()
        val list = books.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(texts(rows(list).single()).contains("Business Handbook"))
        assertTrue(list.isShown)
        assertFalse(status.isShown)
    }

    @Test
    fun myCoursesComeBackAfterNoNetwork() {
        own(1, 201)
        // The lessons sub-tab uses different view ids for its panel, retry area and list than the
        // videos sub-tab does.
        val list = backOnRetry<ListLessonMyCourseFragment>(logIn(), 0, R.id.txtContentStatusData, R.id.lyRefreshContent, R.id.mRecyclerView)
        assertEquals("Public Speaking", rows(list).single().findViewById<TextView>(R.id.tvTitleCourse).text.toString())
    }

    @Test
    fun leavingMyCoursesWithinASecondOrBeforeItsAnswerDoesNotCrash() = assertEquals(emptyList<Throwable>(), uncaught(1000) {
        own(1, 201)
        logIn()
        // Left within the tabs' one-second wait, then left while the courses are on their way.
        val quick = Robolectric.buildActivity(MainActivity::class.java).setup()
        val myCourses = openTab<ListMyCourseFragment>(quick.get(), 1)
        subTab<ListVideosMyCourseFragment>(myCourses, 1); subTab<ListBookFragment>(myCourses, 2)
        quick.pause().stop().destroy()
        // runFor(1500) lets time run past that one-second wait after destroy, so any delayed work
        // fires on a screen that is already gone.
        runFor(1500)

        // Holding the server lock keeps the second activity from getting its courses before it is
        // destroyed.
        synchronized(server) {
            val late = Robolectric.buildActivity(MainActivity::class.java).setup()
            val loading = subTab<ListLessonMyCourseFragment>(openTab(late.get(), 1), 0).requireView().findViewById<View>(R.id.mProgressBar)
            // The visible progress bar shows that the request was sent, so the destroy below
            // happens while the answer is on its way.
            waitUntil("courses asked for") { loading.visibility == View.VISIBLE }
            late.pause().stop().destroy()
        }
    })
}
