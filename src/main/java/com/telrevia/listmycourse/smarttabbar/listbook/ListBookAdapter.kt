/*
 * Binds a list of GetListBookPdf items into rows of book_list_recycler_view_layout, showing each
 * book's thumbnail through Glide, its Khmer title and either a bought label or its price. The
 * fragment passes in the list and a listener, and a tap on a row hands that row's item back
 * through OnEventClickListener. The adapter keeps a reference to the list it was given, so
 * getItemCount and binding both read that same list.
 */
package com.telrevia.listmycourse.smarttabbar.listbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetListBookPdf
import kotlinx.android.synthetic.main.book_list_recycler_view_layout.view.*

class ListBookAdapter(
    var mContext: Context,
    var mDataList: ArrayList<GetListBookPdf>,
    var mOnEventClickListener: OnEventClickListener
): RecyclerView.Adapter<ListBookAdapter.BookPdfViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookPdfViewHolder {
        return BookPdfViewHolder(LayoutInflater.from(mContext).inflate(
            R.layout.book_list_recycler_view_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: BookPdfViewHolder, position: Int) {
        holder.bindView()
    }


    inner class BookPdfViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindView() {
            /**
             * Show the bought status, or the price of the book
             * without the decimal part when it is ".0"
             */
            if (mDataList[adapterPosition].is_buy == 1) {
                itemView.tvPriceBookPdf.text = mContext.resources?.getString(R.string.text_buy_course_already_string)
            } else {
                val price  = mDataList[adapterPosition].lsn_price.toString()
                // The text after the first dot picks the format: a price of 5.0 shows the prefix
                // followed by 5, while 5.5 keeps the full 5.5.
                when (price.split(".")[1]) {
                    "0" -> itemView.tvPriceBookPdf.text = "តម្លៃ: $" + price.split(".")[0]
                    else -> itemView.tvPriceBookPdf.text = "តម្លៃ: $$price"
                }
            }
            Glide.with(mContext).load(mDataList[adapterPosition].lsn_thumbnail).into(itemView.ivBookPhoto)
            itemView.tvTitleBookPdf.text = mDataList[adapterPosition].lsn_title_kh

            // The position is read again when the click happens, so the listener gets the item the
            // holder shows at tap time.
            itemView.setOnClickListener {
                mOnEventClickListener.onEventClick(mDataList[adapterPosition])
            }

        }
    }

    interface OnEventClickListener {
        fun onEventClick(mDataObject: GetListBookPdf)
    }

}
