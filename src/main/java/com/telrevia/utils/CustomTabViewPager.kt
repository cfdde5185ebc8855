package com.telrevia.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem (or
 * a TabLayout set up with it).
 */
class CustomTabViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var mPagingEnabled = true

    fun setPagingEnabled(enabled: Boolean) {
        mPagingEnabled = enabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return mPagingEnabled && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mPagingEnabled && super.onInterceptTouchEvent(ev)
    }
}
