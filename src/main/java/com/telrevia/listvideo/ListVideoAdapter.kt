/*
 * Renders the video list with two row kinds: a content row for ordinary items and a loading row
 * for any item whose statusInfiniteScroll flag is set. It reads from the list it was given, which
 * the activity keeps changing, so the item count and the rows follow that list. It also builds the
 * infinite-scroll helper from the recycler view, layout manager and callback passed in, and
 * setLoadingStatus only forwards to that helper. Taps on a content row go to the supplied click
 * listener.
 */
package com.telrevia.listvideo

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

class ListVideoAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetVideoList>,
    mRecyclerView: RecyclerView,
    mLayoutManager: LinearLayoutManager,
    mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
    var mOnEventClickListener: OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes: 1 for content rows and 0 (mViewTypeListByInfinite) for the loading row.
     */
    private val mViewTypeHeader = 1
    /**
     * Created once per adapter, so each new adapter the activity builds also gets a new helper.
     */
    private val mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(mContext, mRecyclerView,
        mLayoutManager, mRecyclerViewAdapterCallback)
    private var mViewTypeListByInfinite: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType == mViewTypeHeader) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_video_recycler_view, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.infinite_loading_progress_bar_layout, parent, false)
            InfiniteViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Dispatches on the view type chosen by getItemViewType, so each cast matches the holder kind
     * made in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            (holder as HeaderViewHolder).bind()
        } else {
            (holder as InfiniteViewHolder).bindView()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a normal item with statusInfiniteScroll false returns 1 and gets the content
        // layout; the placeholder returns 0 and gets the loading layout.
        return if (!mDataList[position].statusInfiniteScroll) mViewTypeHeader
        else mViewTypeListByInfinite
    }

    inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // Each field is read through adapterPosition at bind time, so the row shows whichever
            // item currently sits at its position.
            Glide.with(mContext).load(mDataList[adapterPosition].thumbnail)
                .into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))
            itemView.findViewById<TextView>(R.id.tvTitleListLesson).text = mDataList[adapterPosition].lsn_title_kh

            // The duration is shown only when it is non-null, non-empty and not the literal text
            // "null". Otherwise its box is hidden, so a recycled row does not keep an older
            // duration.
            if (mDataList[adapterPosition].lsn_duration != "" &&
                mDataList[adapterPosition].lsn_duration != "null" &&
                mDataList[adapterPosition].lsn_duration != null){
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTimeLesson).text = mDataList[adapterPosition].lsn_duration
            }else{
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE
            }
            // The byline joins two string resources with a space and is the same for every row.
            itemView.findViewById<TextView>(R.id.tvTextName).text =
                "${mContext.resources.getString(R.string.text_by_string)} " +
                        mContext.resources.getString(R.string.text_author_name_string)

            itemView.findViewById<LinearLayout>(R.id.lyListVideo).setOnClickListener {
                // adapterPosition is read when the tap happens, not when the listener is set.
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
            }
            setFontSingleView(
                mContext, itemView.findViewById<TextView>(R.id.tvTextName),
                FontType.KhmerDaunKeo, FontStyle.NORMAL
            )
        }
    }

    inner class InfiniteViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * The loading row has nothing to bind because its layout is static.
         */
        fun bindView() {

        }
    }

    fun setLoadingStatus(status: Boolean) {
        mInfiniteScrollRecyclerView.setLoadingStatus(status)
    }

    interface OnClickListener {

        fun onEventClickCallBack(mGetDataObject: GetVideoList)
    }
}
