/*
 * Supplies the five bottom-tab pages to a FragmentPagerAdapter: getItem builds the home, course
 * list, search, notification and navigation fragments by position, getCount and getPageTitle read
 * the title arrays, and customBottomNavigationTitleView inflates an icon view for a tab.
 * userTypeLogin picks the arrays: 1 uses the student ones, and any other value or null uses the
 * teacher ones. Both sets hold the same entries, so every user sees the same tabs. instantiateItem
 * and destroyItem keep a position-to-fragment map of the pages currently created.
 */
package com.telrevia

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telrevia.home.ListHomeFragment
import com.telrevia.listmycourse.ListMyCourseFragment
import com.telrevia.navigationdrawer.NavigationDrawerFragment
import com.telrevia.notification.NotificationFragment
import com.telrevia.search.SearchFragment

/**
 * Set Fragment Using Bottom Navigation Use For All Class Device
 */
@Suppress("DEPRECATION")
class BottomNavigationPagerUserAdapter(fm: FragmentManager?, mActivity: FragmentActivity?, var userTypeLogin : Int?) : FragmentPagerAdapter(fm!!) {

    /*
    * Initialize All Of Value
     */

    private val mRegisteredFragments = SparseArray<Fragment>()
    private var mBottomNavigationTitleLayout : View?  = null
    private var mContext : Context? = mActivity
    /**
     * Icon and title arrays line up by tab position 0 to 4; a tab added to one must be added to
     * all four and to getItem.
     */
    private var mBottomNavigationIconStudent : IntArray =  intArrayOf(R.drawable.ic_home_color_white,R.drawable.ic_video_color_white,R.drawable.ic_search_color_white,R.drawable.ic_alert_color_white,R.drawable.ic_menu_color_white)
    private val mBottomNavigationIconTeacher : IntArray =  intArrayOf(R.drawable.ic_home_color_white,R.drawable.ic_video_color_white,R.drawable.ic_search_color_white,R.drawable.ic_alert_color_white,R.drawable.ic_menu_color_white)
    private val mBottomNavigationTitleStudent : Array<String> =  arrayOf("Home","Video","Search","Alert","Navigation")
    private val mBottomNavigationTitleTeacher : Array<String> =  arrayOf("Home","Video","Search","Alert","Navigation")

    //Set Custom Bottom Navigation Title
    fun customBottomNavigationTitleView(position: Int): View {

        val mInflater = LayoutInflater.from(mContext)
        mBottomNavigationTitleLayout = mInflater.inflate(R.layout.bottom_navigation_custom_title_layout, null)
       val mIconImage : ImageView = mBottomNavigationTitleLayout!!.findViewById<View>(R.id.bottom_navigation_icon_image_view) as ImageView
        // Any user type except 1, null included, takes the teacher icons; a position of 5 or more
        // throws ArrayIndexOutOfBoundsException.
        if (userTypeLogin != 1)
        {
            mIconImage.setImageResource(mBottomNavigationIconTeacher[position])
        }
        else
        {
            mIconImage.setImageResource(mBottomNavigationIconStudent[position])
        }
        // Returns the view just built, which also replaces the one kept in
        // mBottomNavigationTitleLayout.
        return mBottomNavigationTitleLayout!!

    }

    //Set Fragment Use For Each Tab

    override fun getItem(position: Int): Fragment {
        var mFragment: Fragment? = null
        // Every branch maps the same five positions to the same fragment classes, so user type
        // does not change the pages.
        if (userTypeLogin != null)
        when(userTypeLogin)
        {
            1 -> when (position) {
                0 -> mFragment = ListHomeFragment()
                1 -> mFragment = ListMyCourseFragment()
                2 -> mFragment = SearchFragment()
                3 -> mFragment = NotificationFragment()
                4 -> mFragment = NavigationDrawerFragment()
            }
            else -> when (position) {
            0 -> mFragment = ListHomeFragment()
            1 -> mFragment = ListMyCourseFragment()
            2 -> mFragment = SearchFragment()
            3 -> mFragment = NotificationFragment()
            4 -> mFragment = NavigationDrawerFragment()
            }
        }
        else
        when (position)
        {
        0 -> mFragment = ListHomeFragment()
        1 -> mFragment = ListMyCourseFragment()
        2 -> mFragment = SearchFragment()
        3 -> mFragment = NotificationFragment()
        4 -> mFragment = NavigationDrawerFragment()
        }
        // A position outside 0 to 4 leaves mFragment null and the !! throws NullPointerException.
        return mFragment!!

    }

    override fun getCount(): Int
    {
        var mCount =  0
        if (userTypeLogin != null)
        when (userTypeLogin)
        {
            1 -> mCount = mBottomNavigationTitleStudent.size
            else -> mCount = mBottomNavigationTitleTeacher.size
        }
        else
        mCount = mBottomNavigationTitleTeacher.size

        // Always 5 here, since both title arrays have five entries.
        return mCount
    }
    override fun getPageTitle(position: Int): CharSequence? {

        var mPageTitle = ""
        if (userTypeLogin != null)
            when (userTypeLogin)
            {
                1 -> mPageTitle = mBottomNavigationTitleStudent[position]
                else -> mPageTitle = mBottomNavigationTitleTeacher[position]
            }
        else
            mPageTitle = mBottomNavigationTitleTeacher[position]

        return mPageTitle
    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        super.destroyItem(container, position, `object`)
        // Drops the entry so the map never points at a page the adapter has let go.
        mRegisteredFragments.remove(position)
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the map records whichever instance is really shown.
        val mFragment = super.instantiateItem(container, position) as Fragment
        mRegisteredFragments.put(position, mFragment)
        return mFragment
    }


}
