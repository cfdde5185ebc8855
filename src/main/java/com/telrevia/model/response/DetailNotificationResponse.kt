/*
 * Response envelope whose data is a single non-null GetDataNotification; no field has a default.
 */
package com.telrevia.model.response

data class DetailNotificationResponse(
    var status: Boolean,
    var statusCode: Int,
    var message: String,
    var data: GetDataNotification
)
