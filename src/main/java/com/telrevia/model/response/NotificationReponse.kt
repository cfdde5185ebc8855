/*
 * Bundles a status flag, status code, message and GetDataNotification list; every field is
 * required.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class NotificationReponse (

    var status: Boolean,
    var statusCode: Int,
    var message: String,
    var data: ArrayList<GetDataNotification>

)
