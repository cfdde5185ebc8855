package com.telrevia.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.telrevia.model.response.GetDataUser

/**
 * The app's saved values. Each Key names the type stored under it, so getObject needs no type
 * argument; objects are stored as Gson JSON.
 */
class AppSharedPreferences private constructor(private val mContext: Context) {

    private val mSharedPreferences: SharedPreferences =
        mContext.getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE)

    class Key<T> private constructor(val mName: String, val mType: Class<T>) {
        companion object {
            /** The logged-in user, written by LoginActivity and removed on log out. */
            val SAVE_DATA_USER: Key<GetDataUser> = Key("SAVE_DATA_USER", GetDataUser::class.java)

            /** A notification was opened and is still to be shown, with its type and id. */
            val SAVE_DATA_NOTIFICATION_EVENT: Key<Boolean> = Key("SAVE_DATA_NOTIFICATION_EVENT", Boolean::class.java)
            val SAVE_DATA_NOTIFICATION_TYPE: Key<Int> = Key("SAVE_DATA_NOTIFICATION_TYPE", Int::class.java)
            val SAVE_DATA_NOTIFICATION_ID: Key<Int> = Key("SAVE_DATA_NOTIFICATION_ID", Int::class.java)
        }
    }

    companion object {
        private const val mPreferencesName = "telrevia_preferences"
        private var mInstance: AppSharedPreferences? = null

        /**
         * One instance per application context; a new application context gets a new one.
         */
        fun getInstance(context: Context): AppSharedPreferences {
            val mApplicationContext = context.applicationContext
            if (mInstance?.mContext !== mApplicationContext) {
                mInstance = AppSharedPreferences(mApplicationContext)
            }
            return mInstance!!
        }
    }

    /**
     * Null when nothing is saved under the key.
     */
    fun <T> getObject(key: Key<T>): T? {
        val mJson = mSharedPreferences.getString(key.mName, null) ?: return null
        return Gson().fromJson(mJson, key.mType)
    }

    fun <T> putObject(key: Key<T>, value: T) {
        mSharedPreferences.edit().putString(key.mName, Gson().toJson(value)).apply()
    }

    fun remove(key: Key<*>) {
        mSharedPreferences.edit().remove(key.mName).apply()
    }

    /**
     * False when nothing is saved under the key.
     */
    fun getBoolean(key: Key<Boolean>): Boolean {
        return mSharedPreferences.getBoolean(key.mName, false)
    }

    fun putBoolean(key: Key<Boolean>, value: Boolean) {
        mSharedPreferences.edit().putBoolean(key.mName, value).apply()
    }

    /**
     * 0 when nothing is saved under the key.
     */
    fun getInt(key: Key<Int>): Int {
        return mSharedPreferences.getInt(key.mName, 0)
    }
}
