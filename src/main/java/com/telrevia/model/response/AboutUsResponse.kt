/*
 * Response envelope whose every field has a default, so it can be built without arguments; the
 * class is open for subclassing.
 */
package com.telrevia.model.response

open class AboutUsResponse(
    var status: Boolean = true,
    var statusCode: Int = 0,
    var message: String = "",
    var type: String = "",
    var body: String = "",
    var host: String = "",
    var data: GetDataInformation? = null,
)
