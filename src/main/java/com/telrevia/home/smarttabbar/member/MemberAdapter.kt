/*
 * Shows the member list in a RecyclerView, where each GetVideoList entry becomes a video row or a
 * loading row depending on statusInfiniteScroll. getItemViewType chooses the type,
 * onCreateViewHolder inflates the layout for it, and onBindViewHolder fills video rows with
 * thumbnail, duration, title and byline. A tap on a row calls the OnClickListener with that row's
 * entry. The constructor also wires an InfiniteScrollRecyclerView to the same recycler view and
 * layout manager, and setLoadingStatus forwards the loading flag to it.
 */
package com.telrevia.home.smarttabbar.member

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

class MemberAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetVideoList>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The value 1 marks a video row and 0 marks a loading row. Only 1 is checked anywhere, so any
     * other type is handled as loading.
     */
    private val mViewTypeHeader: Int = 1
    private var mViewTypeListByInfinite: Int = 0
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null

    /**
     * Created once here, so later calls to setLoadingStatus reach the same
     * InfiniteScrollRecyclerView instance.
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
        // Only type 1 inflates the video row layout. Any other type inflates the loading
        // progress-bar layout.
        if (viewType == mViewTypeHeader) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_video_recycler_view, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            viewHolder = InfiniteViewHolder(view)
        }
        return viewHolder
    }

    /**
     * The count includes loading entries: five videos plus one entry with statusInfiniteScroll
     * true give six rows.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }


    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Uses adapterPosition for every lookup, so it relies on the holder being bound to an
         * existing index of mDataList.
         */
        fun bind() {
            Glide.with(mContext)
                .load(mDataList[adapterPosition].thumbnail)
                .into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))

            // The duration is shown only for a non-null value that is neither empty nor the text
            // "null". For example, "12:30" shows the box, while "null" hides it with GONE. Setting
            // visibility on every bind keeps a reused row from showing stale time.
            if (mDataList[adapterPosition].lsn_duration != "" && mDataList[adapterPosition].lsn_duration != "null" && mDataList[adapterPosition].lsn_duration != null) {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTimeLesson).text =
                    mDataList[adapterPosition].lsn_duration

            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.tvTitleListLesson).text =
                mDataList[adapterPosition].lsn_title_kh

            // The byline is built from two string resources with a space between them and does not
            // depend on the entry.
            itemView.findViewById<TextView>(R.id.tvTextName).text =
                mContext.resources.getString(R.string.text_by_string) + " " + mContext.resources.getString(R.string.text_author_name_string)

            // The position is looked up at tap time, so the callback gets whichever entry
            // currently sits at this row.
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
     * statusInfiniteScroll false gives a video row (1), and true gives a loading row (0).
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mDataList[position].statusInfiniteScroll) mViewTypeHeader else mViewTypeListByInfinite
    }

    /**
     * Casts to the holder class that onCreateViewHolder created for the same view type, so the two
     * methods must keep the same type test.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as InfiniteViewHolder).bindView()
        }
    }


    /**
     * Forwards the loading flag to the InfiniteScrollRecyclerView built in init.
     */
    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }
}
