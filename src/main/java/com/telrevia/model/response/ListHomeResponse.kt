/*
 * Wraps home data; status and message may be null.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class ListHomeResponse(
    var status: Boolean?,
    var statusCode: Int,
    var message: String?,
    var data: ArrayList<GetHomeDataList>
) {}
