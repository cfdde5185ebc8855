package com.telrevia.model.response

/**
 * Only data is optional and defaults to null. The other three fields are required.
 */
data class FounderResponse(
    var status: Boolean,
    var statusCode: Int,
    var message: String,
    var data: GetDataFounder? = null
)
/**Response get data Founder**/
