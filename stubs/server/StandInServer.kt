// Stands in for the Telrevia backend (webservice/Api.kt under WebService.mUrlLiveServer) and for its
// billing pages (the checkout page web_view_url, ABA), for tests and the README start; spec:
// inventory/inv4.md §8. Data comes from data.json beside it, state lives in memory. Billing always
// answers unpaid: nothing here marks a bill paid or an item bought; only test code may change that
// state (owned, bills[i].pay_status).
package com.telrevia.stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

class StandInServer(private val mDir: File = File("stubs/server")) {

    /** A token's user and the device_id it was issued to. */
    data class Session(val std_id: Int, val device_id: String)

    /** Something a user owns: pay_what 1 course or membership, 2 video, 3 book; pay_for its id. */
    data class Owned(val std_id: Int, val pay_what: Int, val pay_for: Int)

    private class Fail(val code: Int, override val message: String) : Exception(message)

    /** One request: its query, JSON body and headers. */
    private class Call(private val mExchange: HttpExchange, gson: Gson) {
        val query: Map<String, String> = (mExchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { decode(it.substringBefore("=")) to decode(it.substringAfter("=")) }
        val body: JsonObject = mExchange.requestBody.readBytes().toString(Charsets.UTF_8)
            .let { if (it.isBlank()) JsonObject() else gson.fromJson(it, JsonObject::class.java) }

        fun header(name: String): String? = mExchange.requestHeaders.getFirst(name)
        fun str(name: String): String? = query[name] ?: body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        fun int(name: String): Int? = str(name)?.toIntOrNull()
        private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")
    }

    /** An endpoint: whether it needs a valid xtoken, the empty data of its shape, and its work. */
    private class Route(val auth: Boolean, val empty: Any?, val handle: (Call, User?) -> Any?)

    private val mGson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var mServer: HttpServer? = null

    lateinit var url: String
        private set
    lateinit var data: StandInData
        private set
    val users: MutableList<User> get() = data.users
    val tokens = mutableMapOf<String, Session>()
    val owned = mutableSetOf<Owned>()
    val bills = mutableListOf<Bill>()
    val readNotifications = mutableSetOf<Int>()
    val payLaterRecords = mutableListOf<JsonObject>()
    val transactions = mutableListOf<JsonObject>()

    fun start(): StandInServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        url = "$base/v2/"
        data = mGson.fromJson(File(mDir, "data.json").readText().replace("{base}", base), StandInData::class.java)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        mServer = server
        return this
    }

    fun stop() {
        mServer?.stop(0)
    }

    private val mEmptyMember = mapOf("status" to false, "membership_price" to 0.0, "ct_description" to "",
        "ct_photo" to "", "ct_id" to 0, "data" to emptyList<Video>())

    private val mRoutes: Map<String, Route> = mapOf(
        "api/user/login" to Route(false, userOut(User(), "", "")) { c, _ -> login(c) },
        "api/user/slider" to Route(false, emptyList<Any>()) { _, _ -> data.slider },
        "api/company/info" to Route(false, null) { _, _ -> data.company },
        "api/user/founder_message" to Route(false, null) { _, _ -> data.founder },
        "api/user/book" to Route(false, emptyList<Any>()) { _, u -> data.books.map { bookOut(it, u) } },
        "api/home/init" to Route(false, emptyList<Any>()) { _, _ -> data.home },
        "api/user/list_categories" to Route(false, emptyList<Any>()) { c, u -> listCategories(c).page(c).map { courseOut(it, u) } },
        "api/user/list_courses" to Route(false, emptyList<Any>()) { c, u -> tops(c.int("course_type")).map { courseOut(it, u) } },
        "api/user/list_videos" to Route(false, emptyList<Any>()) { c, u -> listVideos(c, u) },
        "auth/user/categoty" to Route(true, emptyList<Any>()) { c, u -> categories(c).page(c).map { courseOut(it, u) } },
        "auth/user/my_course_books" to Route(true, emptyList<Any>()) { _, u ->
            data.books.filter { u.owns(3, it.lsn_id) }.map { bookOut(it, u) } },
        "api/user/notifications" to Route(false, emptyList<Any>()) { c, _ -> data.notifications.page(c) },
        "api/user/notification_read" to Route(false, Notification()) { c, _ -> readNotification(c) },
        "auth/user/logout" to Route(true, emptyList<Any>()) { c, _ -> tokens.remove(c.header("xtoken") ?: ""); listOf(JsonObject()) },
        "api/user/search" to Route(false, search(null, null)) { c, u -> search(c, u) },
        "api/user/related_videos" to Route(false, emptyList<Any>()) { c, u -> related(c, u) },
        "auth/user/my_course_courses" to Route(true, emptyList<Any>()) { _, u ->
            data.courses.filter { u.owns(1, it.ct_id) }.map { courseOut(it, u) } },
        "auth/user/my_course_videos" to Route(true, emptyList<Any>()) { c, u ->
            data.videos.filter { u.owns(2, it.lsn_id) }.page(c).map { videoOut(it, u) } },
        "auth/payment/init" to Route(true, Bill()) { c, u -> createBill(c, u!!) },
        "auth/user/show_payment_method" to Route(true, emptyList<Any>()) { _, _ -> data.bank_accounts },
        "auth/payment/list" to Route(true, emptyList<Any>()) { _, u -> bills.filter { it.std_id == u!!.std_id } },
        "auth/payment/payment_detail" to Route(true, Bill()) { c, u ->
            bills.find { it.e_code == c.int("e_code") && it.std_id == u!!.std_id } ?: throw Fail(404, "Bill not found.") },
        "auth/payment/pay_later" to Route(true, null) { c, _ -> payLaterRecords.add(c.body); null },
        "auth/payment/pay_transaction" to Route(true, null) { c, _ -> transactions.add(c.body); null }
    )

    private fun handle(exchange: HttpExchange) = synchronized(this) {
        try {
            val path = exchange.requestURI.path
            val call = Call(exchange, mGson)
            when {
                path.startsWith("/v2/") && path.removePrefix("/v2/") in mRoutes ->
                    send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(api(call, path.removePrefix("/v2/"))).toByteArray())
                path.startsWith("/billing/") -> send(exchange, 200, "text/html; charset=utf-8", billingPage(call, path).toByteArray())
                path.startsWith("/pdf/") && File(mDir, "pdf/" + path.removePrefix("/pdf/")).isFile && ".." !in path ->
                    send(exchange, 200, "application/pdf", File(mDir, "pdf/" + path.removePrefix("/pdf/")).readBytes())
                path.startsWith("/img/") -> send(exchange, 200, "image/png", Base64.getDecoder().decode(PNG))
                path.startsWith("/media/") -> send(exchange, 200, "audio/wav", silentWav())
                else -> send(exchange, 404, "text/plain", "Not found".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, "text/plain", "Stand-in server error".toByteArray())
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Always HTTP 200: the outcome is the body's statusCode, with data in the route's shape. */
    private fun api(call: Call, path: String): Map<String, Any?> {
        val route = mRoutes.getValue(path)
        val empty = if (path == "api/user/list_videos" && isMemberQuery(call)) mEmptyMember else route.empty
        if (call.header("Authorization") != "Basic $APP_KEY") return reply(path, 403, "Unknown application key.", empty)
        val user = userOf(call)
        if (route.auth && user == null) {
            return reply(path, CODE_DEVICE, "Your session has ended or you logged in on another device.", empty)
        }
        return try {
            reply(path, CODE_SUCCESS, "Success", route.handle(call, user))
        } catch (fail: Fail) {
            reply(path, fail.code, fail.message, empty)
        }
    }

    /** status, statusCode, message (and msg, PaymentLaterResponse's name for it), data. */
    private fun reply(path: String, code: Int, message: String, data: Any?): Map<String, Any?> {
        val reply = mapOf("status" to (code == CODE_SUCCESS), "statusCode" to code, "message" to message, "msg" to message, "data" to data)
        return if (path == "api/company/info") reply + mapOf("type" to "", "body" to "", "host" to "") else reply
    }

    /** The user of a known xtoken used from the device it was issued to; null for a guest. */
    private fun userOf(call: Call): User? {
        val session = tokens[call.header("xtoken") ?: return null] ?: return null
        if (session.device_id != call.header("device_id")) return null
        return users.find { it.std_id == session.std_id }
    }

    private fun login(call: Call): JsonObject {
        val user = users.find { "0" + it.std_phone == call.str("phone") && it.password == call.str("password") }
            ?: throw Fail(400, "The phone number or password is not correct.")
        val device = call.header("device_id") ?: call.str("device_id") ?: ""
        // One session a user: logging in again, here or on another device, ends the earlier token.
        tokens.values.removeIf { it.std_id == user.std_id }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = Session(user.std_id, device)
        return userOut(user, device, token)
    }

    private fun userOut(user: User, device: String, token: String) = (mGson.toJsonTree(user) as JsonObject).apply {
        remove("password")
        addProperty("std_device_id", device)
        addProperty("tran_id", "")
        addProperty("payment_url", "")
        addProperty("token", token)
    }

    private fun User?.owns(payWhat: Int, id: Int) = this != null && Owned(std_id, payWhat, id) in owned

    private fun course(id: Int?) = data.courses.find { it.ct_id == id }

    // Bought: owned, or (for a chapter, part or categorised video) its parent is bought, or a free top item.
    private fun bought(c: Course, u: User?): Boolean =
        u.owns(1, c.ct_id) || course(c.parent_id)?.let { bought(it, u) } ?: (c.ct_price == 0.0)

    private fun bought(v: Video, u: User?): Boolean =
        u.owns(2, v.lsn_id) || course(v.lsn_category_id)?.let { bought(it, u) } ?: (v.lsn_price == 0.0)

    private fun bought(b: Book, u: User?): Boolean = u.owns(3, b.lsn_id) || b.lsn_price == 0.0

    private fun courseOut(c: Course, u: User?) = c.copy(
        has_child = if (data.courses.any { it.parent_id == c.ct_id }) 1 else 0,
        videos = data.videos.count { it.lsn_category_id == c.ct_id },
        is_buy = if (bought(c, u)) 1 else 0
    )

    // A video or book not bought is sent without its links.
    private fun videoOut(v: Video, u: User?): Video {
        val buy = if (bought(v, u)) 1 else 0
        return v.copy(is_buy = buy, lsn_is_buy = buy, ll_link = if (buy == 1) v.ll_link else "",
            lsn_youtube_url = if (buy == 1) v.lsn_youtube_url else "")
    }

    private fun bookOut(b: Book, u: User?) =
        if (bought(b, u)) b.copy(is_buy = 1) else b.copy(is_buy = 0, lsn_url = "")

    private fun <T> List<T>.page(call: Call): List<T> {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        return drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    /** Top courses of a course_type (not the categories of the home list). */
    private fun tops(courseType: Int?) = data.courses.filter { it.parent_id == 0 && it.home_id == 0 && it.ct_type == courseType }

    // course_id carries the parent's ct_id (Api.getListCategory); the parent decides, as the app's
    // Constants.mCourseType can be stale; without one, the top courses of course_type.
    private fun listCategories(call: Call): List<Course> {
        val parent = call.int("course_id") ?: 0
        return if (parent != 0) data.courses.filter { it.parent_id == parent } else tops(call.int("course_type"))
    }

    // course_id = a home list item's cos_id gives its categories; else category_id gives the sub-categories.
    private fun categories(call: Call): List<Course> {
        val home = call.int("course_id") ?: 0
        val parent = call.int("category_id") ?: 0
        return if (home != 0) data.courses.filter { it.home_id == home && it.parent_id == 0 }
        else data.courses.filter { parent != 0 && it.parent_id == parent }
    }

    private fun isMemberQuery(call: Call) = call.int("course_type") == 3 && (call.int("category_id") ?: 0) == 0

    // category_id 0: all videos of course_type; sort 0 newest order first. The Member tab gets GetDataMember.
    private fun listVideos(call: Call, u: User?): Any {
        val category = call.int("category_id") ?: 0
        val found = data.videos.filter { if (category != 0) it.lsn_category_id == category else it.ct_type == call.int("course_type") }
        val sorted = if (call.int("sort") == 0) found.sortedByDescending { it.lsn_order_no } else found.sortedBy { it.lsn_order_no }
        val page = sorted.page(call).map { videoOut(it, u) }
        if (!isMemberQuery(call)) return page
        val membership = tops(3).firstOrNull() ?: throw Fail(404, "There is no membership.")
        val member = bought(membership, u)
        return mapOf("status" to member, "membership_price" to membership.ct_price, "ct_description" to membership.ct_description,
            "ct_photo" to membership.ct_photo, "ct_id" to membership.ct_id, "data" to if (member) page else emptyList())
    }

    // The lesson's bought neighbours (same category and type), the ones after it first.
    private fun related(call: Call, u: User?): List<Video> {
        val lesson = data.videos.find { it.lsn_id == call.int("lesson_id") } ?: return emptyList()
        return data.videos
            .filter { it.lsn_id != lesson.lsn_id && it.lsn_category_id == lesson.lsn_category_id && it.ct_type == lesson.ct_type && bought(it, u) }
            .sortedWith(compareBy<Video>({ it.lsn_order_no <= lesson.lsn_order_no }, { it.lsn_order_no }))
            .page(call).map { videoOut(it, u) }
    }

    // search_type 1 top courses, 2 videos, 3 books; the other two lists stay empty.
    private fun search(call: Call?, u: User?): Map<String, List<Any>> {
        val title = call?.str("title")?.trim().orEmpty()
        val type = call?.int("search_type")
        fun hit(vararg names: String) = title.isNotEmpty() && names.any { it.contains(title, ignoreCase = true) }
        return mapOf(
            "videos" to if (type == 2) data.videos.filter { hit(it.lsn_title_kh, it.lsn_title_en) }.map { videoOut(it, u) } else emptyList(),
            "books" to if (type == 3) data.books.filter { hit(it.lsn_title_kh) }.map { bookOut(it, u) } else emptyList(),
            "courses" to if (type == 1) data.courses.filter { it.parent_id == 0 && it.home_id == 0 && hit(it.ct_name_kh, it.ct_name_en) }
                .map { courseOut(it, u) } else emptyList()
        )
    }

    private fun readNotification(call: Call): Notification {
        val notification = data.notifications.find { it.nfc_id == call.int("nfc_id") } ?: throw Fail(404, "Notification not found.")
        readNotifications.add(notification.nfc_id)
        return notification
    }

    /** A new unpaid bill for the item (pay_what, pay_for) and the option the app sends. */
    private fun createBill(call: Call, u: User): Bill {
        val payWhat = call.int("pay_what") ?: 0
        val payFor = call.int("pay_for") ?: 0
        val option = call.str("payment_option") ?: throw Fail(400, "Choose how to pay.")
        val (title, price) = when (payWhat) {
            1 -> course(payFor)?.let { it.ct_name_kh to it.ct_price }
            2 -> data.videos.find { it.lsn_id == payFor }?.let { it.lsn_title_kh to it.lsn_price }
            3 -> data.books.find { it.lsn_id == payFor }?.let { it.lsn_title_kh to it.lsn_price }
            else -> null
        } ?: throw Fail(404, "There is nothing to pay for.")
        val eCode = (bills.maxOfOrNull { it.e_code } ?: 0) + 1
        val tranId = "TRV%06d".format(eCode)
        val base = url.removeSuffix("/v2/")
        val qr = "TELREVIA-STAND-IN-$tranId"
        val bill = Bill(
            e_code = eCode, tran_id = tranId, amount = price, firstname = u.std_name.substringBefore(" "),
            lastname = u.std_name.substringAfter(" ", ""), phone = u.std_phone, pay_course_name = title, pay_status = 0,
            e_key = UUID.randomUUID().toString().replace("-", ""), payment_option = option,
            pay_date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date()), hash = "", email = u.std_email,
            aba = Aba(status = "0", description = "Waiting for payment", qrString = qr, qrImage = "$base/img/qr-$tranId.png",
                abapay_deeplink = "abamobilebank://ababank.com?type=payway&qrcode=$qr",
                app_store = "$base/billing/store", play_store = "$base/billing/store"),
            web_view_url = "$base/billing/checkout", success_url = "$base/billing/success",
            error_url = "$base/billing/error", pay_transaction = "", std_id = u.std_id, pay_what = payWhat, pay_for = payFor
        )
        bills.add(bill)
        return bill
    }

    // The checkout page shows the bill and takes no payment: it never goes to success_url.
    private fun billingPage(call: Call, path: String): String {
        fun esc(text: String?) = (text ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        val body = when (path) {
            "/billing/checkout" -> "<h1>Checkout</h1><p>Invoice ${esc(call.str("tran_id"))}: USD ${esc(call.str("amount"))}</p>" +
                "<p>${esc(call.str("firstname"))} ${esc(call.str("lastname"))} ${esc(call.str("phone"))}</p>" +
                "<p>This stand-in checkout takes no payment. The bill stays unpaid.</p>"
            "/billing/store" -> "<h1>ABA Mobile</h1><p>The ABA Mobile app is not available here.</p>"
            else -> "<h1>Payment</h1><p>Nothing was paid here. The bill stays unpaid.</p>"
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Telrevia stand-in billing</title></head><body>$body</body></html>"
    }

    /** Two seconds of silence, 8 kHz 16-bit mono WAV: the lesson media ExoPlayer plays. */
    private fun silentWav(): ByteArray {
        val size = 8000 * 2 * 2
        return ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(size).array()
    }

    companion object {
        const val CODE_SUCCESS = 200   // Constants.mCodeResponseSuccess
        const val CODE_DEVICE = 401    // Constants.mCodeDevicesponse
        const val APP_KEY = "dGVscmV2aWE6YXBw"   // Constants.mKeyAuthorization
        const val PAGE_SIZE = 5
        // A 16 x 16 grey-blue PNG, sent for every /img/ picture.
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOYsGQdSYhhVMOohuGrAQAgTuIQC0gB3QAAAABJRU5ErkJggg=="
    }
}
