/*
 * Renders each AppPaymentMethod in mDataList as a row, filling the inflated layout with the item's
 * logo (loaded through Glide) and its biller code, using the adapter's mContext for the image
 * request.
 */
package com.telrevia.payment.bill24

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrevia.R
import com.telrevia.model.response.AppPaymentMethod

class Bill24PayLaterAdapter (var mContext: Context, var mDataList:ArrayList<AppPaymentMethod>):

        RecyclerView.Adapter<Bill24PayLaterAdapter.AgencyViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgencyViewHolder {
            // attachToRoot is false because RecyclerView attaches the row to the parent itself.
            val view:View=LayoutInflater.from(parent.context).inflate(R.layout.list_agency_recycler_view_layout,parent,false)
            return AgencyViewHolder(view)
        }

        override fun onBindViewHolder(holder: AgencyViewHolder, position: Int) {
            // bindView reads the item by the holder's adapterPosition rather than the position
            // passed here, so both index into the same mDataList.
            holder.bindView()
        }



        override fun getItemCount(): Int = mDataList.size


        inner class  AgencyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            fun bindView(){
                // Both views are looked up by id on every bind, since the holder keeps no
                // references to them.
                Glide.with(mContext).load(mDataList[adapterPosition].logo).into(itemView.findViewById<ImageView>(R.id.ivIconBankAgency))
                itemView.findViewById<TextView>(R.id.tvCodeBank).text=mDataList[adapterPosition].biller_code

            }
        }
}
