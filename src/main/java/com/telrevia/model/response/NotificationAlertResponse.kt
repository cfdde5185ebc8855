/*
 * Holds six nullable nfc and notification fields, each with a default, so an instance can be made
 * with no arguments.
 */
package com.telrevia.model.response

data class NotificationAlertResponse (

    var nfc_id: Int? = 0,
    var nfc_title: String? = "",
    var nfc_text: String? = "",
    var nfc_photo: String? = "",
    var nfc_send_at: String? = "",
    var notification_type: Int? = 0

)
