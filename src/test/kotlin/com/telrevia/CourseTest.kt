package com.telrevia

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telrevia.home.smarttabbar.shortcourse.ShortCourseFragment
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listlesson.ListLessonActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.model.response.GetVideoList
import com.telrevia.stubs.server.Course
import com.telrevia.stubs.server.StandInServer
import com.telrevia.stubs.server.Video
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseTest : CourseScreens() {

    /**
     * The three screens share the rvListData list and the status views, so the paging and status
     * tests loop over them in this order.
     */
    private val mScreens = listOf<Class<out BaseActivity>>(ListChapterActivity::class.java, ListLessonActivity::class.java, ListVideoActivity::class.java)

    @Test
    fun boughtCourseOpensChaptersNestedPartsAndVideosSortedEitherWay() {
        // Course 201, tapped below as Public Speaking, is marked as owned by the logged-in user.
        server.owned.add(StandInServer.Owned(1, 1, 201))
        val main = logIn()
        main.findViewById<ViewPager>(R.id.vpSmartTabPager).currentItem = 0
        val shortCourses = shown<ShortCourseFragment>(main).requireView().findViewById<RecyclerView>(R.id.short_course_recycler_view)
        tap(shortCourses, "Public Speaking", R.id.clListCourse)
        val chapters = Robolectric.buildActivity(ListChapterActivity::class.java, nextStarted(main)).setup().get()
        assertEquals("Public Speaking", chapters.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        val chapterList = chapters.findViewById<RecyclerView>(R.id.rvListData)
        assertEquals(listOf("Chapter 1: Your Voice", "Chapter 2: Body Language"), titles(chapterList, 2))

        // Chapter 2 has parts and opens ListLessonActivity; Chapter 1 below has videos and opens
        // ListVideoActivity directly.
        tap(chapterList, "Chapter 2: Body Language", R.id.lyListCourse)
        val parts = Robolectric.buildActivity(ListLessonActivity::class.java, nextStarted(chapters)).setup().get()
        tap(parts.findViewById(R.id.rvListData), "Part 1: Gestures", R.id.lyListCourse)
        val partVideos = Robolectric.buildActivity(ListVideoActivity::class.java, nextStarted(parts)).setup().get()
        assertEquals(listOf("Open hands"), titles(partVideos.findViewById(R.id.rvListData)))

        tap(chapterList, "Chapter 1: Your Voice", R.id.lyListCourse)
        val videos = Robolectric.buildActivity(ListVideoActivity::class.java, nextStarted(chapters)).setup().get()
        val videoList = videos.findViewById<RecyclerView>(R.id.rvListData)
        assertEquals(listOf("Breathing", "Pace and pauses"), titles(videoList, 2))
        // Each tap of the sort button flips the order; the reordered list comes through the main
        // looper, so it is polled.
        videos.findViewById<View>(R.id.vwSortVideoToolBar).performClick()
        waitUntil("newest first") { titles(videoList, 2) == listOf("Pace and pauses", "Breathing") }
        videos.findViewById<View>(R.id.vwSortVideoToolBar).performClick()
        waitUntil("oldest first") { titles(videoList, 2) == listOf("Breathing", "Pace and pauses") }
        tap(videoList, "Pace and pauses", R.id.lyListVideo)
        // The Serializable extra under mDataObject is the tapped video, lesson 2002.
        assertEquals(2002, (nextStarted(videos).getSerializableExtra(Constants.mDataObject) as GetVideoList).lsn_id)
    }

    @Test
    fun scrollingToTheEndOfChaptersPartsAndVideosLoadsTheNextPage() {
        // Five more chapters under course 201 and five more videos in chapter 211 push each list
        // past its first page, so the last title after paging is the last one added.
        server.data.courses += (1..5).map { Course(ct_id = 930 + it, ct_name_kh = "More ${930 + it}", ct_type = 1, parent_id = 201) }
        server.data.videos += (1..5).map { Video(lsn_id = 9300 + it, lsn_order_no = 2 + it, lsn_title_kh = "More ${9300 + it}", lsn_category_id = 211, ct_type = 1) }
        for ((screen, last) in mScreens.zip(listOf("More 935", "More 935", "More 9305"))) {
            // The video screen takes chapter 211 and the other two take course 201, the ids the
            // added rows belong to.
            val activity = Robolectric.buildActivity(screen, course(screen, if (screen == ListVideoActivity::class.java) 211 else 201)).setup().get()
            assertEquals(screen.simpleName, last, nextPage(activity.findViewById(R.id.rvListData), 5, 7).last())
        }
    }

    @Test
    fun courseScreensShowNoConnectionAndFailureWithRetryAndNotFoundWhenEmpty() {
        for (screen in mScreens) {
            // With the network off before the build, each screen's first load shows the
            // no-connection text.
            online(false)
            val full = course(screen, if (screen == ListVideoActivity::class.java) 211 else 201)
            val activity = Robolectric.buildActivity(screen, full).setup().get()
            val root = activity.window.decorView
            assertEquals(screen.simpleName, activity.getString(R.string.no_internet_connection_string), status(root))
            assertEquals(screen.simpleName, 2, retry(root).size)
            online(false)
            pull(activity)
            assertEquals(screen.simpleName, 2, retry(root) { pull(activity) }.size)
            failing(true)
            pull(activity)
            waitUntil("${screen.simpleName} failed") { activity.findViewById<TextView>(R.id.tvDataStatusContent).text == activity.getString(R.string.text_data_failed_string) }
            failing(false)

            val empty = Robolectric.buildActivity(screen, course(screen, if (screen == ListVideoActivity::class.java) 201 else 211)).setup().get()
            val notFound = activity.getString(R.string.text_data_not_found_string)
            waitUntil("${screen.simpleName} not found") { empty.findViewById<TextView>(R.id.tvDataStatusContent).text == notFound }
            assertEquals(notFound, status(empty.window.decorView))
        }
    }

    @Test
    fun turningTheChapterScreenKeepsItsCourseType() {
        Constants.mCourseType = 2
        // recreate destroys and rebuilds the activity, as a rotation does; the shared course type
        // must still be 2 afterwards.
        Robolectric.buildActivity(ListChapterActivity::class.java, course(ListChapterActivity::class.java, 201)).setup().recreate()
        assertEquals(2, Constants.mCourseType)
    }
}
