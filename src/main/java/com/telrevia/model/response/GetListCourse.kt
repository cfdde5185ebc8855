/*
 * Holds one course row; statusInfiniteScroll is the only constructor property, so the data-class
 * equals, hashCode and copy use only it.
 */
package com.telrevia.model.response

import java.io.Serializable

data class GetListCourse(var statusInfiniteScroll:Boolean = false):Serializable{
    var ct_id:Int = 0
    var ct_name_kh:String? = ""
    var ct_name_en:String? = ""
    var ct_name_zh:String? = ""
    var ct_price:Double? = 0.00
    var ct_photo:String? = ""
    var has_child:Int? = 0
    var is_buy:Int? = 0
    var ct_type:Int? = 0
    var videos:Int? = 0
    /**
     * thumbnail is the only nullable field here that defaults to null; the others start as empty
     * strings or zero.
     */
    var thumbnail:String? = null
}
