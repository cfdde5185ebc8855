/*
 * Holds QR data as a string and an image, plus a deeplink and two store fields. The class is
 * Serializable, and only qrImage is non-nullable.
 */
package com.telrevia.model.response

import java.io.Serializable

data class GetDataAbaPay(
    var status: String?,
    var description: String?,
    var qrString: String?,
    var qrImage: String,
    var abapay_deeplink : String?,
    var app_store : String?,
    var play_store : String?
) : Serializable
