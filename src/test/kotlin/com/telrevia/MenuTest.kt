/*
 * Checks the navigation drawer on bottom tab 4. Each menu row must open its screen inside the
 * drawer's content frame and hide the bottom tab bar. The toolbar's back view must then bring back
 * both the menu and the bar. open clicks a row, drains the main looper and returns the view placed
 * in flContentNavigationDrawer, and rowShown reads a row's visibility. The other tests cover
 * log-out offline and online, the guest menu, and backing out of screens while they load, with the
 * steps that leave early run inside synchronized(server).
 */
package com.telrevia

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telrevia.home.ListHomeFragment
import com.telrevia.login.LoginActivity
import com.telrevia.navigationdrawer.NavigationDrawerFragment
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {

    /** Taps menu row [row] and returns the view of the screen it opens. */
    private fun open(menu: NavigationDrawerFragment, row: Int): View {
        // The click commits a child fragment transaction that only takes effect when the main
        // looper runs, so idle() must come before the lookup or the frame would not yet hold the
        // new screen.
        menu.requireView().findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The !! makes the test fail at once if the click put no fragment in the content frame.
        return menu.childFragmentManager.findFragmentById(R.id.flContentNavigationDrawer)!!.requireView()
    }

    /**
     * isShown is true only when the view and all of its ancestors are visible, so a row inside a
     * hidden menu counts as not shown.
     */
    private fun rowShown(menu: NavigationDrawerFragment, row: Int) = menu.requireView().findViewById<View>(row).isShown

    @Test
    fun userOpensEachMenuScreenUnderItsOwnTitleAndComesBack() {
        // A logged-in user is needed so the menu shows the rows meant for members.
        val main = logIn()
        val menu = openTab<NavigationDrawerFragment>(main, 4)
        val tabBar = main.findViewById<View>(R.id.bottomNavigationTabLayoutUser)
        // Each Triple holds a menu row id, the string id of the title its screen must show, and an
        // extra check run on that screen. An empty lambda means only the title, the hidden bar and
        // the way back are tested.
        val screens = listOf<Triple<Int, Int, (View) -> Unit>>(
            Triple(R.id.tvProfileNavigationDrawer, R.string.title_profile_string) { screen ->
                assertTrue(texts(screen).contains("Sok Dara"))
                assertEquals("012345678", screen.findViewById<TextView>(R.id.tvTel).text.toString())
            },
            Triple(R.id.tvAboutNavigationDrawer, R.string.text_about_us_string) { screen ->
                waitUntil("company info") { texts(screen).contains("No. 12, Street 310, Phnom Penh, Cambodia") }
                // The first argument prints every text found on the screen if the check fails,
                // which shows what the screen held instead.
                assertTrue(texts(screen).toString(), texts(screen).containsAll(listOf("+855 23 000 000", "info@telrevia.example",
                    "https://www.telrevia.example", "Version " + BuildConfig.VERSION_NAME)))
                // The social-media icon and the e-mail line must each start an Intent; only the
                // data string of each Intent is compared.
                screen.findViewById<View>(R.id.ivFacebookAboutUs).performClick()
                assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/telrevia", nextStarted(main).dataString)
                screen.findViewById<View>(R.id.tvEmail).performClick()
                assertEquals("mailto:info@telrevia.example", nextStarted(main).dataString)
            },
            Triple(R.id.tvFounderNavigationDrawer, R.string.text_message_founder_string) { screen ->
                waitUntil("founder's message") { texts(screen).contains("Founder of Telrevia") }
            },
            Triple(R.id.tvEventNavigationDrawer, R.string.text_event_string) {},
            Triple(R.id.tvLiveNavigationDrawer, R.string.text_live_string) {},
            Triple(R.id.tvChatNavigationDrawer, R.string.text_chat_string) {},
            Triple(R.id.tvHelpNavigationDrawer, R.string.text_help_string) {},
            Triple(R.id.tvSettingNavigationDrawer, R.string.text_setting_string) {}
        )
        // Every screen opens from the same menu fragment, so the back press at the end of each
        // pass must restore the menu before the next row can be clicked.
        for ((row, title, check) in screens) {
            val screen = open(menu, row)
            assertEquals(main.getString(title), screen.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
            // While a menu screen is open, the bottom tab bar must be hidden.
            assertFalse(tabBar.isShown)
            check(screen)
            // Back is pressed, then the looper is drained so the pop is applied before the row and
            // the bar are checked.
            screen.findViewById<View>(R.id.vwBackPressToolBar).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(rowShown(menu, row))
            assertTrue(tabBar.isShown)
        }
    }

    @Test
    fun userLogsOutWhichEndsTheSessionOnTheServer() {
        val main = logIn()
        val menu = openTab<NavigationDrawerFragment>(main, 4)
        // Logged in, the menu offers Profile and hides the log-in row.
        assertTrue(rowShown(menu, R.id.tvProfileNavigationDrawer) && !rowShown(menu, R.id.tvLoginNavigationDrawer))
        // Offline, log-out must stop at the no-connection dialog and leave the one session token
        // on the server untouched.
        online(false)
        menu.requireView().findViewById<View>(R.id.tvLogOutNavigationDrawer).performClick()
        assertEquals(main.getString(R.string.no_internet_connection_string),
            latestDialog()!!.findViewById<TextView>(R.id.tvTitleDialogValidation).text.toString())
        assertEquals(1, server.tokens.size)

        online(true)
        menu.requireView().findViewById<View>(R.id.tvLogOutNavigationDrawer).performClick()
        // Log-out is only complete once the log-in screen starts, which happens after the server
        // answers, so the test waits for the started activity.
        waitUntil("log in screen") { shadowOf(main).peekNextStartedActivity() != null }
        val login = nextStarted(main)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The flags are compared for equality here, not bit by bit, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        // The session must end in three places: the server's token set, the saved token, and the
        // in-memory Constants.mGetToken, which is reset to an empty string.
        assertTrue(server.tokens.isEmpty())
        assertNull(savedToken())
        assertEquals("", Constants.mGetToken)
        assertTrue(main.isFinishing)
    }

    @Test
    fun guestMenuOffersLogInAndStaysAGuestAfterTheProfileScreen() {
        // With no log-in, the menu must offer Log in and hide Log out.
        val main = startMain()
        var menu = openTab<NavigationDrawerFragment>(main, 4)
        assertTrue(rowShown(menu, R.id.tvLoginNavigationDrawer))
        assertFalse(rowShown(menu, R.id.tvLogOutNavigationDrawer))
        // The log-in row starts LoginActivity; the menu fragment is still used below.
        menu.requireView().findViewById<View>(R.id.tvLoginNavigationDrawer).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component?.className)

        // The profile screen read with no saved user keeps the guest's empty token.
        open(menu, R.id.tvProfileNavigationDrawer).findViewById<View>(R.id.vwBackPressToolBar).performClick()
        // Leaving for home and coming back to tab 4 reads the row visibility again after the
        // profile screen has been opened.
        openTab<ListHomeFragment>(main, 0)
        menu = openTab(main, 4)
        assertTrue(rowShown(menu, R.id.tvLoginNavigationDrawer))
        assertFalse(rowShown(menu, R.id.tvLogOutNavigationDrawer))
        // Reading the profile screen with no saved user must not change the guest's empty token.
        assertEquals("", Constants.mGetToken)
    }

    @Test
    fun leavingTheFounderMessageOrAboutUsWhileItLoadsCrashesNothing() {
        val menu = openTab<NavigationDrawerFragment>(startMain(), 4)
        // The throwables that uncaught returns for the block must make up an empty list.
        val errors = uncaught {
            // Each pair is a row and a text that only appears once that screen's data has loaded.
            for ((row, text) in listOf(R.id.tvFounderNavigationDrawer to "Founder of Telrevia", R.id.tvAboutNavigationDrawer to "+855 23 000 000")) {
                // The screen is opened and left at once while the server lock is held, so it is
                // gone before its data can come back; it is then opened again and must load
                // normally.
                synchronized(server) { open(menu, row).findViewById<View>(R.id.vwBackPressToolBar).performClick() }
                val screen = open(menu, row)
                // Seeing the text proves the second opening loaded, even after the first one was
                // left mid-load.
                waitUntil("the screen opened again") { texts(screen).contains(text) }
                screen.findViewById<View>(R.id.vwBackPressToolBar).performClick()
            }
        }
        assertEquals(listOf<Throwable>(), errors)
    }
}
