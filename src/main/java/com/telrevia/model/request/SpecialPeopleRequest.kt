/*
 * Loads a page of the video list for the special people tab and hands the outcome to a
 * SpecialPeopleInterface.Model. requestDataFromServer sends courseType, categoryId, page and sort
 * to getListVideo on an io thread and takes the result on the main thread. successResponse
 * disposes the subscription, then picks a callback by status code. The success code delivers the
 * data, the device code passes the message to deviceIdResponse, and any other code goes to
 * checkDataStatus. An error from the call reaches responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.specialpeople.SpecialPeopleInterface
import com.telrevia.model.response.ListVideosResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * infiniteStatus is fixed at construction, so every successful reply handled by this instance goes
 * to the same callback.
 */
class SpecialPeopleRequest(private var infiniteStatus: Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: SpecialPeopleInterface.Model? = null

    fun requestDataFromServer(
        myInterface: SpecialPeopleInterface.Model, courseType: Int?, categoryId: Int?,
        authorization: String, token: String, page: Int?, sort: Int?
    ) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getListVideo(
                courseType, categoryId, page, sort)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    { mDataObject ->
                        successResponse(mDataObject)
                    }, { mErrorResponse ->
                        errorResponse(mErrorResponse)
                    }
                )
        )

    }

    private fun successResponse(mObject: ListVideosResponse) {
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            // For example, a request built with true whose reply carries the success code sends
            // mObject.data to responseDataInfiniteScrollView instead of responseSuccess.
            if (!infiniteStatus) {
                if (mInterface != null) mInterface!!.responseSuccess(mObject.data)

            } else {
                if (mInterface != null) mInterface!!.responseDataInfiniteScrollView(mObject.data)
            }

        } else if (mObject.statusCode == Constants.mCodeDevicesponse) {
            if (mInterface != null) mInterface!!.deviceIdResponse(
                mObject.message
            )
        } else {
            if (mInterface != null) mInterface!!.checkDataStatus(
                mObject.message
            )
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        if (mInterface != null) mInterface!!.responseFailed(mGetDataError)
    }
}
