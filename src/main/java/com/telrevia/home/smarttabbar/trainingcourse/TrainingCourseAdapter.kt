/*
 * Feeds a list of GetListCourse entries into a RecyclerView, showing each entry as a course row or
 * a loading row depending on its statusInfiniteScroll flag. On construction it wraps the given
 * RecyclerView, layout manager and callback in an InfiniteScrollRecyclerView, and setLoadingStatus
 * passes straight through to that object. Course rows show two name fields and report taps to the
 * OnClickListener with the tapped entry.
 */
package com.telrevia.home.smarttabbar.trainingcourse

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

class TrainingCourseAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListCourse>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for entries whose statusInfiniteScroll is true; onCreateViewHolder sends every
     * type other than mViewTypeHeader to the progress layout.
     */
    private var mViewTypeListByInfinite:Int=0//The loading progressbar type
    private val mViewTypeHeader:Int=1//The list view type
    private var mInfiniteScrollRecyclerView:InfiniteScrollRecyclerView?=null

    init {
        // Built once here, so the !! in setLoadingStatus never meets null after construction.
        mInfiniteScrollRecyclerView= InfiniteScrollRecyclerView(mContext,mRecyclerView,mLayoutManager, mRecyclerViewAdapterCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType==mViewTypeHeader){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_short_course_recycler_view,parent,false)
            viewHolder=HeaderViewHolder(view)
        } else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout,parent,false)
            viewHolder=InfiniteViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Loading rows sit in mDataList as ordinary entries, so they count toward the size.
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType==mViewTypeHeader){
            val viewHolder=holder as HeaderViewHolder
            viewHolder.bind()
        } else{
            val viewHolder=holder as InfiniteViewHolder
            viewHolder.bindView()
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Example: an entry with statusInfiniteScroll false gets type 1 and the course layout; one
        // with true gets type 0 and the progress layout.
        return if(!mDataList[position].statusInfiniteScroll) mViewTypeHeader else mViewTypeListByInfinite

    }

    fun setLoadingStatus(status:Boolean){
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }

    inner class HeaderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        fun bind(){
            itemView.findViewById<TextView>(R.id.tvTitleCourse).setText(mDataList[adapterPosition].ct_name_kh)
            itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse).setText(mDataList[adapterPosition].ct_name_en)
            itemView.findViewById<LinearLayout>(R.id.clListCourse).setOnClickListener {
                // The entry is read through adapterPosition when the tap happens, not when the row
                // is bound, so the callback gets the entry now at this row.
                val mDataObject=mDataList[adapterPosition]
                mOnEventClickListener.onEventClickCallBack(mDataObject)
            }
            // Only the ct_name_en view gets this font; the ct_name_kh title keeps the layout's
            // font.
            setFontSingleView(mContext, itemView.findViewById<TextView>(R.id.tvTitleCategoryCourse),
                FontType.EnglisgAcaslonPro,
                FontStyle.NORMAL)
        }
    }

    inner class InfiniteViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        fun bindView(){

        }

    }

    interface OnClickListener{
        fun onEventClickCallBack(mDataObject:GetListCourse)
    }

}
