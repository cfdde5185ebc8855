/*
 * Renders video lessons as cards in a RecyclerView, and shows entries flagged statusInfiniteScroll
 * as a loading progress row instead. getItemViewType picks the row kind from that flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills lesson cards from
 * the entry at the holder's position. The constructor wraps the given RecyclerView, layout manager
 * and callback in an InfiniteScrollRecyclerView, and setLoadingStatus later drives it. Taps on a
 * card reach the OnClickListener with that card's GetVideoList entry.
 */
package com.telrevia.home.smarttabbar.specialpeople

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
import com.telrevia.utils.setCustomFonts
import com.telrevia.utils.setFontSingleView

class SpecialPeopleAdapter(
    mContext: Context, mDataList: ArrayList<GetVideoList>, mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager, mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    mOnEventClickListener:SpecialPeopleAdapter.OnClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * View type 0 marks entries whose statusInfiniteScroll is true. It must differ from
     * mViewTypeHeader so that onCreateViewHolder can tell the two row kinds apart.
     */
    private var mViewTypeListByInfinite: Int = 0
    private val mViewTypeHeader = 1
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null
    var mOnEventClickListener: OnClickListener = mOnEventClickListener
    var mContext: Context = mContext
    var mDataList: ArrayList<GetVideoList> = mDataList

    init {
        // This is built once, at construction, so the non-null assertion in setLoadingStatus holds
        // for every adapter instance.
        this.mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(
            mContext,
            mRecyclerView,
            mLayoutManager,
            mRecyclerViewAdapterCallback
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == mViewTypeHeader) {
            viewHolder = HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_video_recycler_view, parent, false))
        } else {
            viewHolder = InfiniteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout, parent, false))
        }
        return viewHolder
    }

    /**
     * The count includes loading placeholder entries, since they sit in mDataList alongside the
     * lessons.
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
        // An entry with statusInfiniteScroll false yields 1 and gets a lesson card. An entry with
        // true yields 0 and gets the progress row.
        return if (!mDataList[position].statusInfiniteScroll) {
            mViewTypeHeader
        } else {
            mViewTypeListByInfinite
        }
    }

    fun setLoadingStatus(status: Boolean) {
        // Forwards the status to the InfiniteScrollRecyclerView created in init.
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // Every field below is read through adapterPosition, the holder's current position in
            // the adapter.
            Glide.with(mContext).load(mDataList[adapterPosition].thumbnail).into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))
            itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
            // The bought check runs first, so a bought lesson shows the already-bought text even
            // when it also has a price.
            if (mDataList[adapterPosition].lsn_is_buy != null && mDataList[adapterPosition].lsn_is_buy == 1) {
                itemView.findViewById<TextView>(R.id.tvPrice).text = mContext.resources?.getString(R.string.text_buy_course_already_string)
            } else if (mDataList[adapterPosition].lsn_price != 0.0 && mDataList[adapterPosition].lsn_price != null) {
                itemView.findViewById<TextView>(R.id.tvPrice).text = "$" + mDataList[adapterPosition].lsn_price.toString()
            } else {
                itemView.findViewById<TextView>(R.id.tvPrice).text = ""
            }
            // The literal text "null" counts as missing, like null or an empty string, and hides
            // the time block.
            if (mDataList[adapterPosition].lsn_duration == null || mDataList[adapterPosition].lsn_duration.equals("") || mDataList[adapterPosition].lsn_duration.equals("null")) {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTimeLesson).text = mDataList[adapterPosition].lsn_duration
            }
            itemView.findViewById<TextView>(R.id.tvTitleListLesson).text = mDataList[adapterPosition].lsn_title_kh
            // The byline comes only from string resources, so every card shows the same text
            // whatever its entry holds.
            itemView.findViewById<TextView>(R.id.tvTextName).text = mContext.resources.getString(R.string.text_by_string) + " " + mContext.resources.getString(R.string.text_author_name_string)
            itemView.findViewById<LinearLayout>(R.id.lyListVideo)!!.setOnClickListener {
                // adapterPosition is read at tap time, so the callback gets the entry now at that
                // row rather than the one bound earlier.
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
            }
            // The fonts are set again on each bind.
            setFontSingleView(mContext,itemView.findViewById(R.id.tvPrice), FontType.KhmerBattamBang, FontStyle.BOLD)
            setCustomFonts(mContext, arrayOf<View>(itemView.findViewById(R.id.tvTextName)),FontType.KhmerDaunKeo, FontStyle.NORMAL)
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView() {
        }
    }

    /**
     * Receives the GetVideoList entry of a tapped lesson card.
     */
    interface OnClickListener {
        fun onEventClickCallBack(mGetDataObject : GetVideoList)
    }
}
