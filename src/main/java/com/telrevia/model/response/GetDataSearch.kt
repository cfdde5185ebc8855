/*
 * Groups search results into non-null lists of videos, books and courses.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class GetDataSearch(
    var videos: ArrayList<GetVideoList>,
    var books: ArrayList<GetListBookPdf>,
    var courses: ArrayList<GetListCourse>

)
