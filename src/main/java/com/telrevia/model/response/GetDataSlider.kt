/*
 * Holds a slider's title and image, both nullable and defaulted, so a constructor call may omit
 * either.
 */
package com.telrevia.model.response

data class GetDataSlider(
    var sl_title: String? = "",
    var sl_image: String? = ""
)
