/*
 * Loads the list of PDF books and routes the reply to a ListBookInterface.Model, doing the network
 * call on the io scheduler and the callbacks on the main thread. successResponse checks the status
 * code in order: the success code delivers data, the device code delivers the message through
 * deviceIdResponse, and anything else goes to checkDataStatus. Errors from the stream reach
 * responseFailed without disposing the container.
 */
package com.telrevia.model.request

import com.telrevia.listmycourse.smarttabbar.listbook.ListBookInterface
import com.telrevia.model.response.BookPdfResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListBookPdfRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListBookInterface.Model? = null

    fun requestDataFromServer(
        myInterface: ListBookInterface.Model,
        authorization: String,
        token: String
    ) {

        mInterface = myInterface

        // The container is replaced on every call, so one instance can issue another request after
        // a previous container has been disposed.
        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getDataListBook()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: BookPdfResponse) {

        mCompositeDisposable?.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            (mInterface ?: return).responseSuccess(mObject.data)

        } else if (mObject.statusCode == Constants.mCodeDevicesponse) {
            (mInterface ?: return).deviceIdResponse(mObject.message)
        } else {
            (mInterface ?: return).checkDataStatus(mObject.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        (mInterface ?: return).responseFailed(mGetDataError)
    }
}
