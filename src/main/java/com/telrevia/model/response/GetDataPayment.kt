/*
 * Holds one payment method: a required integer id plus optional name, image, account name and
 * account number.
 */
package com.telrevia.model.response

data class GetDataPayment(
    var pm_id: Int,
    var pm_name: String?,
    var pm_image: String?,
    var pm_acc_name: String?,
    var pm_acc_number: String?
)
