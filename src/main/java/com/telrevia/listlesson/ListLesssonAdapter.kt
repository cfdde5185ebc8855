/*
 * Turns a list of GetListCourse items into two kinds of rows: a course row for items whose
 * statusInfiniteScroll is false, and a loading-progress row where it is true. getItemViewType
 * picks the type for each position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back by that same type before binding. The course row shows a
 * tick or lock icon from is_buy, plus the ct_name_kh title and an author line, and reports taps
 * through OnClickListener.
 */
package com.telrevia.listlesson

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetListCourse
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.setFontSingleView

class ListLesssonAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListCourse>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Built once from constructor arguments that the adapter keeps no other reference to; the
     * adapter only forwards loading status to it.
     */
    private val mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(
        mContext, mRecyclerView,
        mLayoutManager, mRecyclerViewAdapterCallback
    )

    /**
     * View type codes are 1 for a course row and 0 for a progress row, and onCreateViewHolder
     * treats every code other than 1 as a progress row.
     */
    private val mViewTypeHeader = 1
    private var mViewTypeListByInfinite = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_course_layout, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.infinite_loading_progress_bar_layout,
                parent,
                false
            )
            InfiniteViewHolder(view)
        }
    }

    /**
     * Progress markers are list items too, so ten courses plus one marker give 11.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as InfiniteViewHolder).bindView()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an item with statusInfiniteScroll false gets 1 and a course row, while true
        // gets 0 and the spinner layout.
        return if (!mDataList[position].statusInfiniteScroll) {
            mViewTypeHeader
        } else {
            mViewTypeListByInfinite
        }
    }

    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView.setLoadingStatus(status)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // Only is_buy equal to 1 shows the green tick; null, 0 or any other value shows the
            // gray lock, so both fallback branches load the same image.
            if (mDataList[adapterPosition].is_buy != null) {
                when (mDataList[adapterPosition].is_buy) {
                    1 -> {
                        // Buy Already
                        Glide.with(mContext).load(R.mipmap.ic_true_green)
                            .into(itemView.findViewById<ImageView>(R.id.ivBuyingCourse))
                    }
                    else -> {
                        // Available For Buying
                        Glide.with(mContext).load(R.mipmap.ic_lock_gray)
                            .into(itemView.findViewById<ImageView>(R.id.ivBuyingCourse))
                    }
                }
            } else {
                // Available For Buying
                Glide.with(mContext).load(R.mipmap.ic_lock_gray)
                    .into(itemView.findViewById<ImageView>(R.id.ivBuyingCourse))
            }

            itemView.findViewById<TextView>(R.id.tvTitleCourse).text = mDataList[adapterPosition].ct_name_kh
            // Both parts come from string resources, not from the item, so every course row shows
            // the same author line.
            itemView.findViewById<TextView>(R.id.tvTeachBy).text = "${mContext.resources.getString(R.string.text_by_string)} ${
                mContext.resources.getString(
                    R.string.text_author_name_string
                )
            }"

            itemView.findViewById<LinearLayout>(R.id.lyListCourse).apply {
                // The item is looked up by adapterPosition when the tap happens, so the callback
                // gets whatever item sits at that row at that moment.
                setOnClickListener {
                    mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
                }
            }

            // Only tvTeachBy gets the KhmerDaunKeo font, and it is reapplied on each bind.
            setFontSingleView(
                mContext,
                itemView.findViewById<TextView>(R.id.tvTeachBy),
                FontType.KhmerDaunKeo,
                FontStyle.NORMAL
            )
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView() {
        }
    }

    interface OnClickListener {
        fun onEventClickCallBack(mGetDataObject: GetListCourse)
    }
}
