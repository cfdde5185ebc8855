/*
 * Binds payment-company rows into a RecyclerView. Each row shows a logo loaded by Glide, a bank
 * line made of name and account number, and the account holder name. The adapter reads the list
 * the activity passes in. Each holder looks up its item through adapterPosition rather than the
 * position argument given to onBindViewHolder.
 */
package com.telrevia.payment.company

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrevia.R
import com.telrevia.model.response.GetDataPayment

class PaymentCompanyAdapter(var mContext:Context
                            , var mDataList : ArrayList<GetDataPayment>)
    : RecyclerView.Adapter<PaymentCompanyAdapter.PaymentViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder =
        PaymentViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.payment_recycler_view_layout,parent,false))

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        with(holder){
            bindView()
        }
    }

    /**
     *  Payment_ViewHolder
     */
    inner class PaymentViewHolder(itemView: View)
        :RecyclerView.ViewHolder(itemView){

        fun bindView(){
            // The logo resource is shown while the image loads and also if loading fails.
            Glide.with(mContext)
                .load(mDataList[adapterPosition].pm_image)
                .apply(RequestOptions().placeholder(R.mipmap.logo).error(R.mipmap.logo))
                .into(itemView.findViewById<ImageView>(R.id.ivImagePayment))

            // BankPayment
            itemView.findViewById<TextView>(R.id.tvNameBank).text = mDataList[adapterPosition].pm_name +
                    ":" + mDataList[adapterPosition].pm_acc_number

            itemView.findViewById<TextView>(R.id.tvAuthPayment).text = "Name: " + mDataList[adapterPosition].pm_acc_name
        }
    }

}
