/*
 * Loads pay-later detail for a code, running the call on the io scheduler and handing results to a
 * DetailPayLaterIterface.Model on the main thread. The model is stored before subscribing so that
 * either callback can reach it. successResponse splits on the status code between responseSuccess
 * and checkDataStatus, and errorResponse forwards the Throwable to responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.PaymentBankResponse
import com.telrevia.paylater.detail.DetailPayLaterIterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DetailPaylaterRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: DetailPayLaterIterface.Model? = null

    fun requestDataFromServer(
        myInterface: DetailPayLaterIterface.Model, eCode: Int?,
        authorization: String,
        token: String
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getDetailPayLater(eCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mPayLaterResponse: PaymentBankResponse) {

        // Only this success path disposes the container; an error goes straight to responseFailed
        // and leaves it as it is.
        mCompositeDisposable?.dispose()

        if (mPayLaterResponse.statusCode == Constants.mCodeResponseSuccess) {
            (mInterface ?: return).responseSuccess(mPayLaterResponse.data)
        } else {
            (mInterface ?: return).checkDataStatus(mPayLaterResponse.message.toString())
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        (mInterface ?: return).responseFailed(mGetDataError)
    }
}
