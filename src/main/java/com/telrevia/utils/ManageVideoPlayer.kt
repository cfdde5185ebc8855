/*
 * Wraps an ExoPlayer instance around views that it looks up in the hosting Activity. It also
 * listens to the player's events to drive a loading spinner and an error message. The expected
 * order is initializePlayer, then prepareExoplayer, then onPlay or onPause. Calls made while the
 * player is null are skipped without effect. onStop releases the player and clears it, so
 * initializePlayer must run again before reuse. When playback reaches STATE_ENDED, the optional
 * AutoNextVideoPlayerListener is notified.
 */
package com.telrevia.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.telrevia.R

/**
 * The context must be an Activity, since every view lookup casts it. A plain Context fails with
 * ClassCastException.
 */
class ManageVideoPlayer(var mContext: Context) : Player.EventListener {
    private var mSimpleExoPlayerView: PlayerView? = null
    var player: SimpleExoPlayer? = null
    private var mTextVideo: TextView? = null

    init {
        mSimpleExoPlayerView = (mContext as Activity).findViewById(R.id.exoplayer)
        mTextVideo = (mContext as Activity).findViewById<View>(R.id.tvNotUrlVideoPlayer) as TextView

    }

    /**
     * The null check makes repeated calls harmless: only the first call builds a player, binds it
     * to the view and registers this object as its listener.
     */
    fun initializePlayer() {
        if (player == null) {

            var trackSelector = DefaultTrackSelector()
            player = SimpleExoPlayer.Builder(mContext, DefaultRenderersFactory(mContext))
                .setTrackSelector(trackSelector).setLoadControl(DefaultLoadControl()).build()

            //bind the player to the view
            mSimpleExoPlayerView?.setPlayer(player)

            player?.addListener(this)

        }

    }

    /**
     * This does nothing until initializePlayer has run. prepare resets the position but keeps
     * state, and the speed is then applied with a pitch of 1.
     */
    fun prepareExoplayer(url: String, speed: Float) {

        val uri = Uri.parse(url)

        val mediaSource = buildMediaSource(uri, speed)

        player?.prepare(mediaSource, true, false)

        val playbackParameters = PlaybackParameters(speed, 1f)

        player?.playbackParameters = playbackParameters


    }

    private fun buildMediaSource(uri: Uri, speed: Float): MediaSource {

        // This throws if the URI has no path segment. Otherwise a segment containing "m3u8"
        // selects HLS, and anything else is loaded as a progressive file. Both routes use an HTTP
        // data source that sends the app's user agent.
        val lastSegment = uri.lastPathSegment!!

        if (lastSegment.contains("m3u8")) {

            val userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(
                mContext, mContext.getPackageName()
            )

            val factory = DefaultHttpDataSourceFactory(userAgent)

            return HlsMediaSource.Factory(factory).createMediaSource(uri)

        } else {

            val userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(
                mContext, mContext.getPackageName()
            )

            val factory = DefaultHttpDataSourceFactory(userAgent)

            return ProgressiveMediaSource.Factory(factory).createMediaSource(uri)

        }
    }

    fun onPlay() {

        // The error text is hidden even when no player exists.
        mTextVideo?.visibility = View.GONE

        if (player != null) {
            player?.playWhenReady = true
        }

    }

    fun onPause() {

        if (player != null) {

            if (player != null) {
                player?.playWhenReady = false
            }

        }

    }

    /**
     * Returns null when the player was never created or has been released by onStop.
     */
    fun onPosition(): Long? {
        return if (player != null) {

            player?.currentPosition

        } else null

    }

    fun onStop() {

            if (player != null) {

                if (player != null) {
                    player!!.stop()
                }

                // After stop and release the reference is cleared, so later calls skip the player
                // until initializePlayer creates a new one.
                player?.run {  release() }

                player = null

            }

    }

    /**
     * This seeks to the position it has just read, so playback stays where it is. It does nothing
     * without a player.
     */
    fun onSeekBar() {

        val lastPosition = onPosition()

        if (lastPosition != null) {
            player?.seekTo(lastPosition)
        }

    }

    fun onSeekBar(position: Long) {

        player?.seekTo(position)

    }

    /**
     * Any playback error is shown to the user as the string resource text through onErrorVideo.
     */
    override fun onPlayerError(error: ExoPlaybackException) {

        onErrorVideo(mContext.resources?.getString(R.string.text_video_problem_string))

    }

    override fun onLoadingChanged(isLoading: Boolean) {


    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {


    }

    override fun onSeekProcessed() {


    }

    override fun onPositionDiscontinuity(reason: Int) {


    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {


    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {


    }

    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {


    }

    override fun onRepeatModeChanged(repeatMode: Int) {


    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {

        // The spinner shows while buffering and hides on ready or ended. Other states leave it as
        // it is.
        when (playbackState) {

            Player.STATE_BUFFERING ->

                (mContext as Activity).findViewById<ProgressBar>(R.id.pbLoadingVideo)?.visibility =
                    View.VISIBLE

            Player.STATE_ENDED -> {
                (mContext as Activity).findViewById<ProgressBar>(R.id.pbLoadingVideo)?.visibility =
                    View.GONE

                // Nothing happens here unless a listener was set through
                // setAutoNextVideoPlayerListener.
                mAutoNextVideoPlayerListener?.autoNextVideoPlayer()

            }

            Player.STATE_READY ->

                (mContext as Activity).findViewById<ProgressBar>(R.id.pbLoadingVideo)?.visibility =
                    View.GONE


            else -> {
            }

        }

    }

    var mAutoNextVideoPlayerListener: AutoNextVideoPlayerListener? = null

    interface AutoNextVideoPlayerListener {

        fun autoNextVideoPlayer()

    }

    fun setAutoNextVideoPlayerListener(myAutoNextVideoPlayerListener: AutoNextVideoPlayerListener) {

        mAutoNextVideoPlayerListener = myAutoNextVideoPlayerListener

    }

    /**
     * Hides the spinner and shows the message in the text view. Passing null leaves the view
     * visible with empty text.
     */
    fun onErrorVideo(message: String?) {

        (mContext as Activity).findViewById<ProgressBar>(R.id.pbLoadingVideo)?.visibility = View.GONE

        mTextVideo?.visibility = View.VISIBLE

        mTextVideo?.text = message

    }

}
