/*
 * Bundles a status code, a message and a GetListLesson list; every field is required.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class ListLessonResponse (

    var statusCode: Int,
    var message: String,
    var data: ArrayList<GetListLesson>

)
