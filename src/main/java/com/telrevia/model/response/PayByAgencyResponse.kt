/*
 * Bundles a nullable status, code, message and GetDataPayByAgency, all defaulted, so data stays
 * null unless given.
 */
package com.telrevia.model.response

data class PayByAgencyResponse(

    var status: Boolean? = false,
    var statusCode: Int? = 0,
    var message: String? = "",
    var data: GetDataPayByAgency? = null

)
