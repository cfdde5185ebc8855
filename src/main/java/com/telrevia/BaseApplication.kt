package com.telrevia

import android.app.Application
import android.provider.Settings

import com.telrevia.utils.Constants

/**
 * The app's Application: sets the device id sent with every request, and holds the screen waiting
 * for an ABA payment to complete.
 */
class BaseApplication : Application()
{
    /**
     * Told when an ABA payment has completed.
     */
    interface NotificationAba
    {
        fun getNotificationAba()
    }

    /**
     * Kept in the companion object, so a listener handed to any instance (Bill24Activity builds a
     * new one) is the same for the whole app.
     */
    companion object
    {
        private var mNotificationAba: NotificationAba? = null
    }

    override fun onCreate()
    {
        super.onCreate()
        // The device id may be missing (e.g. on an emulator); an empty id is sent then.
        Constants.mDeviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun setNotificationAba(listener: NotificationAba)
    {
        mNotificationAba = listener
    }
}
