package com.telrevia.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connection state of the device; needs the ACCESS_NETWORK_STATE permission.
 */
object NetworkManager {

    /**
     * True when the active network is connected; false without a network or without a context.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val mConnectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val mNetworkInfo = mConnectivityManager?.activeNetworkInfo
        return mNetworkInfo != null && mNetworkInfo.isConnected
    }
}
