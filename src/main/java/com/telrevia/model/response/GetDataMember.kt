/*
 * Holds a status, nullable price and id, description, photo and a video list.
 */
package com.telrevia.model.response

data class GetDataMember(
    var status: Boolean
    , var membership_price: Double?
    , var ct_description: String
    , var ct_photo: String
    , var ct_id: Int?
    , var data: ArrayList<GetVideoList>
)
