/*
 * Fetches one page of notifications from the live server and routes the result to a
 * NotificationInterface.Model. requestDataFromServer stores the callback and subscribes on the IO
 * scheduler, with results delivered on the Android main thread. successResponse then picks a
 * callback by status code and, on success, by whether the instance was built for infinite
 * scrolling.
 */
package com.telrevia.model.request

import com.telrevia.model.response.NotificationReponse
import com.telrevia.notification.NotificationInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * infiniteStatus is fixed at construction, so one instance always reports successful pages through
 * the same callback: responseSuccess when false, responseDataInfiniteScrollView when true.
 */
class NotificationRequest(private val infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: NotificationInterface.Model? = null

    fun requestDataFromServer(myInterface: NotificationInterface.Model, authorization: String, token: String, page: Int?) {
        mInterface = myInterface
        // Each call creates a fresh container, so the dispose in successResponse acts on the
        // latest request's subscription.
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataNotification(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ this.successResponse(it) }, { this.errorResponse(it) })
        )
    }

    /**
     * There are three outcomes: the success code delivers data, the device code passes the message
     * to deviceIdResponse, and any other code passes the message to checkDataStatus.
     */
    private fun successResponse(mObject: NotificationReponse) {
        mCompositeDisposable?.dispose()
        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            if (!infiniteStatus) {
                mInterface?.responseSuccess(mObject.data)
            } else {
                mInterface?.responseDataInfiniteScrollView(mObject.data)
            }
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
