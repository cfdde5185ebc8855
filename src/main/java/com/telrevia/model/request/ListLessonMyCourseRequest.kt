/*
 * Fetches one page of the user's course list from the live server and hands the outcome to a
 * ListLessonMyCourseInterface.Model. requestDataFromServer stores the callback, runs the call on
 * the io scheduler and delivers the result on the Android main thread, so both handlers run on the
 * UI thread. successResponse picks a callback from the status code and the infiniteStatus flag,
 * and errorResponse forwards thrown failures.
 */
package com.telrevia.model.request

import com.telrevia.listmycourse.smarttabbar.lessons.ListLessonMyCourseInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * infiniteStatus is fixed per instance, so the plain and the infinite-scroll delivery paths each
 * need their own instance.
 */
class ListLessonMyCourseRequest(infiniteStatus: Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListLessonMyCourseInterface.Model? = null
    private var infiniteStatus: Boolean = false

    init {
        this.infiniteStatus = infiniteStatus
    }


    fun requestDataFromServer(
        myInterface: ListLessonMyCourseInterface.Model,
        authorization: String,
        token: String,
        page: Int?
    ) {
        mInterface=myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).getDataListMyCourse(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListCourseResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        // A success code sends data to responseSuccess, or to responseDataInfiniteScrollView when
        // infiniteStatus is true. The device code passes the message to deviceIdResponse, and any
        // other code goes to checkDataStatus.
        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            if (!infiniteStatus) {
                mInterface?.responseSuccess(mObject.data)
            } else {
                mInterface?.responseDataInfiniteScrollView(mObject.data)
            }
        }else if(mObject.statusCode == Constants.mCodeDevicesponse){
            mInterface?.deviceIdResponse(mObject.message)
        } else {
            mInterface?.checkDataStatus(mObject.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        if (mInterface != null) {
            mInterface!!.responseFailed(mGetDataError)
        }
    }

}
