/*
 * Feeds a RecyclerView of lessons, where each GetListLesson becomes either a thumbnail card or a
 * loading-spinner row. An entry becomes a spinner row only when its statusInfiniteScroll flag is
 * set and it is not in the first position. getItemViewType picks the type for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder routes to the holder's
 * bind method, which reads mDataList at the holder's current position. Taps on a card go out
 * through OnClickListener. onUpdateData swaps the whole list, and setLoadingStatus is passed on to
 * the InfiniteScrollRecyclerView made at construction.
 */
package com.telrevia.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrevia.R
import com.telrevia.model.response.GetListLesson
import com.telrevia.utils.InfiniteScrollRecyclerView

import java.util.ArrayList

class DetailAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListLesson>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    onEventClickRelatedVideo: OnClickListener
  ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type value 0 for lesson cards; getItemViewType also compares the position against it, so the
     * first row is always a card.
     */
    private var mViewTypeHeader = 0
    /**
     * Type value 1 for the loading row.
     */
    private val mViewTypeListByInfinite = 1
    var onEventClickRelatedVideo: OnClickListener = onEventClickRelatedVideo
    /**
     * Built once from the recycler view, layout manager and callback given to the constructor; in
     * this class only setLoadingStatus uses it.
     */
    private var mInfiniteScrollRecyclerView:InfiniteScrollRecyclerView? = InfiniteScrollRecyclerView(
            mContext,
            mRecyclerView,
            mLayoutManager,
            mRecyclerViewAdapterCallback
    )

    /**
     * Any type other than 0 gets the progress bar layout, so only cards and the loading row can be
     * produced.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holderView: RecyclerView.ViewHolder?=null
        if (viewType == mViewTypeHeader){
            var view:View = LayoutInflater.from(parent.context)
                    .inflate(
                            R.layout.list_video_recycler_view,
                            parent,
                            false
                    )
            holderView = HeaderViewHolder(view)
        }else{
            val view: View= LayoutInflater.from(parent.context)
                    .inflate(
                            R.layout.infinite_loading_progress_bar_layout, parent,
                            false
                    )
            holderView = InfiniteScrollViewHolder(view)
        }
        return holderView
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Types other than 0 and 1 bind nothing, but getItemViewType returns only those two, so every
     * row is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader){
            val headerViewHolderView:HeaderViewHolder = holder as HeaderViewHolder
            headerViewHolderView.headerBindView()
        }else if (holder.itemViewType == mViewTypeListByInfinite){
            val infiniteScrollViewHolderView:InfiniteScrollViewHolder = holder as InfiniteScrollViewHolder
            infiniteScrollViewHolderView.scrollBindView()
        }
    }

    /**
     * Example: in a list of three where only the last entry has statusInfiniteScroll true,
     * positions 0 and 1 give 0 and position 2 gives 1; a true flag at position 0 still gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == mViewTypeHeader){
            mViewTypeHeader
        }else if (mDataList[position].statusInfiniteScroll){
            mViewTypeListByInfinite
        }else{
            mViewTypeHeader
        }
    }


    /**
     * Fills a lesson card from the entry at adapterPosition at bind time, so it shows the list as
     * it stands when bound.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun headerBindView(){
            Glide.with(mContext)
                    .load(mDataList[adapterPosition].thumbnail)
                    .apply(
                            RequestOptions.placeholderOf(R.mipmap.logo)
                                    .error(R.mipmap.logo)
                    )
                    .into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))
            itemView.findViewById<TextView>(R.id.tvTitleListLesson)
                    .setText(mDataList[adapterPosition].lsn_title_kh)
            // Duration is shown only when it is non-null, non-empty and not the literal text null;
            // otherwise its container is hidden so a recycled card keeps no earlier duration.
            if (mDataList[adapterPosition].lsn_duration != "" && mDataList[adapterPosition].lsn_duration != "null" && mDataList[adapterPosition].lsn_duration != null){
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTimeLesson)
                        .setText(mDataList[adapterPosition].lsn_duration)
            }else{
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE
            }
            // The author line joins two string resources with no separator added between them.
            itemView.findViewById<TextView>(R.id.tvTextName)
                    .setText(
                            mContext.resources.getString(R.string.text_by_string) +
                                    mContext.resources.getString(R.string.text_author_name_string)
                    )

            // The entry is looked up at click time, so the callback receives whatever lesson sits
            // at this holder's position when tapped.
            itemView.setOnClickListener{
                onEventClickRelatedVideo.onEventClickByRelated(mDataList[adapterPosition])
            }
        }
    }

    /**
     * Holds the loading row inflated from the progress bar layout; its bind method sets nothing.
     */
    inner class InfiniteScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun scrollBindView(){

        }
    }


    /**
     * Keeps the passed list itself rather than a copy, then redraws every row, so later changes to
     * that list show on the next bind.
     */
    fun onUpdateData(listData:ArrayList<GetListLesson>){
        mDataList = listData
        notifyDataSetChanged()
    }

    interface OnClickListener{
        fun onEventClickByRelated(mGetDataObject:GetListLesson)
    }

    /**
     * Throws if the helper is null; it is set at construction and not cleared in this class.
     */
    fun setLoadingStatus(status:Boolean){
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }
}
