/*
 * Shows an "About us" screen with a company's address, phone, email, website, social links and a
 * map marker, all filled from data the presenter loads from a server. onActivityCreated binds
 * views, attaches the presenter (which loads data or reuses cached data) and wires click handlers.
 * The presenter answers through the AboutUsInterface.View callbacks, which switch between the
 * content scroll view and a status panel with a retry link. Fetched coordinates, contact strings
 * and social ids are kept in fields, so the map callback and the click handlers read whatever the
 * last successful load stored.
 */
package com.telrevia.navigationdrawer.subnavigation.about

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.AboutUsResponse
import com.telrevia.model.response.GetDataInformation
import com.telrevia.utils.Constants
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.NetworkManager
import com.telrevia.utils.SocialManager
import com.telrevia.utils.setCustomFonts

class AboutFragment : BaseFragment(),
	OnMapReadyCallback,
	View.OnTouchListener,
	AboutUsInterface.View {

	/**
	 * View references start null and are bound by initView; every use goes through ?. so a missing
	 * view is skipped rather than failing.
	 */
	private var mScrollView: ScrollView? = null
	private var mDataStatusLinearLayout: LinearLayout? = null
	private var mMainLinearLayout: LinearLayout? = null
	private var mLocation: TextView? = null
	private var mMainPhone: LinearLayout? = null
	private var mTextTel: TextView? = null
	private var mMainEmail: LinearLayout? = null
	private var mTextEmail: TextView? = null
	private var mMainWebSite: LinearLayout? = null
	private var mTextWebSite: TextView? = null
	private var mSocial: TextView? = null
	private var mProgressBar: LinearLayout? = null

	/**
	 * Null until the map fragment's async callback delivers the map; setUpDataInView re-centres
	 * the marker only when this is set.
	 */
	private var map: GoogleMap? = null
	private var mAddressName = ""
	/**
	 * Start at 0.0 and are overwritten by each successful load before the map is re-centred.
	 */
	private var mLatitude: Double = 0.0
	private var mLongitude: Double = 0.0

	private var mPresenter: AboutUsInterface.Presenter? = null
	/**
	 * Caches the last loaded data on the fragment instance, so setPresenter can fill a recreated
	 * view without another request.
	 */
	private var mGetDataObject: GetDataInformation? = null

	// icon facebook, instagram , linkin, youtube
	private var mGetYoutubeId: String? = ""
	private var mFacebookId: String? = ""
	private var mGetInstagramId: String? = ""
	private var mLinkInUserId: String? = ""
	/**
	 * Set only by checkStringIsEmptyOrNot when the website value is non-empty; the website click
	 * handler reads this field.
	 */
	private var mWebSiteUrl = ""
	private var mEmailAddress = ""

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_about, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// set toolbar
		val mTextTitle = resources.getString(R.string.text_about_us_string)
		onSetUpGeneralTitleToolbar(mTextTitle)

		// The map container height is set before the views are bound and data arrives.
		val mRlGoogleMap: RelativeLayout = requireView().findViewById(R.id.rlGoogleMap)
		setHeightInView(mRlGoogleMap)
		// initView must run before setPresenter, because setPresenter may immediately call
		// checkDataStatus or setUpDataInView, and both use the bound view fields.
		initView()

		// setOnEventClick runs after initView because it attaches listeners to the bound
		// mTextWebSite and mTextEmail fields.
		setPresenter(AboutUsPresenter(this))
		setVersionApp()
		setOnEventClick()
		setFontStyle()

		// The back button handler in setOnEventClick shows the bottom navigation again before
		// popping.
		Constants.mEventHandler.onTabBarBottomToggle(false) // hide bottom navigation
	}

	private fun setFontStyle() {
		val mTextViewLog: Array<View> = arrayOf(
			requireView().findViewById(R.id.tvLocation),
			requireView().findViewById(R.id.tvTel),
			requireView().findViewById(R.id.tvEmail),
			requireView().findViewById(R.id.tvWebSite),
			requireView().findViewById(R.id.tvSocial)
		)
		// Applies one font and style to all five labels in a single call.
		setCustomFonts(context!!, mTextViewLog, FontType.KhmerBattamBang, FontStyle.NORMAL)
	}

	private fun initView()  {
		// Views are found through the host activity's hierarchy rather than the fragment's own
		// view, so this relies on the fragment layout being reachable from the activity at this
		// point.
		mScrollView = (context as Activity).findViewById(R.id.svAboutUs)
		mDataStatusLinearLayout = (context as Activity).findViewById(R.id.lyDataStatusLayout)
		mSocial = (context as Activity).findViewById(R.id.tvSocial)
		mMainLinearLayout = (context as Activity).findViewById(R.id.lyMainLayoutLocation)
		mLocation = (context as Activity).findViewById(R.id.tvLocation)
		mMainPhone = (context as Activity).findViewById(R.id.lyMainLayoutPhone)
		mTextTel = (context as Activity).findViewById(R.id.tvTel)
		mMainEmail = (context as Activity).findViewById(R.id.lyMainLayoutEmail)
		mMainWebSite = (context as Activity).findViewById(R.id.lyMainLayoutWebSite)
		mTextEmail = (context as Activity).findViewById(R.id.tvEmail)
		mTextWebSite = (context as Activity).findViewById(R.id.tvWebSite)
		mProgressBar = (context as Activity).findViewById(R.id.lyProgressBarLayout)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The map callback and the overlay touch listener are registered on every new view, also
		// when state is restored.
		val mMapFragment: SupportMapFragment? = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
		mMapFragment?.getMapAsync(this)
		val ivTransparent: ImageView = requireView().findViewById(R.id.ivTransparent)
		ivTransparent.setOnTouchListener(this)
	}

	private fun setVersionApp() {
		val tvVersionApp: TextView = requireView().findViewById(R.id.tvVersionApp)
		tvVersionApp.text = "Version " + Constants.mLatestVersionInApp
	}

	override fun setFontFamily() {
	}

	/**
	 * Covers the map with a transparent overlay so vertical drags on the map pan it instead of
	 * scrolling the page.
	 */
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		var isConsumed = false
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				// While a finger is down or moving, the scroll view is told not to intercept, and
				// returning false lets the event continue to the views below the overlay.
				mScrollView?.requestDisallowInterceptTouchEvent(true)
			}
			MotionEvent.ACTION_MOVE -> {
				mScrollView?.requestDisallowInterceptTouchEvent(true)
			}
			else -> {
				// Any other action, such as UP or CANCEL, hands interception back to the scroll
				// view and consumes the event.
				mScrollView?.requestDisallowInterceptTouchEvent(false)
				isConsumed = true
			}
		}
		return isConsumed
	}

	/**
	 * Runs twice: once when the map is ready, and again from setUpDataInView once data has
	 * arrived. Before any data the coordinates are still 0.0, 0.0; each run clears the marker of the
	 * run before. Zoom level 16 frames the marker at street scale.
	 */
	override fun onMapReady(googleMap: GoogleMap) {
		try {
			map = googleMap
			val mMapLatLng = LatLng(mLatitude, mLongitude)
			val mMenuMarking = MarkerOptions()
			mMenuMarking.position(mMapLatLng).title("Phnom Penh")
			map?.clear()
			map?.addMarker(mMenuMarking)
			map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
			val cameraPosition = CameraUpdateFactory.newLatLngZoom(mMapLatLng, 16f)
			map?.animateCamera(cameraPosition)

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * set interface
	 */
	override fun showProgressBar() {
		// Wrapped in runOnUiThread so the presenter may call it from a worker thread; with no
		// activity attached nothing happens.
		activity?.runOnUiThread {
			val mProgressBar: LinearLayout = requireView().findViewById(R.id.lyProgressContentBarLayout)
			mProgressBar.visibility = View.VISIBLE
		}
	}

	override fun hideProgressBar() {
		activity?.runOnUiThread {
			val mProgressBar: LinearLayout = requireView().findViewById(R.id.lyProgressContentBarLayout)
			mProgressBar.visibility = View.GONE
		}
	}

	override fun checkDataStatus(mString: String) {
		// Hides the content and shows the status panel with the given message; the retry link in
		// that panel calls requestDataToServer again.
		mScrollView?.visibility = View.GONE
		mDataStatusLinearLayout?.visibility = View.VISIBLE
		val tvDataStatus: TextView  = requireView().findViewById(R.id.tvDataStatusContent)
		tvDataStatus.text = mString
		setTextUnderline()
	}

	private fun setTextUnderline() {
		val tvRefreshAgain: TextView = requireView().findViewById(R.id.tvRefreshAgain)
		// OR-ing the flag keeps the existing paint flags, so calling this again on every status
		// change leaves the text unchanged.
		tvRefreshAgain.paintFlags =
			requireView().findViewById<TextView>(R.id.tvRefreshAgain).paintFlags or Paint.UNDERLINE_TEXT_FLAG
	}

	override fun responseDataAboutUsSuccess(mGetDataResponseSuccess: AboutUsResponse) {
		// An answer that comes after the user has left the screen (no view) is dropped.
		if (view == null) return
		// Content is made visible first; a null payload then hides it again through
		// checkDataStatus.
		mScrollView?.visibility = View.VISIBLE

		if (mGetDataResponseSuccess.data == null) {
			val mString = resources.getString(R.string.text_data_not_found_string)
			checkDataStatus(mString)
		} else {
			// Cached before it is displayed so a later view of this fragment can reuse it.
			mGetDataObject = mGetDataResponseSuccess.data
			mDataStatusLinearLayout?.visibility = View.GONE
			setUpDataInView(mGetDataObject!!)
		}
	}

	override fun responseDataAboutUsFailed(mGetDataResponseFailed: Throwable) {
		if (view == null) return
		val mString = resources.getString(R.string.text_data_not_found_string)
		checkDataStatus(mString)
	}

	override fun responseMessageFromServer(message: String) {

	}

	/**
	 * set data in view
	 */

	override fun setPresenter(presenter: AboutUsInterface.Presenter) {
		mPresenter = presenter

		// A first visit has no cached data and triggers a request; a recreated view reuses the
		// cached object and shows content without a network call.
		if (mGetDataObject == null) {
			requestDataToServer()
		} else {
			try {
				mDataStatusLinearLayout?.visibility = View.GONE
				mScrollView?.visibility = View.VISIBLE
			} catch (e: Exception) {
				e.printStackTrace()
			}
			setUpDataInView(mGetDataObject!!)
		}
	}

	private fun requestDataToServer() {
		// Offline, the request is not sent and the status panel shows the no-internet message
		// instead.
		if (!NetworkManager.isNetworkConnected(context!!)) {
			val mNoInternetConnection = resources.getString(R.string.no_internet_connection_string)
			checkDataStatus(mNoInternetConnection)
		} else {
			mPresenter?.requestDataToServer(Constants.mKeyAuthorization)
		}
	}

	/**
	 * Copies the loaded values into fields and the views; the stored coordinates are what
	 * onMapReady reads.
	 */
	private fun setUpDataInView(mGetDataResponseSuccess: GetDataInformation) {

		mSocial?.text = resources.getString(R.string.text_about_us_social_string)

		// get latitude and longitude
		mLatitude = mGetDataResponseSuccess.latitude
		mLongitude = mGetDataResponseSuccess.longitude

		val mGetLocation: String? = mGetDataResponseSuccess.company_address // location address
		val mTelephoneNumber: String? = mGetDataResponseSuccess.company_phone // telephone number
		val mEmailAddress: String? = mGetDataResponseSuccess.company_email //  email address
		val mWebSiteUrl: String? = mGetDataResponseSuccess.company_website // website
		// get icon

		mGetYoutubeId = mGetDataResponseSuccess.company_youtube
		// Social ids are stored as received; each social click handler skips a null id through
		// let.
		mFacebookId = mGetDataResponseSuccess.company_facebook
		mLinkInUserId = mGetDataResponseSuccess.company_linkedin
		mGetInstagramId = mGetDataResponseSuccess.company_instagram

		// push function to get map
		map?.let { onMapReady(it) }
		// go to check string is null or not
		checkStringIsEmptyOrNot(mGetLocation, mTelephoneNumber, mEmailAddress, mWebSiteUrl)
	}

	/**
	 * Shows each contact row only when its value is non-empty, and caches email and website for
	 * the click handlers; each argument must be non-null because of the !! checks.
	 */
	private fun checkStringIsEmptyOrNot(
		mGetLocation: String?, mTelephoneNumber: String?,
		mEmailAddress: String?, mWebSiteUrl: String?) {
		// location
		if (mGetLocation!!.isEmpty()) {
			mMainLinearLayout?.visibility = View.GONE
		} else {
			mMainLinearLayout?.visibility = View.VISIBLE
			mAddressName = mGetLocation
			mLocation?.text = mGetLocation
		}
		// telephone nb
		if (mTelephoneNumber!!.isEmpty()) {
			mMainPhone?.visibility = View.GONE
		} else {
			mMainPhone?.visibility = View.VISIBLE
			mTextTel?.text = mTelephoneNumber
		}
		// email address
		if (mEmailAddress!!.isEmpty()) {
			mMainEmail?.visibility = View.GONE
		} else {
			mMainEmail?.visibility = View.VISIBLE
			// The parameter shadows the field of the same name, so the qualified
			// this@AboutFragment is what stores it on the fragment.
			this@AboutFragment.mEmailAddress = mEmailAddress
			mTextEmail?.text = mEmailAddress
		}
		// web site
		if (mWebSiteUrl!!.isEmpty()) {
			mMainWebSite?.visibility = View.GONE
		} else {
			mMainWebSite?.visibility = View.VISIBLE
			this@AboutFragment.mWebSiteUrl = mWebSiteUrl
			mTextWebSite?.text = mWebSiteUrl
		}
	}

	private fun setOnEventClick() {
		val vwBackPressToolBar: RelativeLayout = requireView().findViewById(R.id.vwBackPressToolBar)
		vwBackPressToolBar.visibility = View.VISIBLE
		val ivFacebookAboutUs: ImageView = requireView().findViewById(R.id.ivFacebookAboutUs)
		ivFacebookAboutUs.setOnClickListener {
			mFacebookId?.let { facebookId ->
				val mSocialObj = SocialManager(context!!)
				mSocialObj.openAppWithFacebookUrl(facebookId)
			}
		}
		val ivInstagramAboutUs: ImageView = requireView().findViewById(R.id.ivInstagramAboutUs)
		ivInstagramAboutUs.setOnClickListener {
			mGetInstagramId?.let { instagramId ->
				val mSocialObj = SocialManager(context!!)
				mSocialObj.openInstagram(instagramId)
			}
		}

		val ivLinkInAboutUs: ImageView = requireView().findViewById(R.id.ivLinkInAboutUs)
		ivLinkInAboutUs.setOnClickListener {
			mLinkInUserId?.let { linkInUserId ->
				val mSocialObj = SocialManager(context!!)
				mSocialObj.openLinkIn(linkInUserId)
			}
		}

		mTextWebSite?.setOnClickListener {
			if (mWebSiteUrl != null) {
				val mSocialObj = SocialManager(context!!)
				mSocialObj.openWebSiteByBrowser(mWebSiteUrl)
			}
		}

		mTextEmail?.setOnClickListener {
			if (mEmailAddress != null) {
				val mSocialObj = SocialManager(context!!)
				mSocialObj.openEmailAddress(mEmailAddress)
			}
		}

		val tvRefreshAgain: TextView = requireView().findViewById(R.id.tvRefreshAgain)
		// Hides the status panel before retrying; on failure checkDataStatus shows it again with a
		// new message.
		tvRefreshAgain.setOnClickListener {
			mDataStatusLinearLayout?.visibility = View.GONE
			requestDataToServer()
		}

		val vwBackToPressToolBar: RelativeLayout = requireView().findViewById(R.id.vwBackPressToolBar)
		vwBackToPressToolBar.setOnClickListener {
			// Restores the bottom navigation that onActivityCreated hid, even when nothing is
			// popped.
			Constants.mEventHandler.onTabBarBottomToggle(true) // show bottom navigation
			val manager: FragmentManager = fragmentManager!!
			// Pops only when the back stack has an entry; with zero entries the click only shows
			// the bottom navigation.
			if (manager.backStackEntryCount > 0) {
				manager.popBackStack()
			}
		}
	}
}
