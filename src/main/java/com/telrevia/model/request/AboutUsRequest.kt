package com.telrevia.model.request

import com.telrevia.model.response.AboutUsResponse
import com.telrevia.navigationdrawer.subnavigation.about.AboutUsInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the company information with the app key only (no user token) and reports it to the
 * given model on the main thread.
 */
class AboutUsRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: AboutUsInterface.Model? = null

    fun requestDataFromServer(myInterface: AboutUsInterface.Model, authorization: String) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization)
                .getDataAboutUs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mGetDataAboutUsResponse: AboutUsResponse) {

        mCompositeDisposable?.dispose()

        // The whole response goes to the model on success; any other code sends its message.
        if (mGetDataAboutUsResponse.statusCode == Constants.mCodeResponseSuccess) {
            (mInterface ?: return).responseDataAboutUsSuccess(mGetDataAboutUsResponse)
        } else {
            (mInterface ?: return).responseMessageFromServer(mGetDataAboutUsResponse.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        (mInterface ?: return).responseDataAboutUsFailed(mGetDataError)
    }
}
