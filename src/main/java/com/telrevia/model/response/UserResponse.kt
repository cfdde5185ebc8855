/*
 * Wraps one GetDataUser payload; unlike the other status flags here, this one allows null.
 */
package com.telrevia.model.response

data class UserResponse(
    var status: Boolean?,
    var statusCode: Int,
    var message: String?,
    var data: GetDataUser
)
