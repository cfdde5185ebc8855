/*
 * Carries one user record from a response; only std_id and token are non-null, so readers must
 * null-check every other field before use.
 */
package com.telrevia.model.response

data class GetDataUser (
    var std_id : Int ,
    var std_device_id: String?,
    var std_name: String?,
    var std_gender_id: Int?,
    var std_email : String?,
    var std_phone : String?,
    var std_photo :  String?,
    var std_register_date: String?,
    var std_username: String?,
    var std_status: Int?,
    var std_type: Int?,
    var login_type: Int?,
    var tran_id: String?, // for payment
    var payment_url: String?, // for payment
    var token: String
)
