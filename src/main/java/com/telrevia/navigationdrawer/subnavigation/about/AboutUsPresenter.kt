/*
 * Drives the About Us fetch: a request shows the progress bar and gives a new AboutUsRequest this
 * presenter, and each of the three Model callbacks hides the bar before passing its message,
 * response or error to the view unchanged.
 */
package com.telrevia.navigationdrawer.subnavigation.about

import com.telrevia.model.request.AboutUsRequest
import com.telrevia.model.response.AboutUsResponse

class AboutUsPresenter(var mView: AboutUsInterface.View) : AboutUsInterface.Presenter,
    AboutUsInterface.Model {

    override fun requestDataToServer(authorization: String) {
        val request = AboutUsRequest()
        // Shown before the request starts, so any callback's hide comes after it.
        mView.showProgressBar()
        request.requestDataFromServer(this, authorization)
    }

    override fun responseMessageFromServer(message: String) {
        mView.hideProgressBar()
        mView.responseMessageFromServer(message)
    }

    override fun responseDataAboutUsSuccess(mGetDataResponseSuccess: AboutUsResponse) {
        mView.hideProgressBar()
        mView.responseDataAboutUsSuccess(mGetDataResponseSuccess)
    }

    override fun responseDataAboutUsFailed(mGetDataResponseFailed: Throwable) {
        mView.hideProgressBar()
        mView.responseDataAboutUsFailed(mGetDataResponseFailed)
    }

}
