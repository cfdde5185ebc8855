/*
 * Holds one payment record; only the integer id is required, other fields allow null.
 */
package com.telrevia.model.response

data class PaymentData(
    var id: Int,
    var price: Double?,
    var title: String?,
    var ct_type: Int?,
    var pay_status: Int?,
)
