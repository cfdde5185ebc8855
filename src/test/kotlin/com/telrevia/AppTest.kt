package com.telrevia

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.RuntimeEnvironment
import com.telrevia.login.LoginActivity
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Runs each test against a fresh stand-in server on 127.0.0.1, as a guest, with the app pointed at it. */
abstract class AppTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        WebService.mUrlLiveServer = server.url
        Constants.mGetToken = ""
        Constants.mCourseType = 1
    }

    /**
     * Answers still on their way when the server stops arrive now, not in the next test. Then the activities the
     * test left open end, as when the user leaves the app, so that their timers (the home slider's) stop with them.
     */
    @After
    fun stopServer() {
        server.stop()
        runFor(200)
        val open = Stage.values().filter { it != Stage.DESTROYED }.flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
        open.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    }

    /** Runs the main looper until [done] holds: network answers arrive on it only. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Runs the main looper for [millis] ms of real time, so that timers and answers due meanwhile come. */
    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitUntil("$millis ms") { System.currentTimeMillis() > end }
    }

    /** Runs [steps], then the main looper for [millis] ms more of real time (for the screens' timers and answers), and
     * returns what code of package [from] threw meanwhile on the main thread that nothing caught: on a device each
     * closes the app. */
    fun uncaught(millis: Long = 0, from: String = "com.telrevia.", steps: () -> Unit): List<Throwable> {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        val thrown = mutableListOf<Throwable>()
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> thrown += e }
        try {
            steps()
            runFor(millis)
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        return thrown.filter { "at $from" in it.stackTraceToString() }
    }

    /** Has the stand-in answer 404 to every call of the app ([on]) or not. */
    fun failing(on: Boolean) { WebService.mUrlLiveServer = if (on) server.url.replace("/v2/", "/v0/") else server.url }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Logs in through LoginActivity and returns the MainActivity it starts. */
    fun logIn(phone: String = "012345678", password: String = "123456"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etPhoneLogin).setText(phone)
        login.findViewById<EditText>(R.id.etPasswordLogin).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitUntil("log in") { shadowOf(login).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    fun savedToken(): String? = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication())
        .getObject(AppSharedPreferences.Key.SAVE_DATA_USER)?.token

    /** Texts of the TextViews under [view], in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of TextView [id] under [view] while it shows, else null. */
    fun shownText(view: View, id: Int): String? = view.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** Waits for [list] to show rows, lays them out, and returns the row views. */
    fun rows(list: RecyclerView, min: Int = 1): List<View> {
        waitUntil("rows") { (list.adapter?.itemCount ?: 0) >= min }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Scrolls [list] down to its last row once it has rows, as a user does to load the next page. */
    fun scrollToEnd(list: RecyclerView) {
        rows(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 150)
        list.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Turns the network off or back on. */
    fun online(on: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity ?: error("no activity started")

    /** Shows home tab [index] (ListHomeFragment's smart tab pager) and returns its fragment. */
    fun homeTab(main: MainActivity, index: Int): androidx.fragment.app.Fragment {
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpSmartTabPager)
        pager.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return (pager.adapter as com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter).getPage(index)
    }
}

/** The text of view [id] in the dialog shown last, or null. */
fun dialogText(id: Int): String? = latestDialog()?.findViewById<TextView>(id)?.text?.toString()

/** The dialog of this test's app shown last: an answer left over from an earlier test may still show one. */
fun latestDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
    .lastOrNull { it.context.applicationContext === RuntimeEnvironment.getApplication() }

/** Selects bottom tab [index] of [main] and returns the tab's fragment. */
inline fun <reified T : androidx.fragment.app.Fragment> openTab(main: MainActivity, index: Int): T {
    main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.bottomNavigationTabLayoutUser).getTabAt(index)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().single()
}

