/*
 * Inflates the tab layout in onCreateView, then builds the pager in onActivityCreated. This order
 * matters because initSmartTabBar looks its views up through requireView(). The three page
 * fragments are children of this fragment, and the tab strip is linked to the pager after the
 * pager has its adapter.
 */
package com.telrevia.listmycourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.listmycourse.smarttabbar.lessons.ListLessonMyCourseFragment
import com.telrevia.listmycourse.smarttabbar.listbook.ListBookFragment
import com.telrevia.listmycourse.smarttabbar.videos.ListVideosMyCourseFragment

/**
 * My-courses tab: the user's courses, videos and books as sub-tabs. Each sub-tab loads in
 * setUserVisibleHint, which FragmentPagerItemAdapter delivers.
 */
@Suppress("DEPRECATION")
class ListMyCourseFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_my_course, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so requireView() returns the inflated layout; any earlier call
        // would throw IllegalStateException.
        initSmartTabBar()
    }

    private fun initSmartTabBar() {
        // childFragmentManager makes the pages children of this fragment, so they are kept and
        // restored with it. Pages follow the order of add: courses at position 0, videos at 1,
        // books at 2, each titled by its string resource.
        val adapter = FragmentPagerItemAdapter(
            childFragmentManager, FragmentPagerItems.with(context)
                .add(R.string.text_tab_my_course_string, ListLessonMyCourseFragment::class.java)
                .add(R.string.text_tab_my_video_string, ListVideosMyCourseFragment::class.java)
                .add(R.string.text_tab_my_book_string, ListBookFragment::class.java).create())

        // Looked up in this fragment's own view, so the home tab's pager is never picked up.
        val viewPager = requireView().findViewById<ViewPager>(R.id.vpMyCourseTabPager)
        viewPager.adapter = adapter

        val viewPagerTab = requireView().findViewById<SmartTabLayout>(R.id.slMyCourseTabLayout)
        // The tab strip builds its tabs from the pager's adapter, so this comes after the adapter
        // is set.
        viewPagerTab.setViewPager(viewPager)
    }
}
