package com.telrevia.model.response

/**
 * One web payment method of a bill (GetDataPayByAgency) or of a pay-later body (PayLaterRequest).
 * The field names are the JSON keys.
 */
data class WebPaymentMethod (
    var logo : String,
    var primary_color : String,
    var name : String
)
