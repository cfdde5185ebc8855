/*
 * Builds the home screen from three parts: a category list, an image slider that advances by
 * itself, and a pager of six tabs. Once the activity is created, setting the presenter starts both
 * server requests, and the presenter's callbacks fill the list and the slider. Tapping a list row
 * shows that category in flContentListHome on the child back stack. The timer task and the page
 * listener share the slider index, and the timer is cancelled in onDestroyView.
 */
package com.telrevia.home

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.home.slider.SlidingImageAdapter
import com.telrevia.home.smarttabbar.books.BookFragment
import com.telrevia.home.smarttabbar.freecourse.FreeCourseFragment
import com.telrevia.home.smarttabbar.member.MemberFragment
import com.telrevia.home.smarttabbar.shortcourse.ShortCourseFragment
import com.telrevia.home.smarttabbar.specialpeople.SpecialPeopleFragment
import com.telrevia.home.smarttabbar.trainingcourse.TrainingCourseFragment
import com.telrevia.listcategory.ListgCategoryFragment
import com.telrevia.model.response.GetDataSlider
import com.telrevia.model.response.GetHomeDataList
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager
import com.viewpagerindicator.CirclePageIndicator
import java.util.Timer
import java.util.TimerTask

@Suppress("DEPRECATION")
class ListHomeFragment : BaseFragment(), ListHomeInterface.View, OnClickListener{
    /**
     * Page the next timer tick shows; it is written by the timer runnable and by onPageSelected.
     */
    private var mCurrentPage:Int = 0
    /**
     * Slide count from the last initSlider, used as the point where the slider wraps.
     */
    private var mNumberPages:Int = 0
    private var mPager : ViewPager?=null
    private var mSlideList = ArrayList<GetDataSlider>()
    private var mPresenter: ListHomeInterface.Presenter?=null
    /**
     * Kept so a new initSlider or onDestroyView can cancel it.
     */
    private var mSwipeTimer: Timer? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // setPresenter starts the requests at once, so they are sent before the tabs are built.
        setPresenter(ListHomePresenter(this))
        initSmartTabBar()
    }

    override fun setPresenter(presenter: ListHomeInterface.Presenter) {
        this.mPresenter = presenter
        requestDataToServer(true)
    }

    private fun requestDataToServer(showProgressBar:Boolean){
        when {
            // With no connection, both requests are skipped and only the status message is given.
            // context!! throws if the fragment is detached.
            !NetworkManager.isNetworkConnected(context!!) -> {
                checkDataStatus(resources.getString(R.string.no_internet_connection_string))
                return
            }
            showProgressBar -> {
                showProgressBar()
            }
            else -> {
                hideProgressBar()
            }
        }
        // Both requests go out together, and each one answers through its own callback.
        mPresenter?.requestDataToServer(Constants.mKeyAuthorization,Constants.mGetToken)
        mPresenter?.requestDataSliderToServer(Constants.mKeyAuthorization,Constants.mGetToken)
    }


    override fun responseSuccess(mList: ArrayList<GetHomeDataList>) {
        // A list that arrives after the view is gone is dropped. Each success replaces the adapter
        // and layout manager.
        val rvListHome = view?.findViewById<RecyclerView>(R.id.rvListHome) ?: return
        rvListHome.layoutManager = LinearLayoutManager(context)
        // The fragment itself handles row taps through onEventClickCallBack.
        rvListHome.adapter = ListHomeAdapter(requireContext(), mList, this)
    }

    override fun responseSliderSuccess(mList: ArrayList<GetDataSlider>) {
        // An answer that comes after the view is gone has no slider to fill.
        if (view == null) return
        this.mSlideList = mList
        initSlider()
    }

    override fun responseSliderFailed(error: Throwable) {
    }

    override fun checkDataStatus(message: String) {
    }

    override fun showProgressBar() {
    }

    override fun hideProgressBar() {
    }

    override fun onEventClickCallBack(id: Int,title:String) {
        onGoToSubFragment(ListgCategoryFragment().newInstance(id,title))
    }

    private fun onGoToSubFragment(myFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Putting this on the back stack lets Back remove the category screen and show the list
        // again.
        transaction.addToBackStack(null)
        transaction.replace(R.id.flContentListHome,myFragment).commit()
    }

    override fun deviceIdResponse(message: String) {
        // dialogExpiredToken is inherited from BaseFragment.
        dialogExpiredToken(message)
    }


    private fun initSlider() {
        // The pager and indicator are looked up in the host activity, not in this fragment's view.
        // The cast throws if context is not an Activity.
        mPager = (context as Activity).findViewById<View>(R.id.pager) as ViewPager
        mPager?.adapter = SlidingImageAdapter(context!!, mSlideList)
        val indicator = (context as Activity).findViewById<View>(R.id.indicator) as CirclePageIndicator
        indicator.setViewPager(mPager)
        val density = resources.displayMetrics.density
        // The radius is 5 dp turned into pixels. For example, a density of 2.0 gives 10 px.
        indicator.radius = 5 * density
        mNumberPages = mSlideList.size
        // A Handler made this way uses the looper of the thread that calls initSlider. Timer ticks
        // run on the Timer's own thread and post the page change back to that looper.
        val handler = Handler()
        // Advances the slider one page, wrapping back to the first page after the last
        val update = Runnable {
            // For example, with 3 slides the index reaches 3 after the last page and is reset to 0
            // before it is shown.
            if (mCurrentPage == mNumberPages) {
                mCurrentPage = 0
            }
            mPager?.setCurrentItem(mCurrentPage++, true)
        }
        // One Timer at a time, cancelled with the view.
        mSwipeTimer?.cancel()
        mSwipeTimer = Timer()
        mSwipeTimer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 3600, 3600)

        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(pos: Int) {
            }

            override fun onPageScrolled(pos: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Records the page the pager selects, including manual swipes, so the timer
                // carries on from the page being shown.
                mCurrentPage = position
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mSwipeTimer?.cancel()
    }

    private fun initSmartTabBar(){
        // Six tabs, each with a title from a string resource. The library adapter creates each
        // tab's fragment from its class in the child fragment manager.
        val adapter = FragmentPagerItemAdapter(
            childFragmentManager, FragmentPagerItems.with(context)
                .add(R.string.text_short_course_string, ShortCourseFragment::class.java)
                .add(R.string.text_member_string, MemberFragment::class.java)
                .add(R.string.text_free_course_string, FreeCourseFragment::class.java)
                .add(R.string.text_book_string, BookFragment::class.java)
                .add(R.string.text_training_course_string, TrainingCourseFragment::class.java)
                .add(R.string.text_special_people_string, SpecialPeopleFragment::class.java) .create())

        val viewPager = (context as Activity).findViewById<View>(R.id.vpSmartTabPager) as ViewPager
        viewPager.adapter = adapter
        // Opens on the third tab, FreeCourseFragment.
        viewPager.currentItem = 2

        val viewPagerTab = (context as Activity).findViewById<View>(R.id.slTabLayOut) as SmartTabLayout
        viewPagerTab.setViewPager(viewPager)
    }

}
