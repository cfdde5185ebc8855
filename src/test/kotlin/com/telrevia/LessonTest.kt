/*
 * Tests the lesson screen: playback speed, full screen, related lessons and their status panel,
 * and the move to the next lesson at the end of one. It also tests the YouTube full-screen screen
 * reached from My courses. openLesson builds the video list of a chapter, taps a lesson and builds
 * DetailActivity from the intent that list sent, then pauses the player while the server is held.
 * The player, media and title extensions read the ExoPlayer of DetailActivity, the file name of
 * its current media and its title view.
 */
package com.telrevia

import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.telrevia.detail.DetailActivity
import com.telrevia.listmycourse.smarttabbar.videos.ListVideosMyCourseFragment
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.stubs.server.StandInServer
import com.telrevia.utils.Constants
import com.telrevia.videofullscreen.VideoFullScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LessonTest : CourseScreens() {

    /** Opens the lesson [title] from the video list of chapter [chapter] ([offline] once the list shows), and pauses it. */
    private fun openLesson(chapter: Int, title: String, offline: Boolean = false): ActivityController<DetailActivity> {
        // course gives ListVideoActivity the chapter as a GetListCourse whose ct_id is chapter.
        val videos = Robolectric.buildActivity(ListVideoActivity::class.java, course(ListVideoActivity::class.java, chapter)).setup().get()
        rows(videos.findViewById(R.id.rvListData))
        // The network is switched only after the list has shown, so only the lesson's own requests
        // run offline.
        online(!offline)
        tap(videos.findViewById(R.id.rvListData), title, R.id.lyListVideo)
        // The stand-in answers nothing while the test holds it, so the lesson cannot load and play to its end (the
        // audio stand-in plays at once) before the user pauses it.
        return synchronized(server) {
            Robolectric.buildActivity(DetailActivity::class.java, nextStarted(videos)).setup()
                .also { it.get().findViewById<View>(R.id.exo_pause).performClick() }
        }
    }

    /**
     * player!! fails if the PlayerView has no player attached.
     */
    private fun DetailActivity.player(): Player = findViewById<PlayerView>(R.id.exoplayer).player!!
    /**
     * The last path segment of the current media's uri, such as lesson-1001.wav; with no media it
     * is "null", since toString on a null uri gives that text.
     */
    private fun DetailActivity.media() = player().currentMediaItem?.playbackProperties?.uri.toString().substringAfterLast('/')
    private fun DetailActivity.title() = findViewById<TextView>(R.id.tvTitleVideo).text.toString()

    @Test
    fun lessonPlaysAtItsSpeedFullScreenWithRelatedLessonsFromTheStartThenTheNext() {
        // The speed is reset right after the screen opens, yet the player keeps 1.5, so the value
        // was taken when the lesson started.
        Constants.mSpeedVideo = 1.5f
        val screen = openLesson(121, "Choosing your channels")
        val lesson = screen.get()
        Constants.mSpeedVideo = 1f
        assertEquals("Choosing your channels", lesson.title())
        assertEquals("lesson-1001.wav", lesson.media())
        assertEquals(1.5f, lesson.player().playbackParameters.speed)
        val related = lesson.findViewById<RecyclerView>(R.id.rvListData)
        // The related list holds the chapter's other lessons without the one playing.
        assertEquals(listOf("Posting plan", "Measuring reach"), titles(related, 2))

        // Full screen asks for landscape, but the test applies the landscape configuration itself,
        // after which the app bar is gone and the window is full screen.
        lesson.findViewById<View>(R.id.exo_fullscreen_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lesson.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        screen.configurationChange()
        assertEquals(View.GONE, lesson.findViewById<View>(R.id.mAppBarGeneral).visibility)
        assertTrue(lesson.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        lesson.findViewById<View>(R.id.exit_fullscreen_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lesson.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        screen.configurationChange()
        assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.mAppBarGeneral).visibility)

        // After a seek to 1500 ms and a pause and resume, choosing a related lesson must start it
        // at position 0.
        lesson.player().seekTo(1500)
        screen.pause().resume()
        lesson.findViewById<View>(R.id.exo_pause).performClick()
        tap(related, "Posting plan")
        assertEquals(0L, lesson.player().currentPosition)
        lesson.findViewById<View>(R.id.exo_pause).performClick()
        assertEquals("Posting plan", lesson.title())
        assertEquals("lesson-1002.wav", lesson.media())
        // The related list now begins after the current lesson and wraps around: for 1002 it is
        // 1003 then 1001, and for 1003 below it is 1001 then 1002.
        waitUntil("lessons related to the new one") { titles(related, 2) == listOf("Measuring reach", "Choosing your channels") }

        // Its whole media must have arrived before the server is held, or it can never play to its end.
        waitUntil("lesson loaded") { lesson.player().bufferedPercentage == 100 }
        synchronized(server) {
            lesson.findViewById<View>(R.id.exo_play).performClick()
            // The audio sink lets the last frames play out by the clock, which here moves only when told to.
            waitUntil("next lesson") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); lesson.title() == "Measuring reach" }
            lesson.findViewById<View>(R.id.exo_pause).performClick()
        }
        // Playback went on to lesson-1003, the next in the chapter.
        assertEquals("lesson-1003.wav", lesson.media())
        waitUntil("lessons related to the next one") { titles(related, 2) == listOf("Choosing your channels", "Posting plan") }
    }

    @Test
    fun lessonShowsNoConnectionWithRetryAndNotFoundInPlaceOfRelatedLessons() {
        // Opened offline, the lesson shows the no-connection panel where the related lessons go,
        // and retry on line lists the other two.
        val lesson = openLesson(121, "Choosing your channels", offline = true).get()
        val noConnection = lesson.getString(R.string.no_internet_connection_string)
        assertEquals(noConnection, status(lesson.window.decorView))
        assertEquals(listOf("Posting plan", "Measuring reach"), retry(lesson.window.decorView))
        online(false)
        // A related lesson tapped offline leaves the current lesson playing and shows the panel
        // again.
        tap(lesson.findViewById(R.id.rvListData), "Posting plan")
        assertEquals(noConnection, status(lesson.window.decorView))
        assertEquals("Choosing your channels", lesson.title())
        online(true)

        // Chapter 203 is opened with the lesson Short emails, and its related list ends on the
        // not-found text.
        val alone = openLesson(203, "Short emails").get()
        val notFound = lesson.getString(R.string.text_data_not_found_string)
        waitUntil("not found") { alone.findViewById<TextView>(R.id.tvDataStatusContent).text == notFound }
        assertEquals(notFound, status(alone.window.decorView))
    }

    @Test
    fun aFailedRefreshOfRelatedLessonsKeepsThePlayerShown() {
        val lesson = openLesson(121, "Choosing your channels").get()
        // The related list is loaded before failing is switched on, so the first load succeeds.
        titles(lesson.findViewById(R.id.rvListData), 2)
        failing(true)
        // The indicator is set by hand, so its turning off marks that the failed refresh has
        // finished.
        lesson.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = true
        pull(lesson)
        waitUntil("refresh failed") { !lesson.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing }
        // The failure must leave the player shown.
        assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.lyVideoPlayer).visibility)
    }

    @Test
    fun myVideoOpensAFullScreenYouTubeLessonThatTurnsAndCloses() {
        // The Owned entry for 2001 gives the My videos list the Breathing lesson.
        server.owned.add(StandInServer.Owned(1, 2, 2001))
        val main = logIn()
        // The second bottom tab opens My courses, whose pager's second page holds the My videos
        // list.
        main.findViewById<TabLayout>(R.id.bottomNavigationTabLayoutUser).getTabAt(1)!!.select()
        waitUntil("my courses") { main.findViewById<ViewPager>(R.id.vpMyCourseTabPager) != null }
        main.findViewById<ViewPager>(R.id.vpMyCourseTabPager).currentItem = 1
        val myVideos = shown<ListVideosMyCourseFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvRecyclerView)
        tap(myVideos, "Breathing", R.id.lyListVideo)
        val screen = Robolectric.buildActivity(VideoFullScreenActivity::class.java, nextStarted(main)).setup().get()
        // The player's own full-screen button is in its web page, which does not run here.
        val player = screen.findViewById<YouTubePlayerView>(R.id.youtube_player_view_full_screen)
        // The first toggle turns the screen to landscape and the second turns it back to portrait.
        player.toggleFullScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        player.toggleFullScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        // The close view finishes the screen.
        screen.findViewById<View>(R.id.rlCloseVideoFullScreen).performClick()
        assertTrue(screen.isFinishing)
    }
}
