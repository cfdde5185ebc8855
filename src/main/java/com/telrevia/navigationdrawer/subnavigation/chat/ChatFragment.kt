/*
 * Shows a static chat screen under a toolbar titled from a string resource; while it is open the
 * bottom tab bar is hidden, and the toolbar's back area shows the tab bar again and pops the
 * fragment back stack.
 */
package com.telrevia.navigationdrawer.subnavigation.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.utils.Constants

class ChatFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mGetTitle = resources.getString(R.string.text_chat_string)
        onSetUpGeneralTitleToolbar(mGetTitle)
        onEventClick()
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
    }

    private fun onEventClick() {
        // view is set here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            val mFragmentManager = fragmentManager!!
            // With an empty back stack the click only restores the tab bar and leaves this screen
            // in place.
            if (mFragmentManager.backStackEntryCount > 0) {
                mFragmentManager.popBackStack()
            }
        }
    }

}
