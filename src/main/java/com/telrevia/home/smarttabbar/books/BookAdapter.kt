/*
 * Binds a list of books into grid cells. Each cell shows the book's thumbnail and Khmer title,
 * plus either a "bought" label or its price. A tap on a cell hands that book to the
 * OnEventClickListener given at construction. The adapter renders mDataList as passed in and has
 * no method that changes the list.
 */
package com.telrevia.home.smarttabbar.books

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.GetListBookPdf

class BookAdapter(var mContext: Context, var mDataList: ArrayList<GetListBookPdf>, var mOnEventClickListener: OnEventClickListener): RecyclerView.Adapter<BookAdapter.BookPdfViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookPdfViewHolder {
        return BookPdfViewHolder(LayoutInflater.from(mContext).inflate(R.layout.book_list_recycler_view_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * The position argument is not passed on; the holder reads adapterPosition itself for every
     * field it shows.
     */
    override fun onBindViewHolder(holderBook: BookPdfViewHolder, position: Int) {
        holderBook.bindView()
    }

    /**
     * The hosting screen implements this to decide what a tapped book leads to.
     */
    interface OnEventClickListener {
        fun onEventClick(mDataObject: GetListBookPdf)
    }

    inner class BookPdfViewHolder(itemBookList: View): RecyclerView.ViewHolder(itemBookList) {

        fun bindView() {
            println("IsBuyCourse=${mDataList[adapterPosition].is_buy}")
            val price: String
            val boughtText: String?
            if (mDataList[adapterPosition].is_buy != null && mDataList[adapterPosition].is_buy == 1) {
                boughtText = mContext.resources?.getString(R.string.text_buy_course_already_string)
                itemView.findViewById<TextView>(R.id.tvPriceBookPdf).text = boughtText
            } else {
                // The price is handled by its string form. "5.0" splits into "5" and "0", so the
                // cell shows "$5". "5.5" has "5" after the dot, so the full "$5.5" is kept. In
                // "$$price" the first $ is a literal dollar sign before the value.
                if ("${mDataList[adapterPosition].lsn_price}".split(".")[1] == "0") {
                    price = "${mDataList[adapterPosition].lsn_price}".split(".")[0]
                    itemView.findViewById<TextView>(R.id.tvPriceBookPdf).text = "តម្លៃ: $$price"
                } else {
                    price = "${mDataList[adapterPosition].lsn_price}"
                    itemView.findViewById<TextView>(R.id.tvPriceBookPdf).text = "តម្លៃ: $$price"
                }
            }
            Glide.with(mContext).load(mDataList[adapterPosition].lsn_thumbnail).into(itemView.findViewById<ImageView>(R.id.ivBookPhoto))
            itemView.findViewById<TextView>(R.id.tvTitleBookPdf).text = mDataList[adapterPosition].lsn_title_kh
            // A new listener is set on every bind, and it reads adapterPosition at tap time. The
            // book passed on is the one at the cell's current position.
            itemView.setOnClickListener { mOnEventClickListener.onEventClick(mDataList[adapterPosition]) }
        }
    }

}
