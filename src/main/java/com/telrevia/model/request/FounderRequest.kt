/*
 * Fetches the founder message with the caller's authorization and token and reports it to a
 * FounderMessageInterface.Model on the main thread. The model reference is set before subscribing,
 * so it is present by the time successResponse or errorResponse runs. Both callbacks return
 * silently if it is null.
 */
package com.telrevia.model.request

import com.telrevia.model.response.FounderResponse
import com.telrevia.navigationdrawer.subnavigation.founder.FounderMessageInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FounderRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: FounderMessageInterface.Model? = null

    fun requestDataFromServer(
        myInterface: FounderMessageInterface.Model,
        authorization: String,
        token: String
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getDataFounder()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mFounderResponse: FounderResponse) {

        // The container is disposed on success only; errorResponse does not touch it.
        mCompositeDisposable?.dispose()

        if (mFounderResponse.statusCode == Constants.mCodeResponseSuccess) {
            // A success status whose data is null calls nothing on the model, so the caller
            // receives neither data nor a message.
            if (mFounderResponse.data != null) {
                (mInterface ?: return).responseSuccess(mFounderResponse.data)
            }
        } else {
            (mInterface ?: return).checkDataStatus(mFounderResponse.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        (mInterface ?: return).responseFailed(mGetDataError)
    }
}
