/*
 * Holds contact details, social links, an integer currency field and map coordinates as mutable
 * fields that default to empty or zero; only the instagram and youtube fields accept null.
 */
package com.telrevia.model.response

open class GetDataInformation(
    var company_address: String = "",
    var company_email: String = "",
    var company_logo: String = "",
    var company_name: String = "",
    var company_phone: String = "",
    var company_website: String = "",
    var company_facebook: String = "",
    var company_googleplus: String = "",
    var company_twitter: String = "",
    var company_linkedin: String = "",
    var currency_use: Int = 0,
    var company_instagram: String? = "",
    var company_youtube: String? = "",
    var longitude: Double = 0.0,
    var latitude: Double = 0.0
)
