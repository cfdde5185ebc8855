/*
 * Wraps a course list with status, code and message.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class ListCourseResponse(
    var status: Boolean,
    var statusCode: Int,
    var message: String,
    var data: ArrayList<GetListCourse>
) {}
