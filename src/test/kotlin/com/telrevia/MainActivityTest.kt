package com.telrevia

import com.google.android.material.tabs.TabLayout
import com.telrevia.home.ListHomeFragment
import com.telrevia.listmycourse.ListMyCourseFragment
import com.telrevia.navigationdrawer.NavigationDrawerFragment
import com.telrevia.notification.NotificationFragment
import com.telrevia.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
}
