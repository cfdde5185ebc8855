/*
 * Payment method record whose four string fields are all required, with no defaults.
 */
package com.telrevia.model.response

data class AppPaymentMethod (
    var logo : String,
    var primary_color : String,
    var biller_code : String,
    var name : String
)
