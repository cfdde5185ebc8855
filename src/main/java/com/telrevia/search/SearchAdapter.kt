/*
 * Shows one list of search results in a RecyclerView, choosing course, video or book data by
 * mSearchType. Item count, holder creation and binding each switch on that same value, so all
 * three read the same list. Every holder kind inflates one shared layout and fills its title view.
 * A tap hands the tapped item to the listener for that kind, so mSearchType must not change while
 * holders exist.
 */
package com.telrevia.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.R
import com.telrevia.model.response.GetListBookPdf
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList

class SearchAdapter(

    var mContext: Context,
    var mCourseList: ArrayList<GetListCourse>,
    var mVideoList: ArrayList<GetVideoList>,
    var mBookList: ArrayList<GetListBookPdf>,
    var mEventCourse: EventCourseListener,
    var mEventVideo: EventVideoListener,
    var mEventBook: EventBookListener,
    // 1 = course names, 2 = video titles, 3 = book titles
    var mSearchType: Int?

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter only calls these listeners on a row tap, passing the item at that row, and does
     * nothing else with them.
     */
    interface EventCourseListener {
        fun callBackCourse(courseObject: GetListCourse)
    }

    interface EventVideoListener {
        fun callBackVideo(videoObject: GetVideoList)
    }

    interface EventBookListener {
        fun callBackBook(bookObject: GetListBookPdf)
    }

    /**
     * The holder class picked here must match the cast in onBindViewHolder, so both rely on
     * mSearchType staying the same.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null

        when (mSearchType) {

            1 -> {

                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.search_filter_layout, parent, false)
                viewHolder = CourseViewHolder(view)

            }
            2 -> {

                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.search_filter_layout, parent, false)
                viewHolder = VideoSearchViewHolder(view)
            }
            3 -> {

                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.search_filter_layout, parent, false)

                viewHolder = BookSearchViewHolder(view)
            }
        }

        // This is reached only for types 1 to 3, because getItemCount returns 0 for any other
        // value and no holder is then requested.
        return viewHolder!!
    }

    /**
     * The count follows only the selected list; for example, type 2 with 5 videos and 10 courses
     * gives 5.
     */
    override fun getItemCount(): Int {
        when (mSearchType) {

            1 -> {
                return mCourseList.size

            }
            2 -> {
                return mVideoList.size
            }
            3 -> {
                return mBookList.size
            }
        }
        return 0
    }

    /**
     * The position argument is unused; each holder reads its own adapterPosition instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mSearchType) {

            1 -> {

                val myViewHolder = holder as CourseViewHolder
                myViewHolder.bindView()
            }
            2 -> {

                val myViewHolder = holder as VideoSearchViewHolder
                myViewHolder.bindView()
            }
            3 -> {

                val myViewHolder = holder as BookSearchViewHolder
                myViewHolder.bindView()
            }
        }
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindView() {

            println("video_search=${mCourseList[adapterPosition].ct_name_kh} , ct_type=${mCourseList[adapterPosition].ct_type}\n")
            // Course rows show ct_name_kh as their title.
            itemView.findViewById<TextView>(R.id.tvTitleSearch).text = mCourseList[adapterPosition].ct_name_kh

            // adapterPosition is read when the tap happens, so the callback gets the item at the
            // row's current position.
            itemView.setOnClickListener {
                mEventCourse.callBackCourse(mCourseList[adapterPosition])
            }
        }


    }

    inner class VideoSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindView() {
            // Video rows show lsn_title_kh as their title.
            itemView.findViewById<TextView>(R.id.tvTitleSearch).text = mVideoList[adapterPosition].lsn_title_kh
            println("video_search=${mVideoList[adapterPosition].lsn_title_kh} , ct_type=${mVideoList[adapterPosition].ct_type}\n")
            itemView.setOnClickListener {
                mEventVideo.callBackVideo(mVideoList[adapterPosition])
            }
        }
    }

    inner class BookSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindView() {
            // Book rows also use lsn_title_kh and, unlike the other holders, log nothing.
            itemView.findViewById<TextView>(R.id.tvTitleSearch).text = mBookList[adapterPosition].lsn_title_kh
            itemView.setOnClickListener {
                mEventBook.callBackBook(mBookList[adapterPosition])
            }
        }
    }
}
