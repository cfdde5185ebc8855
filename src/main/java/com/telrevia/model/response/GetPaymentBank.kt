/*
 * Holds one payment record: transaction ids, amount, payer details, status, the ABA data and web
 * view, success and error URLs; Java serialization succeeds only if GetDataAbaPay is serializable
 * too.
 */
package com.telrevia.model.response

import java.io.Serializable

/**
 * Only the name, contact, course, option, date and hash fields may be null.
 */
data class GetPaymentBank(
    var e_code: Int,
    var tran_id: String,
    var amount: Double,
    var firstname: String?,
    var lastname: String?,
    var phone: String?,
    var pay_course_name: String?,
    var pay_status: Int,
    var e_key: String,
    var payment_option: String?,
    var pay_date: String?,
    var hash: String?,
    var email: String?,
    var aba: GetDataAbaPay,
    var web_view_url: String,
    var success_url: String,
    var error_url: String,
    var pay_transaction: String
) :
    Serializable {}
