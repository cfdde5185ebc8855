/*
 * Shows a static events screen: after inflation it titles the toolbar from a string resource,
 * reveals the back area and hides the bottom tab bar, and a tap on the back area shows the tab bar
 * again before popping the back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.utils.Constants

class EventFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mGetTitle = resources.getString(R.string.text_event_string)
        onSetUpGeneralTitleToolbar(mGetTitle)
        // Only wires up the listener; the tab bar is shown again inside it, undoing the hide on
        // the next line.
        onEventClick()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun onEventClick() {
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            val mFragmentManager = fragmentManager!!
            // The count check skips the pop when the back stack is empty, though the tab bar is
            // still restored.
            if (mFragmentManager.backStackEntryCount > 0) {
                mFragmentManager.popBackStack()
            }
        }
    }

}
