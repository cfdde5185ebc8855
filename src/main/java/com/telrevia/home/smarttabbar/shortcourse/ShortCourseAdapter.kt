/*
 * Shows a list of short courses in a RecyclerView, where each GetListCourse item becomes either a
 * course row or a loading-indicator row depending on its statusInfiniteScroll flag. Course rows
 * show the course names and a price, and pass taps to the OnClickListener given at construction.
 * Loading state goes to an InfiniteScrollRecyclerView built once from the same RecyclerView,
 * layout manager and callback. Callers switch that indicator on and off through setLoadingStatus.
 */
package com.telrevia.home.smarttabbar.shortcourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.R
import com.telrevia.model.response.GetListCourse
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.setFontSingleView

class ShortCourseAdapter(
    var mContext: Context,
    var mCourseType: Int?,
    var mDataList: ArrayList<GetListCourse>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type 0 marks the loading row and 1 marks a course row; getItemViewType picks between
     * them.
     */
    private var mViewTypeListByInfinite = 0
    private val mViewTypeHeader = 1
    /**
     * Built when the adapter is constructed and never set to null in this class, which is what the
     * !! in setLoadingStatus relies on.
     */
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = InfiniteScrollRecyclerView(
        mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback
    )

    /**
     * Any view type other than 1 gets the progress-bar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_short_course_recycler_view, parent, false)
            holder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            holder = InfiniteViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Placeholder items are counted too, so the loading row takes up its own position in the
        // list.
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            val headerViewHolder = holder as HeaderViewHolder
            headerViewHolder.bind()
        } else {
            val infinite = holder as InfiniteViewHolder
            infinite.bindView()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A false flag means a real course; true marks the placeholder item that shows the loading
        // row.
        return if (!mDataList[position].statusInfiniteScroll) {
            mViewTypeHeader
        } else {
            mViewTypeListByInfinite
        }
    }

    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            println("getPriceValue::1=" + mDataList[adapterPosition].ct_price + ",mCourseType=" + mCourseType)
            // A bought course (is_buy 1) hides the price; otherwise the price is handled only when
            // mCourseType is 1, and for other types its visibility is not set here.
            if (mDataList[adapterPosition].is_buy != null && mDataList[adapterPosition].is_buy == 1) {
                itemView.findViewById<TextView>(R.id.tvPriceShortCourse).visibility = View.GONE
            } else if (mCourseType != null && mCourseType == 1) {
                // ct_price must be non-null in this branch, since the !! throws otherwise; a price
                // of exactly 0.0 is hidden.
                if (mDataList[adapterPosition].ct_price!! == 0.0) {
                    itemView.findViewById<TextView>(R.id.tvPriceShortCourse).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvPriceShortCourse).visibility = View.VISIBLE
                    // For example, 12.0 becomes the string "12.0" and is shown as "$12", while
                    // 12.5 is shown as "$12.5".
                    val price = mDataList[adapterPosition].ct_price.toString()
                    // Whole prices are shown without the trailing ".0"
                    if (price.split(".")[1] == "0") {
                        itemView.findViewById<TextView>(R.id.tvPriceShortCourse).text =
                            "\$${price.split(".")[0]}"
                    } else {
                        itemView.findViewById<TextView>(R.id.tvPriceShortCourse).text =
                            "\$$price"
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.tvTitleCourse).text =
                mDataList[adapterPosition].ct_name_kh
            itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse).text =
                mDataList[adapterPosition].ct_name_en
            // adapterPosition is read when the tap happens, so the callback gets the item that is
            // at this row's position at that moment.
            itemView.findViewById<LinearLayout>(R.id.clListCourse).setOnClickListener {
                mOnEventClickListener.onEventClickCallBack(
                    mDataList[adapterPosition]
                )
            }
            // Only the English category title gets this font.
            setFontSingleView(
                mContext,
                itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse),
                FontType.EnglisgAcaslonPro,
                FontStyle.NORMAL
            )
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The loading row needs no data, so there is nothing to bind.
         */
        fun bindView() {
        }
    }

    /**
     * Receives the course item whose row was tapped.
     */
    interface OnClickListener {
        fun onEventClickCallBack(mDataObject: GetListCourse)
    }
}
