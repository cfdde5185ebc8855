/*
 * Fetches a page of training courses by course type and passes the outcome to a
 * TrainingCourseInterface.Model. The instance keeps the listener and the composite from
 * requestDataFromServer so that successResponse and errorResponse, which run on the main thread,
 * can reach them. Status codes are matched in order: the success code first, then
 * mCodeDevicesponse. Every other code falls to checkDataStatus with the server message.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.trainingcourse.TrainingCourseInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * For the life of the instance, infiniteStatus decides whether successful data is a fresh list via
 * responseSuccess or an extra page via responseDataInfiniteScrollView.
 */
class TrainingCourseRequest(private var infiniteStatus: Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: TrainingCourseInterface.Model? = null

    fun requestDataFromServer(
        myInterface: TrainingCourseInterface.Model, courseType: Int?,
        authorization: String, token: String, page: Int?
    ) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        // courseType and page are sent to getDataListCourse. The call runs on io and delivers its
        // result on the main thread.
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataListCourse(
                courseType, page)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    { mDataObject ->
                        successResponse(mDataObject)
                    }, { mErrorResponse ->
                        errorResponse(mErrorResponse)
                    }
                )
        )

    }

    private fun successResponse(mObject: ListCourseResponse) {
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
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

    /**
     * Errors raised by the call are passed on as they are, and no status code is read on this
     * path.
     */
    private fun errorResponse(mGetDataError: Throwable) {
        if (mInterface != null) mInterface!!.responseFailed(mGetDataError)
    }
}
