/*
 * Carries a status, status code and GetDataLogOut list; only data must be passed, since status
 * defaults to true and statusCode to 0.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class LogOutResponse(

    var status: Boolean? = true,
    var statusCode: Int = 0,
    var data: ArrayList<GetDataLogOut>

)
