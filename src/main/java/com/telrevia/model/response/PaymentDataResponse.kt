/*
 * Wraps a single PaymentData with a status code and a non-null message.
 */
package com.telrevia.model.response

data class PaymentDataResponse (
    var statusCode: Int,
    var message: String,
    var data: PaymentData
)
