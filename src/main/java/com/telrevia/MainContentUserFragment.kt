/*
 * Hosts a bottom tab bar over a pager of user pages whose adapter is built with the saved user's
 * std_type. onCreateView only finds the two views. onActivityCreated reads the saved user, wires
 * the adapter, tabs and listeners, and subscribes the tab-bar toggle to the shared event handler;
 * onDestroyView removes that subscription. A pending notification flag in preferences picks the
 * start page and is then cleared.
 */
package com.telrevia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.tabs.TabLayout
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.CustomTabViewPager

class MainContentUserFragment : BaseFragment() {

    private var mBottomNavigationTabLayout: TabLayout? = null
    private var mMainContainerViewPager: CustomTabViewPager? = null
    private var mFragmentManager: FragmentManager? = null
    private var mFragmentActivity: FragmentActivity? = null
    private var mBottomNavigationPagerUserAdapter: BottomNavigationPagerUserAdapter? = null
    /**
     * Stays null when no saved user object exists; passed unchanged to the adapter.
     */
    private var mStdType: Int? =0

    // Hiding uses GONE so the tab bar frees its space. Added to the app-wide event for as long as
    // the view lives.
    private val mTabBarBottomToggle: (Boolean) -> Unit = { isShow ->
        if (isShow) mBottomNavigationTabLayout?.visibility = View.VISIBLE
        else mBottomNavigationTabLayout?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_main_content_user, container, false)
        // The non-null casts make a layout without these ids fail here, not later.
        mBottomNavigationTabLayout = view?.findViewById<View>(R.id.bottomNavigationTabLayoutUser) as TabLayout
        mMainContainerViewPager = view.findViewById<View>(R.id.mainContainerViewPagerUser) as CustomTabViewPager
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The pages belong to this fragment, so a new one never reuses the pages of an old one.
        mFragmentManager = childFragmentManager
        mFragmentActivity = activity
        // context!! throws if the fragment is not attached; the safe call yields null when no user
        // is saved.
        mStdType = AppSharedPreferences.getInstance(context!!).getObject(AppSharedPreferences.Key.SAVE_DATA_USER)?.std_type
        onSetUpBottomNavigation(mFragmentManager)

        // Subscribed only after setup, so a toggle finds the tab bar already bound; the same field
        // instance lets the removal in onDestroyView match it.
        Constants.mEventHandler.onTabBarBottomToggle += mTabBarBottomToggle


    }

    override fun onDestroyView() {
        super.onDestroyView()
        Constants.mEventHandler.onTabBarBottomToggle -= mTabBarBottomToggle
    }

    private fun onSetUpBottomNavigation(fragmentManager: FragmentManager?) {

        mBottomNavigationPagerUserAdapter = BottomNavigationPagerUserAdapter(fragmentManager, mFragmentActivity,mStdType)
        if (mMainContainerViewPager != null) {
            mMainContainerViewPager?.setPagingEnabled(false)
            mMainContainerViewPager?.adapter = mBottomNavigationPagerUserAdapter
        }

        if (mBottomNavigationTabLayout != null) {
            // Linking rebuilds the tabs from the adapter's pages, so the custom views below must
            // be set after this call or they would be discarded.
            mBottomNavigationTabLayout?.setupWithViewPager(mMainContainerViewPager)


            for (i in 0 until mBottomNavigationTabLayout?.tabCount!!) {
                val tab = mBottomNavigationTabLayout?.getTabAt(i)
                tab?.customView = mBottomNavigationPagerUserAdapter?.customBottomNavigationTitleView(i)
            }
            // Switching from tab 0 to tab 2 reports onChangeOutFragment(0) and then
            // onChangeInFragment(2); re-tapping a tab repeats the "in" notice for it.
            mBottomNavigationTabLayout?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    Constants.mEventHandler.onChangeInFragment(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    Constants.mEventHandler.onChangeOutFragment(tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    Constants.mEventHandler.onChangeInFragment(tab.position)
                }
            })
        }


        // Copied into Constants so other code can see whether this start came from a notification.
        Constants.mCheckNotification = AppSharedPreferences.getInstance(context!!).getBoolean(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_EVENT)
        if (Constants.mCheckNotification == true) {

            // A pending notification event of type 1 opens the fourth page
            val checkType = AppSharedPreferences.getInstance(context!!).getInt(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_TYPE)
            if (checkType == 1) {
                mMainContainerViewPager?.currentItem = 3
            }

            // Cleared after handling so the redirect happens once; any other type still clears it
            // without changing the page.
            AppSharedPreferences.getInstance(context!!).putBoolean(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_EVENT, false)
        } else {
            // Without a pending event the pager starts on the first page.
            mMainContainerViewPager?.setCurrentItem(0)
        }



    }

}
