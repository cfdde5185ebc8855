/*
 * Shows the founder's photo, name and message fetched from a server. onCreateView looks up every
 * widget, then onActivityCreated titles the toolbar, hides the bottom tab bar and installs a
 * FounderMessagePresenter, whose installation starts the fetch at once. Offline, the status panel
 * shows a no-connection message without contacting the presenter; otherwise the presenter drives
 * the progress bar and calls back responseSuccess or responseFailed, which fill the views or show
 * a status message. The back area restores the tab bar and pops the back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.founder

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.GetDataFounder
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

import de.hdodenhof.circleimageview.CircleImageView

class FounderMessageFragment : BaseFragment(), FounderMessageInterface.View {

    /**
     * Set only through setPresenter and null until onActivityCreated, so the safe call in
     * requestDataToServer does nothing before then.
     */
    private var mPresenter: FounderMessageInterface.Presenter? = null

    //components
    private var mImageProfile: CircleImageView? = null
    private var mFounderName: TextView? = null
    private var mFounderMessage: TextView? = null
    private var mContentStatusData: LinearLayout? = null
    private var mView: View? = null
    private var mScrollView: ScrollView? = null
    private var mProgressBar: LinearLayout? = null
    private var mTextContentStatusData: TextView? = null
    private var mTextRefresh: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_founder_message, container, false)
        mProgressBar = mView?.findViewById<LinearLayout>(R.id.vwProgressBar) as LinearLayout
        mScrollView = mView?.findViewById<ScrollView>(R.id.svFounder) as ScrollView
        mImageProfile = mView?.findViewById<CircleImageView>(R.id.imgProfile) as CircleImageView
        mFounderName = mView?.findViewById<TextView>(R.id.tvFounderName) as TextView
        mFounderMessage = mView?.findViewById<TextView>(R.id.tvFounderDescription) as TextView
        mContentStatusData = mView?.findViewById<LinearLayout>(R.id.vwContentStatusData) as LinearLayout
        mTextContentStatusData = mView?.findViewById<TextView>(R.id.tvTextContentStatusData) as TextView
        mTextRefresh = mView?.findViewById<TextView>(R.id.tvTestRefresh) as TextView
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mGetTitle = resources.getString(R.string.text_message_founder_string)

        onSetUpGeneralTitleToolbar(mGetTitle)
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
        // Must follow the lookups in onCreateView: installing the presenter fetches at once, and
        // the presenter's first step shows mProgressBar.
        setPresenter(FounderMessagePresenter(this))
        enableView()
        setOnEventClick()
    }

    private fun enableView() {
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
    }

    private fun setOnEventClick() {
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            val mFragmentManager = fragmentManager!!
            if (mFragmentManager.backStackEntryCount > 0) {
                mFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Besides storing the presenter, this starts the fetch, so each call sends one more request.
     */
    override fun setPresenter(presenter: FounderMessageInterface.Presenter) {
        this.mPresenter = presenter
        requestDataToServer()
    }

    private fun requestDataToServer() {
        //check internet connect
        if (!NetworkManager.isNetworkConnected(context!!)) {
            checkDataStatus(resources.getString(R.string.no_internet_connection_string))
        } else {
            this.mPresenter?.requestDataFromServer(
                Constants.mKeyAuthorization,
                Constants.mGetToken
            )//let presenter will do
        }
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    override fun responseSuccess(dataObject: GetDataFounder?) {
        // An answer that comes after the user has left the screen (no view) is dropped.
        if (view == null) return
        // A null payload counts as no data found rather than as a failure, and gets its own status
        // text.
        if (dataObject == null) {
            checkDataStatus(resources.getString(R.string.text_data_not_found_string))
        } else {
            mScrollView?.visibility = View.VISIBLE
            setUpDataInView(dataObject)
        }
    }

    override fun responseFailed(responseError: Throwable) {
        // The throwable is not shown; every failure gets the same status string.
        if (view == null) return
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    /**
     * Shared by the offline check, null and failed responses, and the presenter's own
     * checkDataStatus; it only reveals the panel and sets its text, leaving the scroll view
     * untouched.
     */
    override fun checkDataStatus(message: String) {
        mContentStatusData?.visibility = View.VISIBLE
        mTextContentStatusData?.text = message
        setTextUnderline()
    }


    private fun setTextUnderline() {

        // ORs the underline flag into the current flags so other paint flags are kept; repeating
        // the call changes nothing.
        mTextRefresh?.paintFlags = mTextRefresh?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG)!!

    }

    private fun setUpDataInView(dataObject: GetDataFounder) {
        // The logo serves both as the placeholder while the photo loads and as the image shown if
        // loading fails.
        Glide.with(requireContext())
            .load(dataObject.fm_photo)
            .apply(
                RequestOptions.placeholderOf(R.mipmap.logo_head).error(R.mipmap.logo_head)
            )
            .into(mImageProfile!!)

        mFounderName?.text = dataObject.fm_by
        mFounderMessage?.text = dataObject.fm_message
    }
}
