/*
 * Binds notifications to a RecyclerView where each entry becomes either a notification row or a
 * progress-bar row, chosen by the entry's statusInfiniteScroll flag. The constructor hands the
 * RecyclerView, layout manager and callback to an InfiniteScrollRecyclerView, and setLoadingStatus
 * forwards its flag to that helper. Tapping a notification row passes its entry to the
 * OnClickListener.
 */
package com.telrevia.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrevia.R
import com.telrevia.model.response.GetDataNotification
import com.telrevia.utils.InfiniteScrollRecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList

class NotificationAdapter(
        var mContext: Context,
        var mDataList: ArrayList<GetDataNotification>,
        mRecyclerView: RecyclerView,
        mLayoutManager: LinearLayoutManager,
        mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
        var mOnEventClickListener: OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Value 0 marks progress rows and 1 marks notification rows; getItemViewType returns one of
     * these and onCreateViewHolder branches on it.
     */
    private var mViewTypeListByInfinite: Int = 0
    private val mViewTypeHeader: Int = 1
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = null

    init {
        mInfiniteScrollRecyclerView = InfiniteScrollRecyclerView(mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == mViewTypeHeader) {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.notification_layout, parent, false)
            holder = HeaderViewHolder(layout)
        } else {
            // Any viewType other than 1 gets the progress-bar layout.
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            holder = InfiniteViewHolder(layout)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == mViewTypeHeader) {
            val mHeaderViewHolder = holder as HeaderViewHolder
            mHeaderViewHolder.bind()
        } else {
            val mInfiniteViewHolder = holder as InfiniteViewHolder
            mInfiniteViewHolder.bindView()
        }
    }

    /**
     * For example, ten entries with the flag false followed by one with it true give ten
     * notification rows and a progress row in eleventh place.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!mDataList[position].statusInfiniteScroll) mViewTypeHeader else
            mViewTypeListByInfinite
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The same image serves as placeholder while loading and as the replacement when the
            // load fails.
            Glide.with(mContext).load(mDataList[adapterPosition].nfc_photo).apply(
                    RequestOptions.placeholderOf(R.mipmap.logo_head).error(R.mipmap.logo_head)
            ).into(itemView.findViewById<CircleImageView>(R.id.ivIconNotification))
            itemView.findViewById<TextView>(R.id.tvTitleNotificationList).text = mDataList[adapterPosition].nfc_title
            itemView.findViewById<TextView>(R.id.tvDescriptionNotificationList).text = mDataList[adapterPosition].nfc_text
            // If nfc_send_at is null, toString yields "null", which fails to parse, so the date
            // view is given null.
            val date = convertDate(mDataList[adapterPosition].nfc_send_at.toString())
            itemView.findViewById<TextView>(R.id.tvDateNotification).text = date
            // The listener reads adapterPosition when tapped, so it reports the entry at the row's
            // position at that moment.
            itemView.setOnClickListener {
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])
            }
        }

        // Returns only the date part, or null if the input cannot be parsed
        fun convertDate(time: String): String? {
            // The parse must match from the start, including the literal T; characters after the
            // seconds are ignored, while a date-only value throws ParseException. Both formats use
            // the default time zone, so the reformatted day is not shifted.
            val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val format2 = SimpleDateFormat("yyyy-MM-dd")
            var text: String? = null
            try {
                text = format2.format(format1.parse(time))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return text
        }
    }

    inner class InfiniteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Progress rows carry no data; the inflated progress-bar layout is shown as is.
         */
        fun bindView() {}
    }

    fun setLoadingStatus(status: Boolean) {
        // The !! holds because init always assigns the helper before any call can reach here.
        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)
    }

    interface OnClickListener {
        fun onEventClickCallBack(mDataObject: GetDataNotification)
    }
}
