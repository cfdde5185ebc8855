/*
 * Shows a category's courses as rows in a RecyclerView, where a row flagged with
 * statusInfiniteScroll is drawn as a loading spinner instead of a course card. getItemViewType
 * picks the row type from that flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills course cards from mDataList by adapter position. The list object is
 * shared with the caller, so the caller's additions and removals show up here once it notifies the
 * adapter.
 */
package com.telrevia.listchapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetListCourse
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.setFontSingleView

import kotlinx.android.synthetic.main.list_course_layout.view.*

import java.util.ArrayList

class ListChapterAdapter(var mContext: Context,
                         var mCourseType: Int?,
                         var mDataList: ArrayList<GetListCourse>,
                         mRecyclerView: RecyclerView,
                         mLayoutManager: LinearLayoutManager,
                         mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
                         var mOnEventClickListener: ListChapterAdapter.OnClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mViewTypeHeader = 1
    private var mViewTypeListByInfinite = 0
    /**
     * Built once per adapter from the caller's RecyclerView, layout manager and callback;
     * setLoadingStatus only forwards to it.
     */
    private var mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_course_layout, parent, false)
            holder = HeaderViewHolder(view)
        } else {
            val vh = LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            holder = InfiniteViewHolder(vh)
        }
        return holder
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as InfiniteViewHolder).bindView()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a row with statusInfiniteScroll false gets type 1 and a course card, while a
        // row with true gets type 0 and the spinner layout.
        return if (!mDataList[position].statusInfiniteScroll) mViewTypeHeader else mViewTypeListByInfinite
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView() {

        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // Any is_buy value other than 1, including 0, counts as not bought and gets the lock
            // icon.
            if (mDataList[adapterPosition].is_buy != 1) {
                Glide.with(mContext).load(R.mipmap.ic_lock_gray).into(itemView.ivBuyingCourse)
                // The price is only set for course type 1; for other types the price view keeps
                // whatever visibility it already had.
                if (mCourseType != null && mCourseType == 1) {
                    // Throws if ct_price is null on an unbought row of course type 1.
                    val  wholePrice = mDataList[adapterPosition].ct_price!!
                    if (wholePrice == 0.0) {
                        itemView.tvPriceChapterCourse.visibility = View.GONE
                    } else {
                        itemView.tvPriceChapterCourse.visibility = View.VISIBLE
                        val formattedString = mDataList[adapterPosition].ct_price.toString()
                        val parts = formattedString.split(".")
                        // Drops a bare ".0" fraction: 12.0 shows "$12", while 12.5 shows "$12.5".
                        itemView.tvPriceChapterCourse.text = if (parts[1] == "0") "$" + parts[0] else "$" + formattedString
                    }
                }
            } else {
                itemView.tvPriceChapterCourse.visibility = View.GONE
                Glide.with(mContext).load(R.mipmap.ic_true_green).into(itemView.ivBuyingCourse)
            }
            itemView.tvTitleCourse.text = mDataList[adapterPosition].ct_name_kh
            itemView.tvTeachBy.text = mContext.resources.getString(R.string.text_by_string) + " " +mContext.resources.getString(R.string.text_author_name_string)
            // The row is looked up when tapped, not when bound, so the listener uses the holder's
            // position at click time.
            itemView.lyListCourse.setOnClickListener { mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition]) }
            setFontSingleView(mContext, itemView.tvTeachBy, FontType.KhmerDaunKeo, FontStyle.NORMAL)
        }
    }

    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView.setLoadingStatus(status)
    }

    interface OnClickListener {
        fun onEventClickCallBack(mGetDataObject: GetListCourse)
    }
}
