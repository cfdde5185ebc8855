/*
 * Bundles a status flag, status code, message and one GetDataMember; no field has a default.
 */
package com.telrevia.model.response

data class ListMemberResponse(

    var status: Boolean,
    var statusCode: Int,
    var message: String,
    var data: GetDataMember
)
