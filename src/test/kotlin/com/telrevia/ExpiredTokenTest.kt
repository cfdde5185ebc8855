/*
 * Checks that a request the server rejects for its token, from the main screen or the
 * PaymentCompanyActivity screen, shows the expired-session dialog and that its OK button logs the
 * user out. Each test saves a user with a token, opens a screen that sends a request with it, and
 * passes that screen to okLogsOutToLogin. That helper waits for the dialog, checks its message and
 * taps OK. It then checks that the saved token is gone, that a login screen starts on a fresh task
 * and that the old screen finishes.
 */
package com.telrevia

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetDataUser
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpiredTokenTest : AppTest() {

    /** The dialog shows the server's message and the log-in-again text; OK logs out to a cleared login screen. */
    private fun okLogsOutToLogin(screen: Activity) {
        // The dialog appears only after the server's answer has arrived, so the test polls for its
        // title rather than reading it at once.
        waitUntil("expired dialog") { dialogText(R.id.tvTitleExpiredViewDialog) != null }
        assertEquals("Your session has ended or you logged in on another device.\n" + screen.getString(R.string.text_dialog_expired_token_string),
            dialogText(R.id.tvTitleExpiredViewDialog))
        latestDialog()!!.findViewById<View>(R.id.tvYesExpiredViewDialog).performClick()
        assertNull(savedToken())
        val next = nextStarted(screen)
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        val cleared = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Both flags are tested through a mask, so any other flags on the intent do not matter,
        // and the screen that showed the dialog must also be finishing.
        assertTrue(next.flags and cleared == cleared && screen.isFinishing)
    }

    /** A user saved as LoginActivity saves one, with token [token]. */
    private fun savedUser(token: String) {
        // Gson builds a GetDataUser with only its token set, and it is saved under SAVE_DATA_USER.
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication())
            .putObject(AppSharedPreferences.Key.SAVE_DATA_USER, Gson().fromJson("{\"token\":\"$token\"}", GetDataUser::class.java))
    }

    @Test
    fun openingAppWithSessionTheServerEndedShowsDialogAndOkLogsOut() {
        savedUser("ended")
        // MainActivity reads the saved token; the My courses tab asks the server with it.
        okLogsOutToLogin(startMain())
    }

    @Test
    fun tokenOfAnotherDeviceOnBankAccountsShowsDialogAndOkLogsOut() {
        savedUser("t1")
        // The token is set in Constants as well as in the saved user, and the server records it as
        // a session of another device before the screen sends its first request.
        Constants.mGetToken = "t1"
        server.tokens["t1"] = StandInServer.Session(1, "another-device")
        okLogsOutToLogin(Robolectric.buildActivity(PaymentCompanyActivity::class.java).setup().get())
    }
}
