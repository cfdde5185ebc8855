/*
 * Exercises the six home tabs of the main screen against the server: listing, paging, paying,
 * opening lessons, sending guests to log in, and the no-connection, empty, message and failure
 * panels. Each test logs in or starts as a guest, picks a tab with homeTab, reads its list through
 * rows, lessons and tap, and checks any screen it starts with started. A purchase is simulated by
 * adding an Owned entry to server.owned, then sending RESULT_OK to the main screen or pulling the
 * tab to refresh. After that the test waits for the list to change. Some tests edit server.data or
 * Constants first, and several check the shared Constants.mCourseType after a tap.
 */
package com.telrevia

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrevia.detail.DetailActivity
import com.telrevia.home.ListHomeFragment
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listmycourse.ListMyCourseFragment
import com.telrevia.listmycourse.smarttabbar.lessons.ListLessonMyCourseFragment
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.stubs.server.StandInServer.Owned
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The six home tabs under the slider: short courses, member, free courses, books, training, special people. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : AppTest() {

    /** Titles of the lesson rows the list shows (the loading row has none). */
    private fun lessons(list: RecyclerView) = rows(list).mapNotNull { shownText(it, R.id.tvTitleListLesson) }

    private fun tap(list: RecyclerView, row: Int, id: Int) = rows(list)[row].findViewById<View>(id).performClick()

    /**
     * Asserts that the next screen the main screen started is of class type, and returns that
     * intent so its extras can be checked.
     */
    private fun started(main: Activity, type: Class<*>): android.content.Intent =
        nextStarted(main).also { assertEquals(type.name, it.component?.className) }

    /**
     * Calls the tab's refresh listener directly, as a pull gesture would; the cast fails if the
     * fragment does not implement OnRefreshListener.
     */
    private fun pullToRefresh(tab: Fragment) = (tab as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun shortCoursesShowPricesThenPayOrOpenChapters() {
        val main = logIn()
        val list = homeTab(main, 0).requireView().findViewById<RecyclerView>(R.id.short_course_recycler_view)
        // The first two courses show their prices and the third shows none, so shownText gives
        // null for its price view.
        assertEquals(listOf("Public Speaking" to "$25", "Time Management" to "$15", "Business Writing" to null),
            rows(list, 3).map { shownText(it, R.id.tvTitleCourse) to shownText(it, R.id.tvPriceShortCourse) })
        tap(list, 0, R.id.clListCourse)
        val pay = started(main, Bill24Activity::class.java)
        // The tap on an unbought course starts Bill24Activity with pay_what 1 and pay_for 201, the
        // same id that is later checked as the course's ct_id.
        assertEquals(listOf(1, 201), listOf(pay.getIntExtra("pay_what", 0), pay.getIntExtra("pay_for", 0)))
        val bill = Robolectric.buildActivity(Bill24Activity::class.java, pay).setup().get()
        val label = bill.findViewById<TextView>(R.id.tvLabelPayment).text.toString()
        // The payment label must name the course and show its price as a decimal, here $25.0 for
        // the list's $25.
        assertTrue(label, "Public Speaking" in label && "\$25.0" in label)
        // Only the test marks it bought; the payment screen then answers OK and the tab reloads.
        server.owned.add(Owned(1, 1, 201))
        // receiveResult delivers RESULT_OK for the payment intent to the main activity, as if
        // Bill24Activity had finished with it.
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, null)
        // Once the course is owned, the first row's price view is hidden and shownText turns null.
        waitUntil("price hidden once bought") { shownText(rows(list)[0], R.id.tvPriceShortCourse) == null }
        tap(list, 0, R.id.clListCourse)
        // The same tap on the now bought course opens its chapters, carrying the course object
        // with ct_id 201.
        val chapters = started(main, ListChapterActivity::class.java)
        assertEquals(201, (chapters.getSerializableExtra(Constants.mDataObject) as GetListCourse).ct_id)
        tap(list, 2, R.id.clListCourse)
        // The third course, which showed no price, opens its videos instead of a payment.
        started(main, ListVideoActivity::class.java)
    }

    @Test
    fun memberJoinsThenWatchesPagedMemberVideos() {
        val main = logIn()
        val tab = homeTab(main, 1).requireView()
        // A logged-in user who has not joined sees the offer panel svMember before any member
        // lesson.
        waitUntil("membership offer") { tab.findViewById<View>(R.id.svMember).visibility == View.VISIBLE }
        assertTrue(shownText(tab, R.id.tvMember)!!.startsWith("Members watch every member lesson"))
        tab.findViewById<View>(R.id.tvJoinMember).performClick()
        val pay = started(main, Bill24Activity::class.java)
        // The join intent carries the price 50.0 as a double extra and pay_for 301.
        assertEquals(50.0, pay.getDoubleExtra("pay_price", 0.0), 0.0)
        assertEquals(301, pay.getIntExtra("pay_for", 0))
        server.owned.add(Owned(1, 1, 301))
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, null)
        val list = tab.findViewById<RecyclerView>(R.id.rvRecycleViewCourse)
        // After the payment result, the offer gives way to lyMember and a first page of five
        // lessons.
        waitUntil("first page") { tab.findViewById<View>(R.id.lyMember).visibility == View.VISIBLE && lessons(list).size == 5 }
        // Free courses (left before it loaded, while Short courses was built beside Member) shows its
        // own lessons; visiting it must not change what Member's next page asks for.
        val free = homeTab(main, 2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("What is a business plan", lessons(free)[0])
        // Returning to Member gives the list a new adapter, so the identity check tells when the
        // list shown again is ready before it is scrolled.
        val before = list.adapter
        homeTab(main, 1)
        waitUntil("member list shown again") { list.adapter !== before }
        scrollToEnd(list)
        // The second page adds one lesson, for six in all, ending with Member Q&A.
        waitUntil("second page") { lessons(list).size == 6 }
        assertEquals("Member Q&A", lessons(list).last())
        tap(list, 0, R.id.lyListVideo)
        assertEquals(3001, (started(main, DetailActivity::class.java).getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)
        // Opening a member lesson leaves Constants.mCourseType at 3.
        assertEquals(3, Constants.mCourseType)
    }

    @Test
    fun freeCoursesPageAtTheEndAndOpenALesson() {
        // startMain without logIn: Free courses pages and opens a lesson for a guest.
        val main = startMain()
        val list = homeTab(main, 2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("first page") { lessons(list).size == 5 }
        scrollToEnd(list)
        // Scrolling to the end brings two more lessons, taking the list from five to seven.
        waitUntil("second page") { lessons(list).size == 7 }
        assertEquals("Next steps", lessons(list).last())
        tap(list, 0, R.id.lyListVideo)
        val lesson = started(main, DetailActivity::class.java)
        // A lesson opened from Free courses sets mCourseType to 5.
        assertEquals(5, Constants.mCourseType)
        assertEquals("What is a business plan", (lesson.getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_title_kh)
    }

    @Test
    fun trainingCoursesLeadToBankAccountsOrChapters() {
        val main = logIn()
        val tab = homeTab(main, 4)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // Reading two rows of the training list gives the two courses, neither of them owned yet.
        assertEquals(listOf("Sales Team Training", "Customer Service Training"), rows(list, 2).map { shownText(it, R.id.tvTitleCourse) })
        tap(list, 0, R.id.clListCourse)
        // An unbought training course starts PaymentCompanyActivity, which is built from that
        // intent so its first row can be read.
        val banks = Robolectric.buildActivity(PaymentCompanyActivity::class.java, started(main, PaymentCompanyActivity::class.java)).setup().get()
        assertTrue(texts(rows(banks.findViewById(R.id.rvListData), 3)[0]).any { "ABA Bank" in it })
        // Both courses are owned before the refresh; after it, the first opens ListChapterActivity
        // with ct_id 401 and the second opens ListVideoActivity.
        server.owned.addAll(listOf(Owned(1, 1, 401), Owned(1, 1, 402)))
        val before = list.adapter
        pullToRefresh(tab)
        // The refresh replaces the list's adapter, so comparing by identity tells when the new
        // data is in.
        waitUntil("list reloaded") { list.adapter !== before }
        tap(list, 0, R.id.clListCourse)
        assertEquals(401, (started(main, ListChapterActivity::class.java).getSerializableExtra(Constants.mDataObject) as GetListCourse).ct_id)
        assertEquals(2, Constants.mCourseType)
        tap(list, 1, R.id.clListCourse)
        started(main, ListVideoActivity::class.java)
    }

    @Test
    fun specialPeoplePageThenOpenLessonsOrBankAccounts() {
        // A fifth and sixth interview, so that the list has a second page.
        val last = server.data.videos.first { it.lsn_id == 5004 }
        // copy keeps every other field of lesson 5004 and changes only the id, order number and
        // title.
        server.data.videos += listOf(last.copy(lsn_id = 5005, lsn_order_no = 5, lsn_title_kh = "Interview: five"),
            last.copy(lsn_id = 5006, lsn_order_no = 6, lsn_title_kh = "Interview: six"))
        val main = logIn()
        val tab = homeTab(main, 5)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvSpecialPeople)
        waitUntil("first page") { lessons(list).size == 5 }
        // On the first page, the first and third rows show one shared text where the others show
        // prices of $5.0 and $7.5.
        assertEquals(listOf("បានទិញរួច", "$5.0", "បានទិញរួច", "$7.5", "$7.5"), rows(list).map { shownText(it, R.id.tvPrice) })
        tap(list, 1, R.id.lyListVideo)
        // The unbought second lesson opens the bank account screen rather than the lesson.
        started(main, PaymentCompanyActivity::class.java)
        server.owned.add(Owned(1, 2, 5002))
        pullToRefresh(tab)
        // After 5002 is owned and the tab is pulled, the second row shows the same text as the
        // first and third.
        waitUntil("bought lesson") { shownText(rows(list)[1], R.id.tvPrice) == "បានទិញរួច" }
        tap(list, 1, R.id.lyListVideo)
        assertEquals(5002, (started(main, DetailActivity::class.java).getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)
        // A lesson from this tab sets mCourseType to 4.
        assertEquals(4, Constants.mCourseType)
        scrollToEnd(list)
        // The second page brings the total to six, ending with the last interview added above.
        waitUntil("second page") { lessons(list).size == 6 }
        assertEquals("Interview: six", lessons(list).last())
    }

    @Test
    fun aGuestIsSentToLogInBeforePayingOrOpening() {
        val main = startMain()
        // Each triple is a tab index, its list id and the view to click in the first row, where 0
        // means the row itself, as on the books tab.
        val rowsToTap = listOf(Triple(0, R.id.short_course_recycler_view, R.id.clListCourse), Triple(3, R.id.recyclerView, 0),
            Triple(4, R.id.rvContent, R.id.clListCourse), Triple(5, R.id.rvSpecialPeople, R.id.lyListVideo))
        // For a guest, every one of these taps must start LoginActivity.
        for ((index, listId, rowId) in rowsToTap) {
            val list = homeTab(main, index).requireView().findViewById<RecyclerView>(listId)
            val row = rows(list)[0]
            (if (rowId == 0) row else row.findViewById(rowId)).performClick()
            started(main, LoginActivity::class.java)
        }
        val member = homeTab(main, 1).requireView()
        // The join link can be clicked only once the offer shows, and for a guest it also leads to
        // LoginActivity.
        waitUntil("membership offer") { member.findViewById<View>(R.id.svMember).visibility == View.VISIBLE }
        member.findViewById<View>(R.id.tvJoinMember).performClick()
        started(main, LoginActivity::class.java)
    }

    /** Home tab index, its list, its status message view and its retry link. */
    private class Tab(val index: Int, val list: Int, val message: Int, val retry: Int)

    /**
     * The ids differ from layout to layout; tabs 2 and 3 share a list id and tabs 2 and 5 share a
     * retry id, and each lookup stays within its own tab's view.
     */
    private val mTabs = listOf(
        Tab(0, R.id.short_course_recycler_view, R.id.text_content_status_data, R.id.refresh_content),
        Tab(1, R.id.rvRecycleViewCourse, R.id.tvContentStatusData, R.id.rlRefreshContent),
        Tab(2, R.id.recyclerView, R.id.tvData, R.id.rlRefresh),
        Tab(3, R.id.recyclerView, R.id.tvContentStatusData, R.id.viewRefreshContentStatusData),
        Tab(4, R.id.rvContent, R.id.tvTextData, R.id.clRefreshContent),
        Tab(5, R.id.rvSpecialPeople, R.id.tvStatusData, R.id.rlRefresh))

    @Test
    fun refreshingWithoutNetworkShowsAMessageAndRetryBringsTheListBack() {
        /**
         * Owning 301 first makes the Member tab show a list of lessons rather than the offer, so
         * every tab has a list to hide.
         */
        server.owned.add(Owned(1, 1, 301))
        val main = logIn()
        for (tab in mTabs) {
            val page = homeTab(main, tab.index)
            val view = page.requireView()
            val list = view.findViewById<RecyclerView>(tab.list)
            rows(list)
            online(false)
            pullToRefresh(page)
            // The check runs right after the pull with no wait, so the message must already be set
            // when offline.
            assertEquals("tab ${tab.index}", "គ្មានការតភ្ជាប់អ៊ីនធឺណិត", shownText(view, tab.message))
            assertEquals(View.GONE, list.visibility)
            online(true)
            view.findViewById<View>(tab.retry).performClick()
            // The retry view reloads on line, and the list counts as back once it shows with at
            // least one item.
            waitUntil("tab ${tab.index} list back") { list.isShown && (list.adapter?.itemCount ?: 0) > 0 }
            assertEquals(null, shownText(view, tab.message))
            // Failed once more, a pull that succeeds shows the list without the message.
            online(false); pullToRefresh(page); online(true); pullToRefresh(page)
            waitUntil("tab ${tab.index} list back after a pull") { list.isShown }
            // The message must be hidden again, not only the list shown.
            assertEquals("tab ${tab.index}", null, shownText(view, tab.message))
        }
    }

    @Test
    fun tabsLeftWithinTheSecondBeforeTheyLoadCrashNothingOffline() {
        val main = startMain()
        // Every tab's load fails from the start, while the test is still selecting tabs.
        online(false)
        // Within the second the user swipes from Member on to Training: the views of Member and Free courses go.
        assertEquals(emptyList<Throwable>(), uncaught(1500) { for (index in 1..4) homeTab(main, index) })
    }

    @Test
    fun specialPeopleLeftBeforeItsEmptyAnswerComes() {
        // With every ct_type 4 video removed, the Special people tab gets an empty answer.
        server.data.videos.removeIf { it.ct_type == 4 }
        val main = logIn()
        val view = homeTab(main, 5).requireView()
        // The user swipes two tabs back (the view goes) while the stand-in holds the answer.
        assertEquals(emptyList<Throwable>(), uncaught {
            synchronized(server) {
                // Waiting for the progress bar makes sure the request has gone out before the tab
                // changes remove the view.
                waitUntil("request sent") { view.findViewById<View>(R.id.llCenterProgressBar).visibility == View.VISIBLE }
                homeTab(main, 4)
                homeTab(main, 3)
            }
            // The answer can come only after the synchronized block ends, so this wait runs
            // outside it.
            waitUntil("answer") { view.findViewById<View>(R.id.llContentStatusData).visibility == View.VISIBLE }
        })
    }

    @Test
    fun freeCoursesReloadFreeLessonsAfterACourseOpenedInMyCourses() {
        // Owning 201 gives My courses a course to open.
        server.owned.add(Owned(1, 1, 201))
        val main = logIn()
        val free = homeTab(main, 2)
        val list = free.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("first page") { lessons(list).size == 5 }
        // single fails unless exactly one ListLessonMyCourseFragment is a child of the My courses
        // tab.
        val courses = openTab<ListMyCourseFragment>(main, 1).childFragmentManager.fragments.filterIsInstance<ListLessonMyCourseFragment>().single()
        // Opening a course sets the shared course type; Free courses still shows when the user comes back.
        tap(courses.requireView().findViewById(R.id.mRecyclerView), 0, R.id.clListCourse)
        openTab<ListHomeFragment>(main, 0)
        val before = list.adapter
        // After the My courses tap, the pull must still load free lessons, checked by the first
        // title.
        pullToRefresh(free)
        waitUntil("list reloaded") { list.adapter !== before }
        assertEquals("What is a business plan", lessons(list)[0])
    }

    @Test
    fun tabsShowEmptyListServerMessageAndFailure() {
        val main = logIn()
        // With no books at all, the books tab shows its not-found text.
        server.data.books.clear()
        // Without course 301, the Member tab shows the server's own message instead of the offer.
        server.data.courses.removeIf { it.ct_id == 301 }
        val books = homeTab(main, 3)
        waitUntil("no books") { shownText(books.requireView(), R.id.tvContentStatusData) == "រកមិនឃើញទិន្នន័យ" }
        val member = homeTab(main, 1)
        waitUntil("server message") { shownText(member.requireView(), R.id.tvContentStatusData) == "There is no membership." }
        // With failing switched on, the training tab's load shows the failure text.
        failing(true)
        val training = homeTab(main, 4)
        waitUntil("failure") { shownText(training.requireView(), R.id.tvTextData) == "ទាញយកទិន្នន័យមិនបានសម្រេច" }
    }
}
