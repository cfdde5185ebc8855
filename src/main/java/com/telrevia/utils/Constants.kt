package com.telrevia.utils

import com.telrevia.BuildConfig

/**
 * Values shared by every screen. The codes and the authorization key are the ones the server
 * answers with and expects, so they must not change on one side only.
 */
object Constants {

    /**
     * Token of the logged-in user, sent as the xtoken header. An empty string means a guest.
     */
    var mGetToken: String = ""

    /**
     * Basic credential of the app without the "Basic " prefix, which WebService adds.
     */
    const val mKeyAuthorization: String = "dGVscmV2aWE6YXBw"

    /**
     * Course type of the screen the user is in: 1 short course, 2 training course, 3 member,
     * 4 special people, 5 free course.
     */
    var mCourseType: Int? = 1

    /**
     * Intent-extra key of the Serializable course or video handed to the next screen.
     */
    const val mDataObject: String = "data_object"

    /**
     * statusCode of a successful answer, and of an unknown or expired token or a token of another
     * device.
     */
    const val mCodeResponseSuccess: Int = 200
    const val mCodeDevicesponse: Int = 401

    /**
     * Request code of the payment screens started for result.
     */
    const val mCodeRequestPayment: Int = 1001

    /**
     * Payment options sent as payment_option and echoed back by the server.
     */
    const val mCardsPay: String = "card"
    const val mAbaPay: String = "aba"
    const val mWingPay: String = "wing"
    const val mLaterPay: String = "later"

    /**
     * Result codes the Bill24 page posts, and the last one received.
     */
    const val mCodePaymentBuild24Success: String = "000"
    const val mCodePaymentBuild24Cancel: String = "001"
    const val mCodePaymentBuild24Pending: String = "002"
    var mPaymentBuild24Status: String = ""

    /**
     * Sent as the device_id header; BaseApplication sets it at start.
     */
    var mDeviceId: String = ""

    /**
     * Sent as the version header and shown in About us.
     */
    val mLatestVersionInApp: String = BuildConfig.VERSION_NAME

    /**
     * Playback speed of the lesson player.
     */
    var mSpeedVideo: Float = 1f

    /**
     * True when the app was opened from a notification whose detail is still to be shown.
     */
    var mCheckNotification: Boolean? = false

    /**
     * App-wide events between screens.
     */
    val mEventHandler: EventHandler = EventHandler()
}

/**
 * onTabBarBottomToggle shows (true) or hides (false) the bottom tab bar; onChangeInFragment and
 * onChangeOutFragment carry the position of the bottom tab entered or left.
 */
class EventHandler {
    val onTabBarBottomToggle: Event<Boolean> = Event()
    val onChangeInFragment: Event<Int> = Event()
    val onChangeOutFragment: Event<Int> = Event()
}

/**
 * Handlers are added with += (and removed with -=) and all run, in the order added, when the event
 * is called with a value.
 */
class Event<T> {
    private val mHandlers = ArrayList<(T) -> Unit>()

    operator fun plusAssign(handler: (T) -> Unit) {
        mHandlers.add(handler)
    }

    operator fun minusAssign(handler: (T) -> Unit) {
        mHandlers.remove(handler)
    }

    operator fun invoke(value: T) {
        for (handler in ArrayList(mHandlers)) {
            handler(value)
        }
    }
}
