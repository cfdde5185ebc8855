/*
 * Callback that a list row uses to report the tapped entry's id and title.
 */
package com.telrevia.home

interface OnClickListener {
    fun onEventClickCallBack(id: Int,title:String)
}
