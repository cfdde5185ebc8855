package com.telrevia

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.navigationdrawer.NavigationDrawerFragment
import com.telrevia.notification.NotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {

    /**
     * The !! fails the test if no detail fragment is in the frame, for example when it is called
     * before the looper has committed the transaction.
     */
    private fun detail(notifications: NotificationFragment) =
        notifications.childFragmentManager.findFragmentById(R.id.flContentNotification)!!.requireView()

    @Test
    fun userReadsANotificationWhichTheServerMarksRead() {
        val main = startMain()
        val notifications = openTab<NotificationFragment>(main, 3)
        val list = notifications.requireView().findViewById<RecyclerView>(R.id.recycler_view_notification)
        // The first page must hold at least five rows; only row 0 is checked and then opened.
        val first = rows(list, 5)[0]
        assertEquals(listOf("New course: Public Speaking", "Public Speaking is now open in Short courses.", "2024-04-18"),
            listOf(R.id.tvTitleNotificationList, R.id.tvDescriptionNotificationList, R.id.tvDateNotification)
                .map { first.findViewById<TextView>(it).text.toString() })

        first.performClick()
        // The click adds the detail fragment, and the looper must run before it can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val detail = notifications.childFragmentManager.findFragmentById(R.id.flContentNotification)!!.requireView()
        val title = detail.findViewById<TextView>(R.id.tvTitleNotification)
        // The detail is filled in only after the server answers, so the test waits for the title.
        waitUntil("detail") { title.text == "New course: Public Speaking" }
        assertEquals("Public Speaking is now open in Short courses.", detail.findViewById<TextView>(R.id.tvDescriptionNotification).text.toString())
        assertEquals("2024-04-18", detail.findViewById<TextView>(R.id.tvDateNotification).text.toString())
        // readNotifications is compared as a set, so this checks which ids were marked read, not
        // how many times.
        assertEquals(setOf(901), server.readNotifications)
        val tabBar = main.findViewById<View>(R.id.bottomNavigationTabLayoutUser)
        // While the detail is open, the bottom tab bar must be hidden.
        assertFalse(tabBar.isShown)

        detail.findViewById<View>(R.id.vwBackPressToolBar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back must remove the detail fragment from the frame and bring back the list and the tab
        // bar.
        assertEquals(null, notifications.childFragmentManager.findFragmentById(R.id.flContentNotification))
        assertTrue(tabBar.isShown)
        assertTrue(list.isShown)
    }

    @Test
    fun notificationsComeBackAfterNoNetworkAndLoadTheNextPage() {
        val main = startMain()
        // The network goes off before the tab opens, so the first load fails.
        online(false)
        val notifications = openTab<NotificationFragment>(main, 3).requireView()
        val status = notifications.findViewById<TextView>(R.id.text_content_progress_recycler_view)
        waitUntil("no-network panel") { status.isShown && status.text == main.getString(R.string.no_internet_connection_string) }

        online(true)
        // The refresh area must request the list again once the network is back.
        notifications.findViewById<View>(R.id.relative_layout_refresh_recycler_view).performClick()
        val list = notifications.findViewById<RecyclerView>(R.id.recycler_view_notification)
        assertEquals(5, rows(list, 5).size)
        assertTrue(list.isShown)
        assertFalse(status.isShown)

        // Reaching the end must fetch the second page: 5 rows plus 2 more gives 7, and the last
        // row, at index 6, comes from that page.
        scrollToEnd(list)
        waitUntil("second page") { list.adapter!!.itemCount == 7 }
        val last = rows(list, 7)[6].findViewById<TextView>(R.id.tvTitleNotificationList).text.toString()
        assertEquals("Welcome", last)
    }

    @Test
    fun notificationShowsNoConnectionOrAFailureWithRetry() {
        val main = startMain()
        val notifications = openTab<NotificationFragment>(main, 3)
        val first = rows(notifications.requireView().findViewById(R.id.recycler_view_notification), 5)[0]
        // The list is already loaded, so only the detail request meets no connection.
        online(false)
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var detail = detail(notifications)
        assertEquals(main.getString(R.string.no_internet_connection_string), shownText(detail, R.id.tvDataStatusContent))
        online(true)
        // The retry area in the detail must load the notification once the network is back.
        detail.findViewById<View>(R.id.rlRefresh).performClick()
        waitUntil("detail") { shownText(detail, R.id.tvTitleNotification) == "New course: Public Speaking" }
        // After a successful load the status panel must report nothing.
        assertEquals(null, shownText(detail, R.id.tvDataStatusContent))

        detail.findViewById<View>(R.id.vwBackPressToolBar).performClick()
        // With the server stopped, the failure must give the failed-data message, which is
        // different from the no-connection message.
        server.stop()
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail is looked up again because the reopened notification is a new fragment.
        detail = detail(notifications)
        waitUntil("failure panel") { shownText(detail, R.id.tvDataStatusContent) == main.getString(R.string.text_data_failed_string) }
    }

    @Test
    fun leavingANotificationOrTheAppWhileItLoadsCrashesNothing() {
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val notifications = openTab<NotificationFragment>(app.get(), 3)
        val first = rows(notifications.requireView().findViewById(R.id.recycler_view_notification), 5)[0]
        val errors = uncaught(1500) {
            // The detail is opened and left while the server lock is held, so it is gone before
            // its answer can arrive.
            synchronized(server) {
                first.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                detail(notifications).findViewById<View>(R.id.vwBackPressToolBar).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            // A second opening after the early exit must still load normally.
            first.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val detail = detail(notifications)
            waitUntil("detail") { shownText(detail, R.id.tvTitleNotification) == "New course: Public Speaking" }
            detail.findViewById<View>(R.id.vwBackPressToolBar).performClick()
            // Back to the alerts from the menu, and out of the app within the second.
            openTab<NavigationDrawerFragment>(app.get(), 4)
            openTab<NotificationFragment>(app.get(), 3)
            app.pause().stop().destroy()
        }
        assertEquals(listOf<Throwable>(), errors)
    }
}
