/*
 * Holds one book PDF row; lsn_id is the only non-null field, and every other field may be null.
 */
package com.telrevia.model.response

data class GetListBookPdf (
    var lsn_id:Int,
    var is_buy:Int?,
    var lsn_order_no :Int?,
    var lsn_title_kh:String?,
    var lsn_release_date:String?,
    var lsn_thumbnail:String?,
    var lsn_price:Double?,
    var lsn_url:String?,
)
