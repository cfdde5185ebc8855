// Stands in for the Telrevia backend's database: the shapes of stubs/server/data.json, read by
// StandInServer. Field names are the JSON keys of the app's model/response classes (Gson);
// parent_id, home_id, password and a bill's std_id / pay_what / pay_for are the stand-in's own.
// Every field has a default, so Gson fills what data.json leaves out.
package com.telrevia.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** All of data.json. slider, home, company, founder and bank_accounts are sent as they are. */
class StandInData(
    val users: MutableList<User> = mutableListOf(),
    val slider: JsonArray = JsonArray(),
    val home: JsonArray = JsonArray(),
    val courses: MutableList<Course> = mutableListOf(),
    val videos: MutableList<Video> = mutableListOf(),
    val books: MutableList<Book> = mutableListOf(),
    val notifications: MutableList<Notification> = mutableListOf(),
    val company: JsonObject = JsonObject(),
    val founder: JsonObject = JsonObject(),
    val bank_accounts: JsonArray = JsonArray()
)

/** A user who can log in with std_phone + password (GetDataUser without the session fields).
 *  std_phone is kept as the backend keeps it, without its leading 0; the app shows it with one. */
data class User(
    val std_id: Int = 0, val std_name: String = "", val std_gender_id: Int = 0, val std_email: String = "",
    val std_phone: String = "", val std_photo: String = "", val std_register_date: String = "",
    val std_username: String = "", val std_status: Int = 1, val std_type: Int = 1, val login_type: Int = 1,
    val password: String = ""
)

/**
 * A course, category, sub-category, chapter or part (GetListCourse). A top node has parent_id 0;
 * a category of a home list item has home_id = its cos_id. has_child, videos and is_buy are
 * worked out when it is sent.
 */
data class Course(
    val ct_id: Int = 0, val ct_name_kh: String = "", val ct_name_en: String = "", val ct_name_zh: String = "",
    val ct_price: Double = 0.0, val ct_photo: String = "", val thumbnail: String = "", val ct_type: Int = 0,
    val ct_description: String = "", val parent_id: Int = 0, val home_id: Int = 0,
    val has_child: Int = 0, val videos: Int = 0, val is_buy: Int = 0
)

/** A lesson video (GetVideoList, and GetListLesson for related videos); lsn_category_id is its Course. */
data class Video(
    val lsn_id: Int = 0, val lsn_order_no: Int = 0, val lsn_title_kh: String = "", val lsn_title_en: String = "",
    val lsn_title_zh: String = "", val ll_link: String = "", val lsn_duration: String = "",
    val lsn_youtube_url: String = "", val lsn_price: Double = 0.0, val lsn_thumbnail: String = "",
    val thumbnail: String = "", val lsn_category_id: Int = 0, val lsn_description: String = "",
    val lsn_release_date: String = "", val ct_type: Int = 0, val is_buy: Int = 0, val lsn_is_buy: Int = 0
)

/** A PDF book (GetListBookPdf). */
data class Book(
    val lsn_id: Int = 0, val is_buy: Int = 0, val lsn_order_no: Int = 0, val lsn_title_kh: String = "",
    val lsn_release_date: String = "", val lsn_thumbnail: String = "", val lsn_price: Double = 0.0,
    val lsn_url: String = ""
)

/** GetDataNotification. */
data class Notification(
    val nfc_id: Int = 0, val nfc_title: String = "", val nfc_text: String = "", val nfc_photo: String = "",
    val notification_type: Int = 1, val nfc_send_at: String = ""
)

/** GetDataAbaPay. */
data class Aba(
    val status: String = "", val description: String = "", val qrString: String = "", val qrImage: String = "",
    val abapay_deeplink: String = "", val app_store: String = "", val play_store: String = ""
)

/** A bill made by payment/init (GetPaymentBank); pay_status 1 would mean paid. */
data class Bill(
    val e_code: Int = 0, val tran_id: String = "", val amount: Double = 0.0, val firstname: String = "",
    val lastname: String = "", val phone: String = "", val pay_course_name: String = "", var pay_status: Int = 0,
    val e_key: String = "", val payment_option: String = "", val pay_date: String = "", val hash: String = "",
    val email: String = "", val aba: Aba = Aba(), val web_view_url: String = "", val success_url: String = "",
    val error_url: String = "", val pay_transaction: String = "",
    val std_id: Int = 0, val pay_what: Int = 0, val pay_for: Int = 0
)
