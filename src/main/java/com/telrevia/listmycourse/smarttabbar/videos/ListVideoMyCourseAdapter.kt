/*
 * Shows a RecyclerView list of GetVideoList items where each item is either a lesson row or a
 * loading-progress row, chosen by the item's statusInfiniteScroll flag. Building the adapter also
 * builds an InfiniteScrollRecyclerView helper from the given recycler view, layout manager and
 * callback, and setLoadingStatus forwards to that helper. Lesson rows load a thumbnail with Glide,
 * fill in the title, an optional duration and a byline, and pass the tapped item to
 * OnClickListener. The adapter reads mDataList in place, so the caller owns the list and must
 * notify the adapter after changing it.
 */
package com.telrevia.listmycourse.smarttabbar.videos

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
import com.bumptech.glide.request.RequestOptions
import com.telrevia.R
import com.telrevia.model.response.GetVideoList
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.InfiniteScrollRecyclerView
import com.telrevia.utils.setFontSingleView

import java.util.ArrayList

class ListVideoMyCourseAdapter(var mContext: Context, var mDataList: ArrayList<GetVideoList>, mRecyclerView: RecyclerView,
                               mLayoutManager: LinearLayoutManager,
                               mRecyclerViewAdapterCallback: InfiniteScrollRecyclerView.RecyclerViewAdapterCallback,
                               var mOnEventClickListener:OnClickListener):
        RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * View type 0 marks progress rows; getItemViewType returns it for items whose
     * statusInfiniteScroll is true.
     */
    private var mViewTypeListByInfinite:Int = 0
    /**
     * View type 1 marks lesson rows; it is used for items whose statusInfiniteScroll is false.
     */
    private val mViewTypeHeader:Int = 1
    /**
     * Created once with the adapter, so constructing the adapter also hands the recycler view,
     * layout manager and callback to this helper.
     */
    private var mInfiniteScrollRecyclerView: InfiniteScrollRecyclerView? = InfiniteScrollRecyclerView(mContext, mRecyclerView, mLayoutManager, mRecyclerViewAdapterCallback)

    /**
     * Any viewType other than 1 gets the progress-bar layout, so only the header value produces a
     * lesson row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val vh:RecyclerView.ViewHolder?
        val v:View?

        if(viewType == mViewTypeHeader){

            v = LayoutInflater.from(parent.context).inflate(R.layout.list_video_recycler_view, parent, false)
            vh = HeaderViewHolder(v)

        }else{

            v = LayoutInflater.from(parent.context).inflate(R.layout.infinite_loading_progress_bar_layout, parent, false)
            vh = InfiniteViewHolder(v)

        }

        return vh


    }

    /**
     * Progress placeholders are counted along with lessons, because both are stored in mDataList.
     */
    override fun getItemCount(): Int {

        return mDataList.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder.itemViewType == mViewTypeHeader){

            (holder as HeaderViewHolder).bind()

        }else {

            (holder as InfiniteViewHolder).bindView()

        }
    }

    /**
     * Example: ten lessons followed by one placeholder whose statusInfiniteScroll is true give
     * type 1 ten times, then type 0.
     */
    override fun getItemViewType(position: Int): Int {

        return if (!mDataList[position].statusInfiniteScroll){

            mViewTypeHeader

        }else {

            mViewTypeListByInfinite

        }
    }


    /**
     * The !! depends on this field never being set to null after construction.
     */
    fun setLoadingStatus(status:Boolean) {

        mInfiniteScrollRecyclerView!!.setLoadingStatus(status)

    }


    inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bind(){

            // The thumbnail URL puts lsn_youtube_url between a fixed prefix and suffix, so that
            // field must hold only a video id, not a full link.
            val mMainImage = "http://img.youtube.com/vi/" + mDataList[adapterPosition].lsn_youtube_url + "/mqdefault.jpg"

            // The logo is shown while the image loads and again if loading fails.
            Glide.with(mContext)
                    .load(mMainImage)
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.logo)
                            .error(R.mipmap.logo))
                    .into(itemView.findViewById<ImageView>(R.id.tvMainImageListLesson))

            itemView.findViewById<TextView>(R.id.tvTitleListLesson).text = mDataList[adapterPosition].lsn_title_kh

            // Show the duration box only when a usable duration is present
            if(mDataList[adapterPosition].lsn_duration != "" && mDataList[adapterPosition].lsn_duration != "null" && mDataList[adapterPosition].lsn_duration != null){

                // Reached for any value except empty, the text "null" or null, so "12:40" shows
                // the box and "null" hides it.
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.tvTimeLesson).text = mDataList[adapterPosition].lsn_duration

            }else {

                // Set explicitly because a recycled row may still show the box from an earlier
                // lesson.
                itemView.findViewById<RelativeLayout>(R.id.rlTimeLesson).visibility = View.GONE

            }

            // The byline joins two string resources with a space and is the same on every row.
            itemView.findViewById<TextView>(R.id.tvTextName).text = "${mContext.resources.getString(R.string.text_by_string)} ${mContext.resources.getString(R.string.text_author_name_string)}"

            // The lambda reads adapterPosition when tapped, so it reports the item at the row's
            // current position.
            itemView.findViewById<LinearLayout>(R.id.lyListVideo).setOnClickListener {

                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition])

            }

            setFontSingleView(mContext, itemView.findViewById(R.id.tvTextName), FontType.KhmerDaunKeo, FontStyle.NORMAL)

        }

    }

    /**
     * Row for the loading placeholder; binding sets nothing, so the inflated layout is shown as it
     * is.
     */
    inner class InfiniteViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bindView(){





        }

    }

    /**
     * The screen implements this to receive the tapped lesson item.
     */
    interface OnClickListener {
        fun onEventClickCallBack(mGetDataObject:GetVideoList)

    }

}
