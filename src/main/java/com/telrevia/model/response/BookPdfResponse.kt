/*
 * Response envelope that carries a list of GetListBookPdf entries; every field is required.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class BookPdfResponse (
    var status : Boolean,
    var statusCode : Int,
    var message : String,
    var data : ArrayList<GetListBookPdf>

)
