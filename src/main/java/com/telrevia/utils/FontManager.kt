package com.telrevia.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/**
 * Font families of the app. Each is a file in assets/fonts named after the value.
 */
enum class FontType {
    KhmerDaunKeo,
    KhmerBattamBang,
    EnglisgAcaslonPro
}

/**
 * NORMAL uses fonts/<FontType>.ttf and BOLD fonts/<FontType>-Bold.ttf.
 */
enum class FontStyle(val mFileSuffix: String) {
    NORMAL(""),
    BOLD("-Bold")
}

private fun getTypeface(context: Context, type: FontType, style: FontStyle): Typeface {
    return Typeface.createFromAsset(context.assets, "fonts/" + type.name + style.mFileSuffix + ".ttf")
}

/**
 * Sets the font of one text view.
 */
fun setFontSingleView(context: Context, view: TextView, type: FontType, style: FontStyle) {
    view.typeface = getTypeface(context, type, style)
}

/**
 * Sets the font of every text view in the array; other views are left as they are.
 */
fun setCustomFonts(context: Context, views: Array<out View>, type: FontType, style: FontStyle) {
    val mTypeface = getTypeface(context, type, style)
    for (view in views) {
        if (view is TextView) {
            view.typeface = mTypeface
        }
    }
}
