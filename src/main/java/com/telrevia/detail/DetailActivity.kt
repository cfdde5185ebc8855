package com.telrevia.detail

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.model.response.GetListLesson
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.Constants
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.ManageVideoPlayer
import com.telrevia.utils.NetworkManager

/**
 * Plays one lesson's video above a paged list of lessons. It is the presenter's view, the
 * adapter's click and load-more target, the swipe-refresh handler and the player's auto-next
 * listener.
 */
class DetailActivity : BaseActivity(), DetailInterface.View, DetailAdapter.OnClickListener,
        InfiniteScrollRecyclerView.RecyclerViewAdapterCallback, SwipeRefreshLayout.OnRefreshListener,
        ManageVideoPlayer.AutoNextVideoPlayerListener {

    private lateinit var mGetDataObject             : GetVideoList

    private var mGeYoutubeKey                       : String? = ""
    private var mGetTitleVideoPlayer                : String? = ""

    private var mDataList                           : ArrayList<GetListLesson> = ArrayList()

    private var mDetailAdapter                      : DetailAdapter? = null
    private var mExo                                : ManageVideoPlayer? = null
    private var mPresenter                          : DetailInterface.Presenter? = null

    private var mGetLessonId                        : Int = 0
    private var mPageNumber                         : Int? = 1
    private var mGetOrderNo                         : Int? = 0
    private var mGetLessonIdNextVideo               : Int = 0

    private var mPositionVideo                      : Long? = 0L
    private var mStatusVideo                        : Boolean = false

    /**
     * Placeholder row appended while a page loads; responseDataInfiniteScrollView removes it as
     * the last item.
     */
    private val mLoadingData                        = GetListLesson(true)

    /**
     * create and initialize on function
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val mTitleToolbarString = resources.getString(R.string.text_title_toolbar_detail_string)
        onSetUpGeneralTitleToolbar(mTitleToolbarString)
        //keep screen on
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.also {
            this.setPresenter(DetailPresenter(it))
        }
        //get data object from intent.
        this.mGetDataObject = intent.getSerializableExtra(Constants.mDataObject) as GetVideoList

        //initialize video player
        this.mExo = ManageVideoPlayer(this)
        // The player must exist and be initialized before setUpDataInTextView, which starts
        // playback.
        this.mExo?.initializePlayer()
        //auto play next video listener event.
        this.mExo?.setAutoNextVideoPlayerListener(this)
        //set up data in textView
        this.setUpDataInTextView(mDataObject = mGetDataObject)
        //set refresh listener event.
        this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this)
        //enable button listener click.
        this.enableCloseButton()
        //set height view
        this.findViewById<LinearLayout>(R.id.lyVideoPlayer).also {
            setHeightView(it)
        }

        //set up data in recyclerView
        this.setUpDataInRecyclerView(mIsLoadingData = true)
        //listener on event click
        this.setOnEventClick()
    }

    /**
     * on pause exoplayer and getting position video.
     */
    override fun onPause() {
        super.onPause()
        this.mExo?.onPause()
        // The position is read after pausing; a new lesson resets it to 0 before playVideo.
        this.mPositionVideo = this.mExo?.onPosition()
    }

    /**
     * on resume and play video again.
     */
    override fun onResume() {
        super.onResume()
        this.mExo?.onPlay()
    }

    /**
     * The player is released with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.mExo?.onStop()
    }

    /**
     * on refresh to get data from server again.
     */
    override fun onRefresh() {
        // A pull-to-refresh already shows its own spinner, so the progress bar stays hidden.
        this.requestDataFromServer(mIsShowProgressBar = false)
    }

    /**
     * on configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (this.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //showing video player on full screen
            this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            //hiding general toolbar in full screen
            this.findViewById<AppBarLayout>(R.id.mAppBarGeneral).also {
                // Both orientation branches hide the data status message, so a message shown
                // before rotation disappears until checkDataStatus runs again.
                this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
                it.visibility = View.GONE
            }
            //set fill_parent to video player view
            val mParamsLandscape = this.findViewById<LinearLayout>(R.id.lyVideoPlayer)?.layoutParams as
                    LinearLayout.LayoutParams
            // Changing the params alone does not lay the view out again; they are assigned back
            // below for that.
            mParamsLandscape.apply {
                this.width = LinearLayout.LayoutParams.MATCH_PARENT
                this.height = LinearLayout.LayoutParams.MATCH_PARENT
            }
            //set layout again to class
            this.findViewById<LinearLayout>(R.id.lyVideoPlayer)?.layoutParams = mParamsLandscape
            this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility = View.GONE
            //hide all buttons except play pause video player .
            hideSystemUiFullScreen()
        } else {
            //showing general toolbar.
            this.findViewById<AppBarLayout>(R.id.mAppBarGeneral).also {
                this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
                it.visibility = View.VISIBLE
            }
            //showing exo full screen button
            this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility = View.VISIBLE
            //set height view
            this.findViewById<LinearLayout>(R.id.lyVideoPlayer).also {
                // Back in portrait, the player returns to the 16:9 height from the current width.
                setHeightView(it)
            }
            //showing all button in video player.
            hideSystemUi()
        }
    }

    /**
     * Hide system full screen.
     */
    private fun hideSystemUiFullScreen() {
        // Immersive sticky: the bars stay hidden, and a swipe shows them only for a while.
        this.findViewById<PlayerView>(R.id.exoplayer).systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    private fun hideSystemUi() {
        //auto showing all buttons if turn off full screen
        this.findViewById<PlayerView>(R.id.exoplayer)!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * set up data from user click it into textView .
     */
    private fun setUpDataInTextView(mDataObject: GetVideoList) {
        this.mGetTitleVideoPlayer = mDataObject.lsn_title_kh
        this.mGeYoutubeKey = mDataObject.ll_link
        // Throws if the object passed in the intent has no lesson id.
        this.mGetLessonId = mDataObject.lsn_id!!
        this.mGetOrderNo = mDataObject.lsn_order_no
        this.findViewById<TextView>(R.id.tvTitleVideo).text = this.mGetTitleVideoPlayer
        this.findViewById<TextView>(R.id.tvAuthorVideo).text = this.resources.getString(R.string.text_author_name_string)

        // A null link reaches the player as the text "null".
        this.playVideo(mYoutubeKey = this.mGeYoutubeKey.toString())

        //get data again from api
        this.requestDataFromServer(mIsShowProgressBar = true)
    }

    /**
     * Set up data in recyclerView.
     */
    private fun setUpDataInRecyclerView(mIsLoadingData: Boolean) {
        mRecyclerViewLinearLayout = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.rvListData).layoutManager = mRecyclerViewLinearLayout!!
        this.findViewById<RecyclerView>(R.id.rvListData).setHasFixedSize(true)
        this.findViewById<RecyclerView>(R.id.rvListData).isNestedScrollingEnabled = false
        this.mDetailAdapter = DetailAdapter(this, mDataList, findViewById(R.id.rvListData), mRecyclerViewLinearLayout!!,
                this, this)
        this.findViewById<RecyclerView>(R.id.rvListData).adapter = mDetailAdapter
        if (mIsLoadingData){
            //set loading data status to true.
            this.mDetailAdapter?.setLoadingStatus(true)
        }
    }

    /**
     * initialize and showing progress bar.
     */
    override fun showProgressBar() {
        this.findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE
    }

    /**
     * hide progress bar.
     */
    override fun hideProgressBar() {
        this.findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    /**
     * show data status message instead of the list.
     */
    override fun checkDataStatus(message: String) {
        // This replaces the list with a message and also hides the progress bar, so callers need
        // not hide it.
        this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tvDataStatusContent).text = message
        this.hideProgressBar()
        this.findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
        this.setTextUnderline()
    }

    /**
     * set text underline.
     */
    private fun setTextUnderline() {
        // ORing keeps the view's existing paint flags and adds only the underline.
        this.findViewById<TextView>(R.id.tvRefreshAgain).paintFlags =
                this.findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Getting response from api and show the list into recyclerView.
     */
    override fun responseSuccess(mGetDataList: ArrayList<GetListLesson>) {
        //count page + 1
        this.mPageNumber = this.mPageNumber?.plus(1)
        //getting list data
        this.mDataList = mGetDataList
        //set complete refreshing
        this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        // With an empty list, the not-found message replaces the list; the page number was still
        // advanced above.
        if (this.mDataList.size == 0) {
            //if data list have no data.
            val mDataStatusString = resources.getString(R.string.text_data_not_found_string)
            checkDataStatus(mDataStatusString)
        } else {
            //have data.
            this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.rvListData).visibility = View.VISIBLE
            //auto next video getting youtube key.
            mGetTitleVideoPlayer = mGetDataList[0].lsn_title_kh
            mGeYoutubeKey = mGetDataList[0].ll_link
            mGetLessonIdNextVideo = mGetDataList[0].lsn_id
            this.mDetailAdapter?.onUpdateData(mDataList)
            this.mDetailAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * if disconnect internet during getting response and showing message.
     * @param mError from api.
     */
    override fun responseFailed(mError: Throwable) {
        this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
        // A failure with nothing loaded shows the status message. When rows already exist, the
        // list and the video stay, and a failed load-more takes its placeholder row off again.
        if (this.mDataList.isEmpty()) {
            this.findViewById<RecyclerView>(R.id.rvListData).visibility = View.GONE
            val mFailedString = this.resources.getString(R.string.text_data_failed_string)
            this.checkDataStatus(message = mFailedString)
        } else {
            this.mDataList.remove(mLoadingData)
            this.mDetailAdapter?.notifyDataSetChanged()
        }
        this.hideProgressBar()
    }

    /**
     * Show data when scroll down recyclerView.
     * @param mGetDataList from api.
     */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListLesson>) {
        //remove loading item.
        this.mDataList.removeAt(this.mDataList.size - 1)
        // The last row is the placeholder added by onLoadMoreData. After removal the list size
        // equals that row's old index, e.g. 11 rows become 10 and row 10 is reported as removed.
        // An empty list here would make removeAt(-1) throw.
        this.mDetailAdapter?.notifyItemRemoved(this.mDataList.size)

        // An empty page leaves mPageNumber as it is, so the next scroll asks for the same page
        // again.
        if (mGetDataList.size != 0) {
            //count page + 1
            this.mPageNumber = this.mPageNumber?.plus(1)
            this.mDataList.addAll(mGetDataList)
        }
        //set loading status to be true.
        this.mDetailAdapter?.setLoadingStatus(status = true)
        // The whole list is redrawn, whether or not new rows were added.
        this.mDetailAdapter!!.notifyDataSetChanged()
    }

    /**
     * Transmit data to presenter
     * @param presenter is instance transmit.
     */
    override fun setPresenter(presenter: DetailInterface.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * request data from server by lesson id.
     */
    private fun requestDataFromServer(mIsShowProgressBar: Boolean) {
        // When offline, no request is sent: the refresh spinner stops and the no-connection
        // message is shown.
        val mCheckNetworkStatus = NetworkManager.isNetworkConnected(context = this)
        if (mCheckNetworkStatus) {
            if (mIsShowProgressBar) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
            // Every full reload starts again at page 1 and order 0, replacing whatever order
            // number was stored before. responseSuccess then moves the page to 2 for the first
            // load-more.
            this.mPageNumber = 1
            this.mGetOrderNo = 0
            this.mPresenter?.requestDataToServer(
                    false,
                    this.mGetLessonId,
                    Constants.mCourseType,
                    this.mPageNumber,
                    this.mGetOrderNo,
                    Constants.mKeyAuthorization,
                    Constants.mGetToken)
        } else {
            this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val mDataStatusString = this.resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(mDataStatusString)
        }
    }

    /**
     * Getting response from click on view in recyclerView.
     * @param mGetDataObject from api when request succeed.
     */
    override fun onEventClickByRelated(mGetDataObject: GetListLesson) {
        val mCheckNetworkStatus = NetworkManager.isNetworkConnected(context = this)
        if (mCheckNetworkStatus) {
            this.mGeYoutubeKey = mGetDataObject.ll_link
            // With an empty link, playback and titles stay unchanged, but the list still reloads
            // for the clicked lesson.
            if (this.mGeYoutubeKey != "") {
                this.mPositionVideo = 0L
                this.playVideo(this.mGeYoutubeKey.toString())
                this.findViewById<TextView>(R.id.tvTitleVideo).text = mGetDataObject.lsn_title_kh
                this.findViewById<TextView>(R.id.tvAuthorVideo).text = resources.getString(R.string.text_author_name_string)
            }
            this.mGetLessonId = mGetDataObject.lsn_id
            this.mGetOrderNo = mGetDataObject.lsn_order_no
            this.mPageNumber = 1
            this.requestDataFromServer(true)
        } else {
            this.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing = false
            val mDataStatusString = this.resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(mDataStatusString)
        }
    }

    /**
     * Show more data when scroll down recyclerView.
     */
    override fun onLoadMoreData() {
        // Read the last real row's order number before the placeholder is added below; afterwards
        // the last row is mLoadingData. The list must hold at least one row here.
        this.mGetOrderNo = mDataList[mDataList.size - 1].lsn_order_no
        this.mDataList.add(mLoadingData)
        this.mDetailAdapter?.notifyDataSetChanged()
        this.mPresenter?.requestDataToServer(
                true,
                this.mGetLessonId,
                Constants.mCourseType,
                mPageNumber,
                this.mGetOrderNo,
                Constants.mKeyAuthorization,
                Constants.mGetToken)
    }

    /**
     * Enable on close button click.
     */
    private fun enableCloseButton() {
        this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility = View.VISIBLE
        this.findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        this.findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            this.finish()
        }
    }

    /**
     * Set on event click.
     */
    private fun setOnEventClick() {
        //refresh again on click.
        this.findViewById<RelativeLayout>(R.id.rlRefresh).setOnClickListener {
            this.findViewById<LinearLayout>(R.id.lyCheckDataStatusContent).visibility = View.GONE
            this.requestDataFromServer(mIsShowProgressBar = true)
        }

        //clicking to expand video player.
        this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).setOnClickListener {
            // The orientation stays locked to landscape until the exit button requests portrait.
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility = View.GONE
            this.findViewById<FrameLayout>(R.id.exit_fullscreen_button).visibility = View.VISIBLE
        }

        //clicking to exit expand video player
        this.findViewById<FrameLayout>(R.id.exit_fullscreen_button).setOnClickListener {
            // The orientation stays locked to portrait afterwards, so turning the device does not
            // re-enter full screen.
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            this.findViewById<FrameLayout>(R.id.exo_fullscreen_button).visibility = View.VISIBLE
            this.findViewById<FrameLayout>(R.id.exit_fullscreen_button).visibility = View.GONE
        }
    }

    /**
     * Setup height video player view.
     */
    private fun setHeightView(mView: View) {
        val display = this.windowManager.defaultDisplay
        val size = Point()
        @Suppress("DEPRECATION")
        display.getSize(size)
        val width = size.x
        //set fix 16:9 size.
        val fix169Height = width * 9 / 16
        // Integer division truncates: a width of 1080 gives 1080 * 9 / 16 = 607.
        mView.layoutParams = LinearLayout.LayoutParams(width, fix169Height)
    }

    override fun deviceIdResponse(message: String) {
        dialogExpiredToken(message)
    }

    /**
     * Auto play next video when is complete.
     */
    override fun autoNextVideoPlayer() {
        this.findViewById<TextView>(R.id.tvTitleVideo).text = mGetTitleVideoPlayer
        this.findViewById<TextView>(R.id.tvAuthorVideo).text = this.resources.getString(R.string.text_author_name_string)
        this.mStatusVideo = true
        // The lesson id must change before the reload so the new list follows the lesson now
        // playing. If no list has arrived yet, mGetLessonIdNextVideo is still 0 and the key and
        // title are the current lesson's.
        this.mGetLessonId = mGetLessonIdNextVideo
        this.mPositionVideo = 0L
        this.playVideo(this.mGeYoutubeKey.toString())
        this.requestDataFromServer(false)
    }

    /**
     * Play video by key and seek to the saved position.
     */
    private fun playVideo(mYoutubeKey: String) {
        this.mExo?.prepareExoplayer(mYoutubeKey, Constants.mSpeedVideo)
        // The seek happens after prepare and play; with a saved position of 0 playback starts from
        // the beginning.
        this.mExo?.onPlay()
        this.mPositionVideo?.also {
            this.mExo?.onSeekBar(it)
        }
    }
}
