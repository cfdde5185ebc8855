/*
 * Displays the settings layout, titles the toolbar from a string resource, and passes false to the
 * shared onTabBarBottomToggle callback once the view exists. The toolbar's back control passes
 * true to that callback and pops the fragment back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.utils.Constants

class SettingFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val titleToolBar = resources.getString(R.string.text_setting_string)
        onSetUpGeneralTitleToolbar(titleToolBar)
        onEventClick()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun onEventClick() {
        // The view is non-null here only because this runs from onActivityCreated, after
        // onCreateView has returned the layout.
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            // The toggle fires before the count check, so a press with an empty back stack still
            // passes true but pops nothing.
            if (fragmentManager!!.backStackEntryCount > 0) fragmentManager!!.popBackStack()
        }
    }

}
