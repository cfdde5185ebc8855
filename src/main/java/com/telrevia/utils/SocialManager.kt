package com.telrevia.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the company's pages: a social page in its app when the app is installed, otherwise in the
 * browser. The ids are the page or profile names of each site.
 */
class SocialManager(var mContext: Context) {

    fun openAppWithFacebookUrl(facebookId: String) {
        val mWebUrl = "https://www.facebook.com/$facebookId"
        openInAppOrBrowser(Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$mWebUrl"))
            .setPackage("com.facebook.katana"), mWebUrl)
    }

    fun openInstagram(instagramId: String) {
        val mWebUrl = "https://www.instagram.com/$instagramId"
        openInAppOrBrowser(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/$instagramId"))
            .setPackage("com.instagram.android"), mWebUrl)
    }

    fun openLinkIn(linkedInId: String) {
        val mWebUrl = "https://www.linkedin.com/in/$linkedInId"
        openInAppOrBrowser(Intent(Intent.ACTION_VIEW, Uri.parse(mWebUrl))
            .setPackage("com.linkedin.android"), mWebUrl)
    }

    fun openWebSiteByBrowser(url: String) {
        mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openEmailAddress(email: String) {
        mContext.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    /**
     * The app intent fails with ActivityNotFoundException when the app is not installed; the page
     * then opens in the browser.
     */
    private fun openInAppOrBrowser(appIntent: Intent, webUrl: String) {
        try {
            mContext.startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            openWebSiteByBrowser(webUrl)
        }
    }
}
