/*
 * Feeds a RecyclerView from a list of GetVideoList entries, drawing each entry as either a video
 * row or a loading row depending on its statusInfiniteScroll flag. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills video rows from
 * mDataList at the holder's adapter position. Taps on a video row go to the OnClickListener with
 * the tapped entry. At construction the adapter also builds an InfiniteScrollRecyclerView from the
 * given recycler view, layout manager and callback. setLoadingStatus forwards to that object, so
 * callers toggle loading through the adapter.
 */
package com.telrevia.home.smarttabbar.freecourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.setFontSingleView

class ListFreeCourseAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetVideoList>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType are 1 for a video row and 0 for a loading row.
     * onCreateViewHolder and onBindViewHolder treat any value other than 1 as loading.
     */
    private val mViewTypeHeader: Int = 1
    private var mViewTypeListByInfinite: Int = 0
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null

    /**
     * Built once per adapter instance, so setLoadingStatus can be called at any time after
     * construction.
     */
    init {
        mInfiniteScrollRecyclerView =
            InfiniteScrollRecyclerView(mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback)
    }

    interface OnClickListener {
        fun onEventClickCallBack(mGetDataObject: GetVideoList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Type 1 gets the video row layout. Every other type gets the progress-bar layout wrapped
        // in an InfiniteViewHolder.
        if (viewType == mViewTypeHeader) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_video_recycler_view, parent, false)
            viewHolder = HeaderViewHolder(view)

        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            viewHolder = InfiniteViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Loading entries are counted too: ten videos plus one entry flagged statusInfiniteScroll give
     * 11 rows, with the flagged one drawn as a loading row.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every field is read through adapterPosition, so this must run while the holder is bound
         * to a valid position in mDataList.
         */
        fun bind() {

            Glide.with(mContext)
                .load(mDataList[adapterPosition].thumbnail)
                .into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))

            itemView.findViewById<TextView>(R.id.tvTitleListLesson).text =
                mDataList[adapterPosition].lsn_title_kh

            // The duration box shows only when lsn_duration is non-null, not empty and not the
            // literal text "null". For "" or "null" the box is set GONE, and because visibility is
            // set on every bind, a reused row does not keep an earlier duration.
            if (mDataList[adapterPosition].lsn_duration != "" && mDataList[adapterPosition].lsn_duration != "null" && mDataList[adapterPosition].lsn_duration != null) {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTimeLesson).text =
                    mDataList[adapterPosition].lsn_duration

            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE
            }

            // The byline comes from two string resources joined by a space, not from the entry, so
            // it reads the same on every row.
            itemView.findViewById<TextView>(R.id.tvTextName).text =
                mContext.resources.getString(R.string.text_by_string) + " " + mContext.resources.getString(R.string.text_author_name_string)

            // adapterPosition is read when the tap happens, so the listener receives the entry at
            // the row's current position.
            itemView.findViewById<LinearLayout>(R.id.lyListVideo).setOnClickListener {
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
            }

            setFontSingleView(mContext,itemView.findViewById<TextView>(R.id.tvTextName),
                FontType.KhmerDaunKeo, FontStyle.NORMAL)
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView() {
        }
    }

    /**
     * An entry with statusInfiniteScroll false becomes a video row (type 1). An entry with true
     * becomes a loading row (type 0).
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mDataList[position].statusInfiniteScroll) mViewTypeHeader else mViewTypeListByInfinite
    }

    /**
     * Dispatches on the holder's own view type, which always matches the holder class
     * onCreateViewHolder made for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as InfiniteViewHolder).bindView()
        }
    }


    /**
     * Passes the flag straight to the InfiniteScrollRecyclerView created in init.
     */
    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }
}
