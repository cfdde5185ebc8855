/*
 * Holds a success flag, optional message, status code and one GetPaymentBank payload.
 */
package com.telrevia.model.response

data class PaymentBankResponse(
    var status: Boolean,
    var message: String?,
    var statusCode: Int,
    var data: GetPaymentBank
)
