/*
 * Displays a list of courses in a RecyclerView where each entry is either a clickable course row
 * or a loading row, chosen per entry by its statusInfiniteScroll flag. The list is the caller's
 * ArrayList held by reference, so the caller edits it and then notifies the adapter. Taps on a
 * course row go to the supplied OnClickListener, and setLoadingStatus is passed through to an
 * InfiniteScrollRecyclerView built on the same recycler view and layout manager.
 */
package com.telrevia.subcategory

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

import java.util.ArrayList

class SubCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var mContext: Context
    var mDataList: ArrayList<GetListCourse>
    var mOnEventClickListener: OnClickListener

    /**
     * View type for course rows; loading rows use mViewTypeListByInfinite, 0, so the two values
     * must stay different for the casts in onBindViewHolder to hold.
     */
    private val mViewTypeHeader = 1
    private var mViewTypeListByInfinite = 0
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null

    constructor(
        mContext: Context,
        mDataList: ArrayList<GetListCourse>,
        mRecyclerView: RecyclerView,
        mLayoutManager: LinearLayoutManager,
        mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
        mOnEventClickListener: OnClickListener
    ) {
        this.mContext = mContext
        this.mDataList = mDataList
        this.mOnEventClickListener = mOnEventClickListener
        // Built once per adapter and handed the caller's callback; the only constructor sets it,
        // which is why setLoadingStatus can read it with !!.
        this.mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(
            this.mContext, mRecyclerView, mLayoutManager,
            mRecyclerViewAdapterCallback
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Only type 1 gets the course layout; any other type, here 0, gets the progress bar
        // layout.
        if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_short_course_recycler_view, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            viewHolder = InfiniteViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            val headerViewHolder = holder as HeaderViewHolder
            headerViewHolder.bind()
        } else {
            val infiniteViewHolder = holder as InfiniteViewHolder
            infiniteViewHolder.bindView()
        }
    }

    /**
     * For example an entry with statusInfiniteScroll true returns 0 and is drawn as a loading row,
     * while false returns 1 and is drawn as a course row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mDataList[position].statusInfiniteScroll)
            mViewTypeHeader
        else
            mViewTypeListByInfinite
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.findViewById<TextView>(R.id.tvTitleCourse).text = mDataList[adapterPosition].ct_name_kh
            itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse).text = mDataList[adapterPosition].ct_name_en
            // The click handler reads adapterPosition when tapped, not when bound, so it reports
            // the row's current entry; a null ct_name_kh is sent as an empty title.
            itemView.findViewById<LinearLayout>(R.id.clListCourse).setOnClickListener {
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition].ct_id, mDataList[adapterPosition].ct_name_kh ?: "")
            }
            setFontSingleView(mContext, itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse), FontType.EnglisgAcaslonPro, FontStyle.NORMAL)
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView() {}
    }

    interface OnClickListener {
        fun onEventClickCallBack(id: Int, title: String)
    }

    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }
}
