/*
 * Shows a fixed live screen: it inflates its layout, sets the toolbar title through the base
 * class, hides the bottom tab bar while open, and makes the toolbar back button show the tab bar
 * again and pop the back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.utils.Constants

class LiveFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mTitle = resources.getString(R.string.text_live_string)
        onSetUpGeneralTitleToolbar(mTitle)
        onEventClick()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun onEventClick() {
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            // fragmentManager!! throws if the fragment is no longer attached; the pop only happens
            // when at least one entry is on the back stack.
            val fm: FragmentManager = fragmentManager!!
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }
        }
    }
}
