/*
 * Shows the home entries as rows, one per element of mDataList, each with its order number and its
 * Khmer name in a bold Khmer font. Tapping a row sends that entry's id and name to
 * mOnEventClickListener.
 */
package com.telrevia.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telrevia.R
import com.telrevia.model.response.GetHomeDataList
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.setFontSingleView

class ListHomeAdapter(var mContext: Context, var mDataList: ArrayList<GetHomeDataList>,var mOnEventClickListener: OnClickListener): RecyclerView.Adapter<ListHomeAdapter.HomeViewHolder>(){
    inner class HomeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindView(){
            // Rows are read through adapterPosition, not the position passed to onBindViewHolder,
            // so bindView needs no argument.
            itemView.findViewById<TextView>(R.id.tvNumberHomeLogin).text = mDataList[adapterPosition].cos_order.toString()
            itemView.findViewById<TextView>(R.id.tvTitleHomeLogin).text = mDataList[adapterPosition].cos_name_kh

            val clHomeLogin = itemView.findViewById<ConstraintLayout>(R.id.clHomeLogin)
            clHomeLogin.setOnClickListener {
                // The entry is looked up when the tap happens, not when the row is bound. A null
                // name is sent as an empty string, so the listener never gets null.
                mOnEventClickListener.onEventClickCallBack(mDataList[adapterPosition].cos_id,mDataList[adapterPosition].cos_name_kh ?: "")
            }

          setFontSingleView(mContext,itemView.findViewById<TextView>(R.id.tvTitleHomeLogin),FontType.KhmerBattamBang,FontStyle.BOLD)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.list_home_login_layout, parent, false)
        return HomeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
       return mDataList.size
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
      holder.bindView()
    }
}
