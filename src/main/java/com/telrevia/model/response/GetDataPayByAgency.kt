/*
 * Holds a pay-by-agency response: bill and transaction identifiers, amount, currency, a payment
 * URL and two lists of payment methods.
 */
package com.telrevia.model.response

import java.util.ArrayList

/**
 * Only the two method lists are nullable, so callers must null-check them before iterating.
 */
data class GetDataPayByAgency(
    var bill_code: String,
    var payment_url: String,
    var currency: String,
    var bill_date: String,
    var tran_id: String,
    var reference_id: String,
    var description: String,
    var amount: Double,
    var app_or_agency_payment_methods: ArrayList<AppPaymentMethod>?,
    var web_payment_methods: ArrayList<WebPaymentMethod>?
)
