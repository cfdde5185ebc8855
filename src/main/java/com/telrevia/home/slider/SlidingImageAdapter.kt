/*
 * Shows a swipeable row of slider images in a ViewPager, one page per GetDataSlider entry, with
 * each page's image loaded from its sl_image value through Glide. Each page view is itself the
 * page key, so instantiateItem, isViewFromObject and destroyItem all work on the same View.
 */
package com.telrevia.home.slider

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetDataSlider

class SlidingImageAdapter(val mContext: Context, var mDataList: ArrayList<GetDataSlider>) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false)!!
        val imageView = imageLayout.findViewById<ImageView>(R.id.image)
        Glide.with(mContext).load(mDataList[position].sl_image).into(imageView)
        // The new page goes in at child index 0, and the same view is returned as the key that
        // isViewFromObject later matches by equality.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Returning null, and ignoring the state in restoreState, means no page state is kept across
     * recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
}
