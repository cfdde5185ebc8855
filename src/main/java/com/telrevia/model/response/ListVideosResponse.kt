/*
 * Bundles a status code, a message and a GetVideoList list; every field is required.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class ListVideosResponse(

    var statusCode: Int,
    var message: String,
    var data: ArrayList<GetVideoList>

)
