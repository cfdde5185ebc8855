/*
 * Shows a list of GetListCourse items in a RecyclerView. Each entry is drawn either as a category
 * row or as a loading-spinner row, picked by its statusInfiniteScroll flag. Category rows show
 * ct_name_kh and ct_name_en, and a tap passes the item to the fragment's onEventClickCallBack. On
 * construction the adapter wires an InfiniteScrollRecyclerView helper to the given RecyclerView,
 * layout manager and callback, and setLoadingStatus forwards to that helper.
 */
package com.telrevia.listcategory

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

class ListCategoryAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListCourse>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: ListgCategoryFragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes: 1 for a category row, 0 for the loading row.
     */
    private val mViewTypeHeader = 1
    private var mViewTypeListByInfinite = 0
    /**
     * The init block at the bottom runs after this initializer and replaces the null. If the init
     * block were moved above this line, the null would overwrite the helper.
     */
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null

    interface OnClickListener {
        fun onEventClickCallBack(mDataObject: GetListCourse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == mViewTypeHeader) {
            viewHolder = HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_short_course_recycler_view,
                    parent,
                    false
                )
            )
        } else {
            viewHolder = InfiniteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.infinite_loading_progress_bar_layout,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    /**
     * Loading placeholders are entries in mDataList too, so they count toward the item total.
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

    /**
     * For example, an item with statusInfiniteScroll false gets type 1 and the course row layout.
     * One with true gets type 0 and the progress bar layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mDataList[position].statusInfiniteScroll) {
            mViewTypeHeader
        } else {
            mViewTypeListByInfinite
        }
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val tvTitleCategory = itemView.findViewById<TextView>(R.id.tvTitleCourse)
            val tvTitleCategoryCourse = itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse)
            val clListCourse = itemView.findViewById<LinearLayout>(R.id.clListCourse)
            // adapterPosition is read here at bind time, and read again inside the click lambda at
            // tap time. A tap therefore passes the item at the row's current position.
            tvTitleCategory.text = mDataList[adapterPosition].ct_name_kh
            tvTitleCategoryCourse.text = mDataList[adapterPosition].ct_name_en
            clListCourse.setOnClickListener {
                mOnEventClickListener.onEventClickCallBack(
                    mDataList[adapterPosition]
                )
            }
            // Only the tvTitleCategoryCourse text gets this font, while tvTitleCourse keeps the
            // font its layout sets.
            setFontSingleView(
                mContext,
                tvTitleCategoryCourse,
                FontType.EnglisgAcaslonPro,
                FontStyle.NORMAL
            )
        }
    }

    inner class InfiniteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The loading row has no data to show, so it appears exactly as inflated.
         */
        fun bindView() {}
    }

    fun setLoadingStatus(status: Boolean) {
        // The helper is assigned in init, so the !! does not fail once construction has finished.
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }

    init {
        mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(
            mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback
        )
    }
}
