package com.telrevia

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.login.LoginActivity
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * Both fields are set before the click, so the click handler reads the values given here; each
     * call overwrites what an earlier call left in the fields.
     */
    private fun submit(login: LoginActivity, phone: String, password: String) {
        login.findViewById<EditText>(R.id.etPhoneLogin).setText(phone)
        login.findViewById<EditText>(R.id.etPasswordLogin).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
    }

    /**
     * Row 0 is taken, so the short-course list must already hold at least one row; the effect of
     * the click is read afterwards from the next started Intent.
     */
    private fun tapFirstShortCourse(main: MainActivity) =
        rows(homeTab(main, 0).requireView().findViewById<RecyclerView>(R.id.short_course_recycler_view))[0]
            .findViewById<View>(R.id.clListCourse).performClick()

    @Test
    fun guestTappingShortCourseLogsInAndComesBackKnownToTheServer() {
        // Course 201 is registered as owned before the main screen starts, so its list can later
        // mark it bought once the user is known.
        server.owned.add(StandInServer.Owned(1, 1, 201))
        val main = startMain()
        tapFirstShortCourse(main)
        // As a guest, the tap must lead to the log-in screen instead of the chapter list; that
        // Intent is reused to build the screen, so it keeps any extras the tap added.
        val toLogin = nextStarted(main)
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()

        // Wrong password first: the server's own message must reach the validation dialog, and no
        // token may be saved.
        submit(login, "012345678", "654321")
        waitUntil("server message") { dialogText(R.id.tvTitleDialogValidation) == "The phone number or password is not correct." }
        assertNull(savedToken())

        // With the right password, log-in must start MainActivity, finish itself, and save a token
        // that the server issued.
        submit(login, "012345678", "123456")
        waitUntil("log in") { shadowOf(login).peekNextStartedActivity() != null }
        val back = nextStarted(login)
        assertEquals(MainActivity::class.java.name, back.component?.className)
        // In Kotlin, infix and binds tighter than !=, so this tests the CLEAR_TASK bit alone and
        // allows other flags beside it.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && login.isFinishing)
        val token = savedToken()!!
        assertTrue(token in server.tokens)

        // The main screen rebuilt from the returned Intent must load the saved token into
        // Constants.mGetToken before its list is requested.
        val again = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        assertEquals(token, Constants.mGetToken)
        // The course shows as bought only if the list request carried the token.
        tapFirstShortCourse(again)
        assertEquals(ListChapterActivity::class.java.name, nextStarted(again).component?.className)
    }

    @Test
    fun logInWithAnEmptyFieldOrNoNetworkShowsMessageAndSendsNothing() {
        // Built with no Intent, so the screen starts as a direct launch would.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A phone of one space must already count as empty and give the empty-phone message.
        submit(login, " ", "123456")
        assertEquals(login.getString(R.string.text_login_empty_phone_string), dialogText(R.id.tvTitleDialogValidation))
        submit(login, "012345678", "")
        assertEquals(login.getString(R.string.text_login_empty_password_string), dialogText(R.id.tvTitleDialogValidation))
        // With both fields valid, being offline is the only thing left to refuse the attempt;
        // afterwards the server must hold no token and no screen may have started.
        online(false)
        submit(login, "012345678", "123456")
        assertEquals(login.getString(R.string.no_internet_connection_string), dialogText(R.id.tvTitleDialogValidation))
        assertTrue(server.tokens.isEmpty())
        assertNull(shadowOf(login).peekNextStartedActivity())
    }
}
