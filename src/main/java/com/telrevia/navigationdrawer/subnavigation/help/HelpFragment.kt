/*
 * Shows a fixed help screen: it inflates its layout, sets the toolbar title through the base
 * class, hides the bottom tab bar while open, and makes the toolbar back button show the tab bar
 * again and pop the back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.utils.Constants

class HelpFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mTitle = resources.getString(R.string.text_help_string)
        onSetUpGeneralTitleToolbar(mTitle)
        onEventClick()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun onEventClick() {
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            // Re-shows the tab bar that onActivityCreated hid; this runs even when the back stack
            // is empty and nothing is popped.
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            val fm: FragmentManager = fragmentManager!!
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }
        }
    }
}
