/*
 * Holds one lesson row; as with courses, statusInfiniteScroll is the only constructor property, so
 * two lessons with different fields still compare equal.
 */
package com.telrevia.model.response

import java.io.Serializable

data class GetListLesson(
    var statusInfiniteScroll:Boolean = false
): Serializable {
    /**
     * These body properties are set after construction, and copy() does not carry them over; it
     * resets each one to its default.
     */
    var lsn_id:Int = 0
    var lsn_order_no:Int? = 0
    var lsn_title_kh:String? = ""
    var lsn_duration:String? = ""
    var lsn_title_en:String? = ""
    var lsn_title_zh:String? = ""
    var lsn_youtube_url:String? = ""
    var ll_link:String? = ""
    var lsn_thumbnail:String? = ""
    var thumbnail:String? = ""
    var lsn_category_id:Int? = 0
    var lsn_description:String? = ""
    var lsn_release_date:String? = ""
}
