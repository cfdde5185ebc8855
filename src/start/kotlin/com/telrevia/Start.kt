// The README start (not a test, not in the test run): starts the stand-in server on 127.0.0.1, points the
// app at it, starts MainActivity under Robolectric (the app's host here) and prints the first screen's texts.
package com.telrevia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.stubs.server.StandInServer
import com.telrevia.webservice.WebService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val server = StandInServer().start()
        WebService.mUrlLiveServer = server.url
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Answers arrive on the main looper only, so it is idled in 20 ms steps until the home
        // list has rows or 15 s pass; a timeout still prints.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end && (main.findViewById<RecyclerView>(R.id.rvListHome).adapter?.itemCount ?: 0) == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // About a second more of idling lets later answers fill the rest of the screen.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("Telrevia, first screen, served by ${server.url}:")
        printTexts(main.window.decorView, "")
        server.stop()
    }

    /**
     * Depth first, two spaces deeper per level; a view that is not VISIBLE is skipped with all its
     * children, and blank texts are left out.
     */
    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it), "$indent  ") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Running the class through JUnitCore lets the Robolectric runner build the Android
            // environment; the exit code is 0 only on success.
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
