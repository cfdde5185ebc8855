/*
 * Holds CourseScreens, the helpers shared by the course-list tests, and HomeTest, which walks from
 * the home course list through categories, sub-categories and chapters. The helpers find rows by
 * any text they show and wait for a fragment of a type to have a view anywhere in the nested
 * fragment tree. They also page a list to its end, and read or clear the status panel that
 * replaces a list when offline, empty or failed. Tests go down one level at a time: tap a row,
 * wait with shown for the next fragment, then read its list with list and titles. Offline and
 * failure cases switch online and failing, then use status and retry.
 */
package com.telrevia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.telrevia.detail.DetailActivity
import com.telrevia.listcategory.ListgCategoryFragment
import com.telrevia.listchapter.ListChapterFragment
import com.telrevia.listlesson.ListLessonActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.stubs.server.Course
import com.telrevia.subcategory.SubCategoryFragment
import com.telrevia.utils.Constants
import com.viewpagerindicator.CirclePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The helpers of HomeTest, CourseTest and LessonTest: the course lists, their rows and their error panels. */
abstract class CourseScreens : AppTest() {
    /** Titles (R.id.tvTitleCourse, tvTitleListLesson or tvTitleHomeLogin) of the rows of [list]. */
    fun titles(list: RecyclerView, min: Int = 1): List<String> = rows(list, min).mapNotNull { row ->
        listOf(R.id.tvTitleCourse, R.id.tvTitleListLesson, R.id.tvTitleHomeLogin)
            .firstNotNullOfOrNull { row.findViewById<TextView>(it) }?.text?.toString()
    }

    /** Taps the view [id] (the row itself if 0) of the row of [list] that shows [title]. */
    fun tap(list: RecyclerView, title: String, id: Int = 0) {
        // Matches a row by any of its texts, not only its title, and on a miss fails with every
        // row's texts.
        val row = rows(list).firstOrNull { title in texts(it) } ?: error("no row $title in ${rows(list).map { texts(it) }}")
        (if (id == 0) row else row.findViewById(id)).performClick()
    }

    /** The fragment of type [T] once it shows, searched through the nested fragment managers of [activity]. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T {
        var found: T? = null
        // found is set on each poll, lastOrNull takes the newest fragment of type T, and the wait
        // ends only once that fragment has a view.
        waitUntil(T::class.java.simpleName) { found = allFragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull(); found?.view != null }
        return found!!
    }

    /**
     * Walks the tree depth first, each fragment followed by all fragments nested in it.
     */
    fun allFragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** The list (R.id.rvListData) of a screen. */
    fun list(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.rvListData)

    /** Scrolls [list] of [first] rows down to its end and returns its titles once the next page has come. */
    fun nextPage(list: RecyclerView, first: Int, total: Int): List<String> {
        rows(list, first)
        scrollToEnd(list)
        // The wait is on the adapter's item count, so total is the count after the next page;
        // nextPage(list, 5, 7) waits for seven items.
        waitUntil("next page") { list.adapter!!.itemCount == total }
        return titles(list)
    }

    /** Intent of [screen] for the course, chapter or part [id], as the course lists send it. */
    fun course(screen: Class<*>, id: Int, title: String = "Course $id"): Intent = Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra(Constants.mDataObject, GetListCourse().apply { ct_id = id; ct_name_kh = title })

    /** The status text a screen [root] shows in place of its list; fails if the list shows. */
    fun status(root: View): String {
        // Fails at once while the list is still visible, so it is called only after the panel has
        // replaced the list.
        assertEquals(View.GONE, root.findViewById<View>(R.id.rvListData).visibility)
        return root.findViewById<TextView>(R.id.tvDataStatusContent).text.toString()
    }

    /** Back on line, taps the retry link of the screen [root] (or does [again]) and returns the titles of the list it shows again, the status gone. */
    fun retry(root: View, again: () -> Unit = { root.findViewById<View>(R.id.rlRefresh).performClick() }): List<String> {
        // retry goes back on line itself, so callers may leave the network off until then.
        online(true)
        again()
        val list = root.findViewById<RecyclerView>(R.id.rvListData)
        waitUntil("list shown again") { list.visibility == View.VISIBLE }
        val titles = titles(list)
        // Once the list is back, the whole status container must be hidden, not only its text.
        assertEquals(View.GONE, root.findViewById<View>(R.id.lyCheckDataStatusContent).visibility)
        return titles
    }

    /** Pulls the list of [screen] down to refresh it. */
    fun pull(screen: Any) = (screen as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

@RunWith(RobolectricTestRunner::class)
class HomeTest : CourseScreens() {

    @Test
    fun homeSliderAndCourseListLeadThroughCategoriesAndChaptersToALesson() {
        val main = logIn()
        val slider = main.findViewById<ViewPager>(R.id.pager)
        // The slider shows three slides once its data have arrived.
        waitUntil("slider") { slider.adapter?.count == 3 }
        // The indicator is laid out and drawn on a 1080 by 60 bitmap, and the canvas shadow counts
        // the circles painted, at least one per slide.
        val canvas = Canvas(Bitmap.createBitmap(1080, 60, Bitmap.Config.ARGB_8888))
        main.findViewById<CirclePageIndicator>(R.id.indicator).apply { layout(0, 0, 1080, 60) }.draw(canvas)
        assertTrue("a dot for each slide", shadowOf(canvas).circlePaintHistoryCount >= 3)
        assertEquals(listOf("Business Basics", "Leadership", "Digital Skills"), titles(main.findViewById(R.id.rvListHome), 3))

        // A home course opens the category fragment with the course name as its toolbar title.
        tap(main.findViewById(R.id.rvListHome), "Business Basics", R.id.clHomeLogin)
        val categories = shown<ListgCategoryFragment>(main)
        assertEquals("Business Basics", categories.requireView().findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        assertEquals(listOf("Marketing", "Finance"), titles(list(categories), 2))
        tap(list(categories), "Marketing", R.id.clListCourse)
        val subCategories = shown<SubCategoryFragment>(main)
        assertEquals(listOf("Digital Marketing", "Sales"), titles(list(subCategories), 2))
        tap(list(subCategories), "Digital Marketing", R.id.clListCourse)
        val chapters = shown<ListChapterFragment>(main)
        assertEquals(listOf("Chapter 1: Social Media", "Chapter 2: Advertising"), titles(list(chapters), 2))

        tap(list(chapters), "Chapter 1: Social Media", R.id.lyListCourse)
        // The chapter row starts ListVideoActivity, which is built from that intent so its list
        // can be read.
        val videos = Robolectric.buildActivity(ListVideoActivity::class.java, nextStarted(main)).setup().get()
        assertEquals(listOf("Choosing your channels", "Posting plan", "Measuring reach"), titles(videos.findViewById(R.id.rvListData), 3))
        tap(videos.findViewById(R.id.rvListData), "Choosing your channels", R.id.lyListVideo)
        val lesson = nextStarted(videos)
        assertEquals(DetailActivity::class.java.name, lesson.component?.className)
        assertEquals(1001, (lesson.getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)
    }

    @Test
    fun chapterRowsOpenBankAccountsWhenNotBoughtAndPartsWhenTheyHaveSome() {
        // Each pair is the titles tapped from home down to a chapter and the screen that chapter
        // must start.
        for ((path, opened) in listOf(
            listOf("Business Basics", "Finance", "Accounting", "Chapter 1: Bookkeeping") to PaymentCompanyActivity::class.java,
            listOf("Leadership", "Team Leadership", "Leading People", "Chapter 1: Motivation") to ListLessonActivity::class.java
        )) {
            // Each path logs in afresh, so the second does not begin from the first one's screens.
            val main = logIn()
            tap(main.findViewById(R.id.rvListHome), path[0], R.id.clHomeLogin)
            tap(list(shown<ListgCategoryFragment>(main)), path[1], R.id.clListCourse)
            tap(list(shown<SubCategoryFragment>(main)), path[2], R.id.clListCourse)
            tap(list(shown<ListChapterFragment>(main)), path[3], R.id.lyListCourse)
            assertEquals(opened.name, nextStarted(main).component?.className)
        }
    }

    @Test
    fun scrollingToTheEndOfCategoriesSubCategoriesAndChaptersLoadsTheNextPage() {
        // more makes five courses, ids first+1 to first+5, named More and the id, under the given
        // parent and home.
        fun more(first: Int, parent: Int, home: Int = 0) =
            (1..5).map { Course(ct_id = first + it, ct_name_kh = "More ${first + it}", ct_type = 1, parent_id = parent, home_id = home) }
        // Each of the three levels gets five more entries after its two, so its second page brings
        // the count to seven, ending with More 905, 915 or 925.
        server.data.courses += more(900, 0, home = 1) + more(910, 101) + more(920, 111)
        val main = logIn()
        tap(main.findViewById(R.id.rvListHome), "Business Basics", R.id.clHomeLogin)
        assertEquals("More 905", nextPage(list(shown<ListgCategoryFragment>(main)), 5, 7).last())
        tap(list(shown<ListgCategoryFragment>(main)), "Marketing", R.id.clListCourse)
        assertEquals("More 915", nextPage(list(shown<SubCategoryFragment>(main)), 5, 7).last())
        tap(list(shown<SubCategoryFragment>(main)), "Digital Marketing", R.id.clListCourse)
        assertEquals("More 925", nextPage(list(shown<ListChapterFragment>(main)), 5, 7).last())
    }

    @Test
    fun homeCourseScreensShowExpiredSessionNoConnectionWithRetryAndNotFound() {
        // Removing every course under parent 111 empties the Digital Marketing chapter list;
        // removed keeps them to be put back at the end.
        val removed = server.data.courses.filter { it.parent_id == 111 }
        server.data.courses.removeAll(removed)
        val guest = startMain()
        tap(guest.findViewById(R.id.rvListHome), "Business Basics", R.id.clHomeLogin)
        // A guest who taps a home course gets the expired-session dialog instead of the
        // categories.
        waitUntil("expired dialog") { latestDialog()?.isShowing == true }
        assertTrue(texts(latestDialog()!!.window!!.decorView).any { "session has ended" in it })

        val main = logIn()
        val noConnection = main.getString(R.string.no_internet_connection_string)
        // With the network off before the first tap, each screen opens straight onto the
        // no-connection panel.
        online(false)
        /** Opened offline, [screen] says so, then shows [titles] on retry, and again on a pull after another offline pull. */
        fun comesBack(screen: Fragment, titles: List<String>) {
            assertEquals(noConnection, status(screen.requireView()))
            assertEquals(titles, retry(screen.requireView()))
            online(false)
            pull(screen)
            assertEquals(titles, retry(screen.requireView()) { pull(screen) })
            // comesBack ends with the network off, so the next screen also opens offline.
            online(false)
        }
        tap(main.findViewById(R.id.rvListHome), "Business Basics", R.id.clHomeLogin)
        val categories = shown<ListgCategoryFragment>(main)
        comesBack(categories, listOf("Marketing", "Finance"))
        tap(list(categories), "Marketing", R.id.clListCourse)
        val subCategories = shown<SubCategoryFragment>(main)
        comesBack(subCategories, listOf("Digital Marketing", "Sales"))
        tap(list(subCategories), "Digital Marketing", R.id.clListCourse)
        val chapterScreen = shown<ListChapterFragment>(main)
        val chapters = chapterScreen.requireView()
        // The chapters screen opened offline and is retried on line below; because its courses
        // were removed, the answer is empty and the not-found text shows.
        assertEquals(noConnection, status(chapters))
        online(true)
        chapters.findViewById<View>(R.id.rlRefresh).performClick()
        val notFound = main.getString(R.string.text_data_not_found_string)
        waitUntil("not found") { chapters.findViewById<TextView>(R.id.tvDataStatusContent).text == notFound }
        assertEquals(notFound, status(chapters))
        // With failing on, a pull replaces the not-found text with the failure text.
        failing(true)
        pull(chapterScreen)
        waitUntil("failed") { chapters.findViewById<TextView>(R.id.tvDataStatusContent).text == main.getString(R.string.text_data_failed_string) }
        failing(false)
        server.data.courses += removed
        // With the server working and the chapters put back, a pull brings the list back and hides
        // the panel.
        assertEquals(listOf("Chapter 1: Social Media", "Chapter 2: Advertising"), retry(chapters) { pull(chapterScreen) })
    }

    @Test
    fun leavingCategoriesSubCategoriesOrChaptersBeforeTheirAnswerComesDoesNotCrash() {
        val main = logIn()
        // The newest fragment of the given class anywhere in the main screen's fragment tree.
        fun opened(screen: Class<*>) = allFragments(main.supportFragmentManager).last { screen.isInstance(it) }
        var from = main.findViewById<RecyclerView>(R.id.rvListHome)
        val errors = uncaught {
            for ((title, id, screen) in listOf(Triple("Business Basics", R.id.clHomeLogin, ListgCategoryFragment::class.java),
                    Triple("Marketing", R.id.clListCourse, SubCategoryFragment::class.java), Triple("Digital Marketing", R.id.clListCourse, ListChapterFragment::class.java))) {
                rows(from)
                // The stand-in answers nothing while the test holds it: the screen is left before its answer comes.
                synchronized(server) {
                    // Each idle runs the tap, and then the back press, on the main looper while
                    // the answer is still held.
                    tap(from, title, id)
                    shadowOf(Looper.getMainLooper()).idle()
                    opened(screen).requireView().findViewById<View>(R.id.vwBackPressToolBar).performClick()
                    shadowOf(Looper.getMainLooper()).idle()
                }
                // With the lock released, the same row is opened again and this time loads, so the
                // next level is reached from its list.
                tap(from, title, id)
                shadowOf(Looper.getMainLooper()).idle()
                from = list(opened(screen))
            }
            rows(from)
        }
        // The list of throwables uncaught returns must be empty.
        assertEquals(listOf<Throwable>(), errors)
    }
}
