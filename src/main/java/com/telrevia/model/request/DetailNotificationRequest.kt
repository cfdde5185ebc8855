/*
 * Fetches one notification's detail from the server off the main thread and reports the outcome to
 * a DetailNotificationInterface.Model on the main thread. requestDataFromServer stores the model
 * and subscribes. Exactly one of successResponse or errorResponse then runs, releases the
 * subscription and calls the model. A success status passes the data on, any other status passes
 * the server's message, and a thrown error goes to responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.DetailNotificationResponse
import com.telrevia.notification.detail.DetailNotificationInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class DetailNotificationRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mDetailInterface: DetailNotificationInterface.Model? = null

    fun requestDataFromServer(
        myInterface: DetailNotificationInterface.Model,
        id: Int?,
        authorization: String,
        token: String
    ) {

        mDetailInterface = myInterface

        // A fresh container is built on each call, because a disposed CompositeDisposable would
        // immediately dispose anything added to it later.
        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getDetailNotification(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mNotificationResponse: DetailNotificationResponse) {

        mCompositeDisposable?.dispose()

        if (mNotificationResponse.statusCode == Constants.mCodeResponseSuccess) {
            (mDetailInterface ?: return).responseSuccess(mNotificationResponse.data)
        } else {
            (mDetailInterface ?: return).message(mNotificationResponse.message)
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        mCompositeDisposable?.dispose()
        (mDetailInterface ?: return).responseFailed(mErrorResponse)
    }
}
