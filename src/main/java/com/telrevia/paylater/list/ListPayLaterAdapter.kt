/*
 * Binds each GetPaymentBank in the list to one row showing its course name, price and a paid
 * marker. A row tap is handed back through OnEventClickLater. The list is the same reference the
 * activity passed in; the adapter keeps no copy.
 */
package com.telrevia.paylater.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrevia.R
import com.telrevia.model.response.GetPaymentBank

class ListPayLaterAdapter(
    var mContext: Context,
    var mList: ArrayList<GetPaymentBank>,
    var mEventClickListener: OnEventClickLater
) : RecyclerView.Adapter<ListPayLaterAdapter.PayLaterViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayLaterViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.paylater_item_layout, parent, false)
        return PayLaterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: PayLaterViewHolder, position: Int) {
        // bindView reads adapterPosition instead of the position argument; the two point to the
        // same item while binding.
        holder.bindView()
    }
    inner class PayLaterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView() {
            itemView.findViewById<TextView>(R.id.tvTitleListInvoice).text = mList[adapterPosition].pay_course_name.toString()
            // The price is the amount's text after a fixed label and "$", so an amount that prints
            // as 12.5 ends with "$12.5".
            itemView.findViewById<TextView>(R.id.tvPriceListInvoice).text = "តម្លៃ:$" + mList[adapterPosition].amount.toString()
            // The item is looked up when the tap happens, so the callback receives the item the
            // row holds at that moment.
            itemView.setOnClickListener {
                mEventClickListener.setEventCallback(mList[adapterPosition])
            }
            // Both branches set the visibility because rows are recycled. Without the else branch,
            // a reused row would keep the paid icon from an earlier item. Only status 1 shows it.
            when (mList[adapterPosition].pay_status) {
                1 -> itemView.findViewById<ImageView>(R.id.ivIsInvoiceSuccess).visibility = View.VISIBLE
                else -> itemView.findViewById<ImageView>(R.id.ivIsInvoiceSuccess).visibility = View.GONE

            }
        }
    }

    /**
     * ListPaylaterActivity implements this interface and opens the detail screen with the item it
     * receives.
     */
    interface OnEventClickLater {
        fun setEventCallback(dataObject: GetPaymentBank)
    }
}
