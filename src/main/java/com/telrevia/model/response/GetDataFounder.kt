/*
 * Carries a photo, author and message, all nullable and defaulting to empty.
 */
package com.telrevia.model.response

data class GetDataFounder(
    var fm_photo: String? = "",
    var fm_by: String? = "",
    var fm_message: String? = ""
)
