/*
 * Turns a list of GetListCourse items into course rows for items whose statusInfiniteScroll is
 * false, and loading-progress rows for the rest. getItemViewType picks the type per position,
 * onCreateViewHolder inflates list_short_course_recycler_view or the progress layout to match it,
 * and onBindViewHolder casts the holder by that same type. Each course row shows ct_name_kh and
 * ct_name_en and passes taps to OnClickListener. The InfiniteScrollRecyclerView helper receives
 * only setLoadingStatus calls from this adapter.
 */
package com.telrevia.listmycourse.smarttabbar.lessons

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

class ListLessonMyCourseAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListCourse>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(
        mContext, mRecyclerView,
        mLayoutManager, mRecyclerViewAdapterCallback
    )

    /**
     * Code 1 marks a course row and 0 a progress row; any code other than 1 inflates the progress
     * layout.
     */
    private val mViewTypeHeader = 1
    private var mViewTypeListByInfinite = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_short_course_recycler_view, parent, false)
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

    override fun getItemCount(): Int {
        // Progress markers count as items, so eight courses and one marker give 9.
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
        // An item with statusInfiniteScroll true yields 0 and is drawn as a spinner, not a course.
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
            // Both texts come from the item at the holder's current adapterPosition, not from the
            // position passed to onBindViewHolder.
            itemView.findViewById<TextView>(R.id.tvTitleCourse).text = mDataList[adapterPosition].ct_name_kh
            itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse).text = mDataList[adapterPosition].ct_name_en

            itemView.findViewById<LinearLayout>(R.id.clListCourse).apply {
                // The listener is set again on every bind and reads the item when tapped, so it
                // reports the row's current item.
                setOnClickListener {
                    mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
                }
            }

            // Only the category text gets the EnglisgAcaslonPro font; no font call is made for the
            // title here.
            setFontSingleView(
                mContext,
                itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse),
                FontType.EnglisgAcaslonPro,
                FontStyle.NORMAL
            )
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView() {
        }
    }

    interface OnClickListener {
        fun onEventClickCallBack(mDataObject: GetListCourse)
    }
}
