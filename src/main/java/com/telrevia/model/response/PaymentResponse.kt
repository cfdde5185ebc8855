/*
 * Wraps a list of GetDataPayment items with a status code and non-null message.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class PaymentResponse(
    var statusCode: Int,
    var message: String,
    var data: ArrayList<GetDataPayment>
)
