package com.telrevia

import com.google.android.material.tabs.TabLayout
import com.telrevia.home.ListHomeFragment
import com.telrevia.listmycourse.ListMyCourseFragment
import com.telrevia.navigationdrawer.NavigationDrawerFragment
import com.telrevia.notification.NotificationFragment
import com.telrevia.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun startShowsFiveBottomTabsOpeningTheirScreens() {
        val activity = startMain()
        val tabs = activity.findViewById<TabLayout>(R.id.bottomNavigationTabLayoutUser)
        assertEquals(5, tabs.tabCount)
        val pager = activity.findViewById<com.telrevia.utils.CustomTabViewPager>(R.id.mainContainerViewPagerUser)
        val expected = listOf(ListHomeFragment::class.java, ListMyCourseFragment::class.java, SearchFragment::class.java,
            NotificationFragment::class.java, NavigationDrawerFragment::class.java)
        expected.forEachIndexed { index, type -> assertEquals(type, pager.adapter!!.instantiateItem(pager, index).javaClass) }
    }

    /** Recreated, as on rotation, the activity shows the home courses again; the home screens it drops throw nothing. */
    @Test
    fun recreatedShowsTheHomeCoursesAgain() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        rows(first.get().findViewById(R.id.rvListHome))
        assertEquals(emptyList<Throwable>(), uncaught(500, "com.telrevia.home.") {
            assertTrue(rows(first.recreate().get().findViewById(R.id.rvListHome)).isNotEmpty())
        })
    }

    /** The user leaves the app within a second of showing Member, while Short courses (built beside it) loads. */
    @Test
    fun leavingWhileTheHomeScreenLoadsCrashesNothing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Only what the home screens throw counts here (My courses is built beside Home too).
        assertEquals(emptyList<Throwable>(), uncaught(1500, "com.telrevia.home.") {
            synchronized(server) { homeTab(main.get(), 1); main.pause().stop().destroy() }
        })
    }
}
