/*
 * Shows the menu tab. Each row opens a sub-screen, and one row logs in or out depending on the
 * token in Constants. Opening a row pushes a transaction onto the child back stack. The listener
 * added in onCreate then calls onToggleMenu, which hides the menu while any entry is on the stack.
 * Log out goes through NavigationDrawerPresenter, which shows the progress bar and reports back
 * here. On success, the saved user and the token are cleared and the login screen starts in a
 * fresh task. onActivityCreated runs the setup only once the view exists.
 */
package com.telrevia.navigationdrawer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.login.LoginActivity
import com.telrevia.navigationdrawer.subnavigation.about.AboutFragment
import com.telrevia.navigationdrawer.subnavigation.chat.ChatFragment
import com.telrevia.navigationdrawer.subnavigation.events.EventFragment
import com.telrevia.navigationdrawer.subnavigation.founder.FounderMessageFragment
import com.telrevia.navigationdrawer.subnavigation.help.HelpFragment
import com.telrevia.navigationdrawer.subnavigation.live.LiveFragment
import com.telrevia.navigationdrawer.subnavigation.profile.ProfileFragment
import com.telrevia.navigationdrawer.subnavigation.setting.SettingFragment
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

/**
 * Menu tab. Each row opens its screen in this fragment's child container on the back stack, so
 * the screen's own back button can pop it; the menu is hidden while a screen is open.
 */
@Suppress("DEPRECATION")
class NavigationDrawerFragment : BaseFragment(), NavigationDrawerInterface.View {

    private var mPresenter: NavigationDrawerInterface.Presenter? = null
    private var mView: View? = null
    /**
     * Null until onCreateView; onToggleMenu uses a safe call, so a back-stack change with no view
     * does nothing.
     */
    private var mMenuContent: ScrollView? = null
    private var mProgressBar: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added once per instance: the bottom pager may create the view again when it re-attaches
        // this fragment.
        childFragmentManager.addOnBackStackChangedListener { onToggleMenu() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        // The casts throw if the layout lacks these ids, so a missing view fails here rather than
        // on first use.
        mMenuContent = mView?.findViewById<ScrollView>(R.id.svMenuNavigationDrawer) as ScrollView
        mProgressBar = mView?.findViewById<LinearLayout>(R.id.lyProgressBarNavigationDrawer) as LinearLayout
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPresenter(NavigationDrawerPresenter(this))
        setUpMenu()
        setOnEventClick()
        // Called once here because the listener fires only on changes; a view rebuilt while a
        // screen is still on the child back stack would otherwise show the menu over it.
        onToggleMenu()
    }

    override fun setPresenter(presenter: NavigationDrawerInterface.Presenter) {
        this.mPresenter = presenter
    }

    /**
     * Log out is shown to a logged-in user, log in to a guest.
     */
    private fun setUpMenu() {
        // The token is set by LoginActivity on success and emptied by responseSuccess here;
        // exactly one of the two rows ends up visible.
        val isLogin = checkToken(Constants.mGetToken)
        requireView().findViewById<TextView>(R.id.tvLogOutNavigationDrawer).visibility = if (isLogin) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvLoginNavigationDrawer).visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    private fun setOnEventClick() {
        // Each click builds a new fragment, so a screen opened again starts fresh.
        requireView().findViewById<TextView>(R.id.tvProfileNavigationDrawer).setOnClickListener { onGoToSubFragment(ProfileFragment()) }
        requireView().findViewById<TextView>(R.id.tvAboutNavigationDrawer).setOnClickListener { onGoToSubFragment(AboutFragment()) }
        requireView().findViewById<TextView>(R.id.tvFounderNavigationDrawer).setOnClickListener { onGoToSubFragment(FounderMessageFragment()) }
        requireView().findViewById<TextView>(R.id.tvEventNavigationDrawer).setOnClickListener { onGoToSubFragment(EventFragment()) }
        requireView().findViewById<TextView>(R.id.tvLiveNavigationDrawer).setOnClickListener { onGoToSubFragment(LiveFragment()) }
        requireView().findViewById<TextView>(R.id.tvChatNavigationDrawer).setOnClickListener { onGoToSubFragment(ChatFragment()) }
        requireView().findViewById<TextView>(R.id.tvHelpNavigationDrawer).setOnClickListener { onGoToSubFragment(HelpFragment()) }
        requireView().findViewById<TextView>(R.id.tvSettingNavigationDrawer).setOnClickListener { onGoToSubFragment(SettingFragment()) }
        // Started without flags, so the login screen goes on top of the current task; a successful
        // login then starts MainActivity in a cleared task.
        requireView().findViewById<TextView>(R.id.tvLoginNavigationDrawer).setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvLogOutNavigationDrawer).setOnClickListener { requestLogOut() }
    }

    /*** Go To Selected Sub Fragment */
    private fun onGoToSubFragment(myFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // On the back stack, so the screen's back button pops it and the menu shows again.
        transaction.addToBackStack(null)
        // replace swaps out the screen in the container, but each open adds its own entry. Opening
        // Profile and then About leaves two entries, and back returns to Profile before the menu
        // shows.
        transaction.replace(R.id.flContentNavigationDrawer, myFragment).commit()
    }

    private fun onToggleMenu() {
        // Example: one open screen gives a count of 1 and hides the menu; popping it brings the
        // count to 0 and the menu shows again.
        mMenuContent?.visibility = if (childFragmentManager.backStackEntryCount > 0) View.GONE else View.VISIBLE
    }

    private fun requestLogOut() {
        // The network is checked first, so no request or progress bar starts while offline.
        if (!NetworkManager.isNetworkConnected(context!!)) {
            dialogValidation(resources.getString(R.string.no_internet_connection_string))
        } else {
            mPresenter?.requestLogOut(Constants.mKeyAuthorization, Constants.mGetToken)
        }
    }

    override fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        mProgressBar?.visibility = View.GONE
    }

    override fun responseSuccess() {
        // Clears both the saved user and the token in memory; BaseActivity.getToken then returns
        // "null".
        AppSharedPreferences.getInstance(context!!).remove(AppSharedPreferences.Key.SAVE_DATA_USER)
        Constants.mGetToken = ""
        val mIntent = Intent(context, LoginActivity::class.java)
        // Clears the task so the login screen is the only activity left.
        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(mIntent)
        activity?.finish()
    }

    override fun responseFailed(error: Throwable) {
        // The Throwable is not shown; every failure gets the same generic text.
        dialogValidation(resources.getString(R.string.text_data_failed_string))
    }
}
