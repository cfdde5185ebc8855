/*
 * Shows the signed-in user's profile from the user object cached in shared preferences.
 * onActivityCreated runs fixed steps in order: set the title, read the cached user and render it,
 * attach a ProfilePresenter, wire the toolbar buttons, apply fonts, then hide the tab bar. Every
 * step writes into views through requireView(), so all of them need the view that onCreateView
 * inflated. The presenter calls back into the View methods to toggle the progress overlay and
 * report results; only failures have a visible effect here, and only as a log line.
 */
package com.telrevia.navigationdrawer.subnavigation.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.GetDataUser
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.setCustomFonts
import de.hdodenhof.circleimageview.CircleImageView

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class ProfileFragment : BaseFragment(), ProfileInterface.View {
    /**
     * Assigned through setPresenter during onActivityCreated.
     */
    private var mPresenter: ProfileInterface.Presenter? = null
    /**
     * Filled from the cached user; each one stays null when no user is cached, because the safe
     * calls yield null.
     */
    private var mUserName: String? = ""
    private var mEmail: String? = ""
    private var mProfileUrl: String? = ""
    private var mPhoneNumber: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mTitle = resources.getString(R.string.title_profile_string)
        onSetUpGeneralTitleToolbar(mTitle)
        // Reading and rendering happen together here, so this must run after the view exists.
        getDataFromSharedPreference()
        setPresenter(ProfilePresenter(this))
        setOnEventClick()
        setFontStyle()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun setFontStyle() {
        val tvUserName: TextView = requireView().findViewById(R.id.tvUserName)
        val tvEmailAddress: TextView = requireView().findViewById(R.id.tvEmailAddress)
        val tvChangePassword: TextView = requireView().findViewById(R.id.tvChangePassword)
        val textStyleArray = arrayOf<View>(tvUserName, tvEmailAddress, tvChangePassword)
        // Applies the KhmerDaunKeo normal font to the name, email and change-password labels;
        // context!! throws if the fragment is detached.
        setCustomFonts(context!!, textStyleArray, FontType.KhmerDaunKeo, FontStyle.NORMAL)
    }

    /**
     * Loads the GetDataUser saved under SAVE_DATA_USER. When nothing is saved, every field becomes
     * null, so the name shows empty and the phone row is hidden.
     */
    private fun getDataFromSharedPreference() {
        val getDataUser: GetDataUser? = AppSharedPreferences.getInstance(context!!)
            .getObject(AppSharedPreferences.Key.SAVE_DATA_USER)
        // Overwrites the shared token held in Constants each time this screen opens ("" for a guest).
        Constants.mGetToken = getDataUser?.token ?: ""
        mUserName = getDataUser?.std_name
        mEmail = getDataUser?.std_email
        mProfileUrl = getDataUser?.std_photo
        mPhoneNumber = getDataUser?.std_phone
        setDataInView()
    }

    /**
     * Copies the cached fields into the layout. The photo loads through Glide and shows logo_head
     * while it loads and again when the URL is null or the load fails.
     */
    private fun setDataInView() {
        requireView().findViewById<TextView>(R.id.tvUserName).text = mUserName

        // No number (null or empty) hides the phone row. Any other value shows with a leading "0",
        // e.g. "12345678" shows as "012345678".
        if (mPhoneNumber.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lyTel).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lyTel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTel).text = "0" + mPhoneNumber
        }

        //Set Image
        Glide.with(requireContext())
            .load(mProfileUrl)
            .apply(RequestOptions.placeholderOf(R.mipmap.logo_head).error(R.mipmap.logo_head))
            .into(requireView().findViewById<CircleImageView>(R.id.ivImageProfileStudent))
    }

    override fun responseSuccess() {

    }

    /**
     * The presenter hides this overlay again before passing on each result.
     */
    override fun showProgressBar() {
        requireView().findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        requireView().findViewById<LinearLayout>(R.id.lyProgressContentBarLayout).visibility = View.GONE
    }

    /**
     * A failure is only logged under the tag responseError; the screen does not change.
     */
    override fun responseFailed(responseError: Throwable) {
        Log.d("responseError", "=" + responseError)
    }

    override fun checkDataStatus(message: String) {
    }

    override fun setPresenter(presenter: ProfileInterface.Presenter) {
        mPresenter = presenter
    }

    /**
     * Shows the back button and hides the edit button; the edit button still gets a listener,
     * which does nothing.
     */
    private fun setOnEventClick() {
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.vwEditProfileToolBar).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            // fragmentManager!! throws if the fragment is detached. Popping is skipped on an empty
            // back stack, but the tab bar has already been shown again.
            val fm: FragmentManager = fragmentManager!!
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.vwEditProfileToolBar).setOnClickListener {
        }
    }
}
