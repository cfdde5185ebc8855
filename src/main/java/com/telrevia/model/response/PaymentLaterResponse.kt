/*
 * Pairs a status flag, status code and nullable msg with a GetPaymentBank list.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class PaymentLaterResponse(
    var status: Boolean,
    var msg: String?,
    var statusCode: Int,
    var data: ArrayList<GetPaymentBank>
)
