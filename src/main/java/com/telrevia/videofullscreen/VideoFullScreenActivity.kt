/*
 * Shows one lesson video in a full-screen YouTube player. onCreate reads a serialized GetVideoList
 * from the launching intent and copies its fields into this activity's properties. It then builds
 * the player, whose ready callback loads the stored YouTube string, so those fields must be filled
 * before initYoutube runs. Full-screen callbacks switch the view state and lock the orientation to
 * match, and the close button finishes the activity.
 */
package com.telrevia.videofullscreen

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.Constants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class VideoFullScreenActivity : BaseActivity() {
    private var mGetLessonId = 0
    private var mYouTubePlayer: YouTubePlayer? = null
    private var mGetOrderNo: Int? = 0
    private var mGetTitleVideoPlayer: String? = ""
    private var mGeYoutubeUrl: String? = ""
    private var mGetDataObject: GetVideoList? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_full_screen)
        // Passing FLAG_FULLSCREEN as both value and mask turns on only that flag and leaves the
        // other window flags as they are.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The extra is required: the cast to the non-null GetVideoList type throws if the intent
        // holds no object under Constants.mDataObject.
        mGetDataObject =
            intent?.getSerializableExtra(Constants.mDataObject) as GetVideoList
        mGetDataObject?.let { setUpDataInTextView(it) }
        // Called after the fields are filled, so the ready callback finds mGeYoutubeUrl already
        // set.
        initYoutube()
        // Action On Click Close Full Screen
        findViewById<RelativeLayout>(R.id.rlCloseVideoFullScreen).setOnClickListener {
            finish()
        }
    }

    // Set Up Data From Video Object
    private fun setUpDataInTextView(getVideoList: GetVideoList) {
        mGetTitleVideoPlayer = getVideoList.lsn_title_kh
        mGeYoutubeUrl = getVideoList.lsn_youtube_url
        // lsn_id must be non-null, because the !! throws otherwise.
        mGetLessonId = getVideoList.lsn_id!!
        mGetOrderNo = getVideoList.lsn_order_no
    }

    // Init Youtube
    private fun initYoutube() {
        val youtubePlayerViewFullScreen =
            findViewById<YouTubePlayerView>(R.id.youtube_player_view_full_screen)
        // Registers the view as a lifecycle observer so the player follows this activity's
        // lifecycle events.
        lifecycle.addObserver(youtubePlayerViewFullScreen)
        youtubePlayerViewFullScreen.addYouTubePlayerListener(object :
            AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                mYouTubePlayer = youTubePlayer
                // Playback starts at 0 seconds with the stored string as the video to load.
                mYouTubePlayer?.loadVideo(mGeYoutubeUrl.toString(), 0f)
            }
        })

        // Youtube full Screen Player View
        youtubePlayerViewFullScreen?.addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {
                youtubePlayerViewFullScreen.enterFullScreen()
                // Landscape is forced while in full screen and portrait on exit, so the
                // orientation follows the view's full-screen state.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onYouTubePlayerExitFullScreen() {
                youtubePlayerViewFullScreen.exitFullScreen()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
            }
            else -> {
            }
        }
    }
}
