/*
 * Holds one lesson's fields, but only statusInfiniteScroll is a constructor property, so the
 * generated equals, hashCode, toString and copy use that flag alone.
 */
package com.telrevia.model.response

import java.io.Serializable

data class GetVideoList(
    var statusInfiniteScroll: Boolean = false
) : Serializable {
    /**
     * lsn_id is non-null from 0; every other body field is nullable, starting empty or zero.
     */
    var lsn_id = 0;
    var lsn_order_no: Int? = 0
    var lsn_title_kh: String? = ""
    var lsn_title_en: String? = ""
    var ll_link: String? = ""
    var lsn_duration: String? = ""
    var lsn_youtube_url: String? = ""
    var lsn_price: Double? = 0.0
    var lsn_thumbnail: String? = ""
    var thumbnail: String? = ""
    var lsn_category_id: Int? = 0
    var lsn_description: String? = ""
    var lsn_release_date: String? = ""
    var is_buy: Int? = 0
    var lsn_is_buy: Int? = 0

    var ct_type: Int? = 0
}
