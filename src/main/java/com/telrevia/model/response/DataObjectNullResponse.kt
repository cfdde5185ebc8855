/*
 * Status-only response with no data field; each field is nullable and has a default.
 */
package com.telrevia.model.response

data class DataObjectNullResponse(
    var status: Boolean? = false,
    var statusCode: Int? = 0,
    var message: String? = ""
)
