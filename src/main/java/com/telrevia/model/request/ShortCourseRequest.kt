/*
 * Loads a page of courses of a given type from the live server for a ShortCourseInterface.Model.
 * The callback is stored, the request runs on the IO scheduler, and results return on the Android
 * main thread. successResponse branches on the status code and, for success, on infiniteStatus, so
 * a first load and a scroll-triggered load use separate callbacks.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.shortcourse.ShortCourseInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * infiniteStatus is chosen per instance: true sends successful pages to
 * responseDataInfiniteScrollView, and false sends them to responseSuccess.
 */
class ShortCourseRequest(private val infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ShortCourseInterface.Model? = null

    fun requestDataFromServer(myInterface: ShortCourseInterface.Model,courseType: Int?,authorization: String, token: String, page: Int?) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()
        // courseType and page are sent to getDataListCourse.
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataListCourse(courseType, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ this.successResponse(it) }, { this.errorResponse(it) })
        )
    }

    /**
     * Dispose runs first, so the subscription is released before any callback. For example, with
     * infiniteStatus true and the success code, the data goes to responseDataInfiniteScrollView.
     */
    private fun successResponse(mObject: ListCourseResponse) {
        mCompositeDisposable?.dispose()
        if (mObject.statusCode == Constants.mCodeResponseSuccess){
            if (!infiniteStatus){
                mInterface?.responseSuccess(mObject.data)
            }else{
                mInterface?.responseDataInfiniteScrollView(mObject.data)
            }
        }else if (mObject.statusCode == Constants.mCodeDevicesponse){
            mInterface?.deviceIdResponse(mObject.message)
        }else{
            mInterface?.checkDataStatus(mObject.message)
        }
    }

    /**
     * Errors raised by getDataListCourse arrive here on the main thread and are passed on
     * unchanged.
     */
    private fun errorResponse(mGetDataError: Throwable) {
        mInterface?.responseFailed(mGetDataError)
    }
}
