/*
 * Fetches the Books tab data on an io thread, and its results arrive on the main thread. Each
 * answer is sorted into one BookInterface.Model callback: the data on success, the server's
 * message on a 401, the message on any other status, or the Throwable when the call itself fails.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.books.BookInterface
import com.telrevia.model.response.BookPdfResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the books of the home Books tab. authorization and token are passed to
 * WebService.requestLiveServer for this request.
 */
class BookPdfRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: BookInterface.Model? = null

    fun requestDataFromServer(
        myInterface: BookInterface.Model,
        authorization: String,
        token: String
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getDataBook()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: BookPdfResponse) {

        // Each call gets a single answer, so the subscription is ended here before the model is
        // told.
        mCompositeDisposable?.dispose()

        // A status of 200 hands over the data. A 401 sends the message to deviceIdResponse as a
        // token problem. Anything else, say 500, goes to checkDataStatus.
        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            mInterface?.responseSuccess(mObject.data)
        } else if (mObject.statusCode == Constants.mCodeDevicesponse) {
            mInterface?.deviceIdResponse(mObject.message)
        } else {
            mInterface?.checkDataStatus(mObject.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        mInterface?.responseFailed(mGetDataError)
    }
}
