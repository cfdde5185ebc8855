/*
 * Carries one list entry; only cos_id is non-null, so the three name variants, price and other
 * fields need null checks.
 */
package com.telrevia.model.response

data class GetHomeDataList(
    var cos_id: Int,
    var cos_app_color: String?,
    var cos_app_icon: String?,
    var cos_name_kh: String?,
    var cos_name_en: String?,
    var cos_name_zh: String?,
    var cos_price: Double?,
    var cos_description: String?,
    var cos_order: Int?,
    var cos_sign: String?
)
