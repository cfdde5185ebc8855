package com.telrevia.model.response

// Only statusInfiniteScroll takes part in equals, hashCode, copy and toString.
data class GetDataNotification(
    var statusInfiniteScroll: Boolean = false
) {
    /**
     * These start at the defaults below and are set by assignment after construction.
     */
    var nfc_id: Int = 0
    var nfc_title: String? = ""
    var nfc_text: String? = ""
    var nfc_photo: String? = ""
    var notification_type: Int? = 0
    var nfc_send_at: String? = ""
}
