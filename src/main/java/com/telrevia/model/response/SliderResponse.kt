/*
 * Wraps a list of GetDataSlider items with a status code and non-null message.
 */
package com.telrevia.model.response

import java.util.ArrayList

data class SliderResponse (
    var statusCode: Int,
    var message: String,
    var data : ArrayList<GetDataSlider>)
