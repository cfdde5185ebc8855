/*
 * Renders a date string as Khmer text by cutting fixed character ranges out of it: year at 0–4,
 * month at 5–7 and day at 8–10. This fits a layout such as yyyy-MM-dd. The day and year parts have
 * their ASCII digits swapped for Khmer digits, and the month number becomes a Khmer month name.
 * fullDate joins these parts. convertDate is separate and reformats the same string with
 * SimpleDateFormat patterns.
 */
package com.telrevia.utils

import java.text.ParseException
import java.text.SimpleDateFormat

class KhmerDateManager(date: String) {

    private var mDate: String? = date

    private fun day(): String? {

        // substring throws if the string is shorter than 10 characters, so the date must have at
        // least this length.
        val digit = mDate?.substring(8, 10)

        val n = digit.toString()
        var khmerDigit = ""
        // Digits are mapped one character at a time; any character missing from the map is copied
        // through unchanged. For example, "07" becomes "០៧".
        for (i in n.indices) {

            val c = n[i];
            val arrayKhDigit = hashMapOf(
                "1" to "១",
                "2" to "២",
                "3" to "៣",
                "4" to "៤",
                "5" to "៥",
                "6" to "៦",
                "7" to "៧",
                "8" to "៨",
                "9" to "៩",
                "0" to "០"
            )
            if (arrayKhDigit.containsKey(c.toString())) {
                khmerDigit += arrayKhDigit[c.toString()]
            } else {
                khmerDigit += c
            }


        }
        return khmerDigit;
    }

    private fun month(): String? {


        // Characters 5–6 hold the month number, which must be zero-padded ("05", not "5").
        var digit = mDate?.substring(5, 7)

        // A value outside "01".."12" matches no branch, so the raw two-character substring is
        // returned as it is.
        when (digit) {

            "01" -> digit = "មករា"

            "02" -> digit = "កុម្ភៈ"
            "03" -> digit = "មីនា"

            "04" -> digit = "មេសា"

            "05" -> digit = "ឧសភា"

            "06" -> digit = "មិថុនា"

            "07" -> digit = "កក្កដា"

            "08" -> digit = "សីហា"

            "09" -> digit = "កញ្ញា"

            "10" -> digit = "តុលា"

            "11" -> digit = "វិច្ឆិកា"

            "12" -> digit = "ធ្នូ"

        }
        return digit;
    }

    private fun year(): String? {


        // The same per-character digit mapping as day() is applied to the first four characters.
        var digit = mDate?.substring(0, 4)
        val n = digit.toString()
        var khmerDigit = ""
        for (i in n.indices) {
            val c = n[i];
            val arrayKhDigit = hashMapOf(
                "1" to "១",
                "2" to "២",
                "3" to "៣",
                "4" to "៤",
                "5" to "៥",
                "6" to "៦",
                "7" to "៧",
                "8" to "៨",
                "9" to "៩",
                "0" to "០"
            )
            if (arrayKhDigit.containsKey(c.toString())) {
                khmerDigit += arrayKhDigit[c.toString()]
            } else {
                khmerDigit += c
            }
        }
        return khmerDigit;

    }
    fun fullDate(): String {

        // The literal text is followed by two zero-width spaces (U+200B) before the day. These add
        // no visible width.
        return "ថ្ងៃទី" + " \u200B\u200B${day()}" + " ${month()}" + " ${year()}"
    }

    /**
     * Parses the stored string with formatFrom, then formats it with formatTo. On a ParseException
     * the trace is printed and an empty string is returned.
     */
    fun convertDate(formatFrom: String, formatTo: String): String {
        try {
            val FORMATER_FORM = SimpleDateFormat(formatFrom)
            val FORMATER_TO = SimpleDateFormat(formatTo)
            val date = FORMATER_FORM.parse(mDate)
            return FORMATER_TO.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }
}
