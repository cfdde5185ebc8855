/*
 * Wraps one GetDataSearch payload with a status code and non-null message.
 */
package com.telrevia.model.response

data class SearchResponse(
    var statusCode: Int,
    var message: String,
    var data: GetDataSearch
)
