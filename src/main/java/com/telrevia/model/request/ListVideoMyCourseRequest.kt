/*
 * Fetches one page of the user's course videos from the live server and hands the parsed
 * ListVideosResponse to a ListVideoMyCourseInterface.Model. requestDataFromServer stores the
 * callback and subscribes, with the network work on the io scheduler and the handlers run on the
 * Android main thread. successResponse disposes the subscription and branches on the status code.
 * It uses the infiniteStatus flag fixed at construction to choose between the plain and
 * infinite-scroll success callbacks, while errorResponse forwards thrown failures to
 * responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.listmycourse.smarttabbar.videos.ListVideoMyCourseInterface
import com.telrevia.model.response.ListVideosResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListVideoMyCourseRequest(infiniteStatus : Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListVideoMyCourseInterface.Model? = null
    private var infiniteStatus = false

    init {
        this.infiniteStatus = infiniteStatus
    }


    fun requestDataFromServer(
        myInterface: ListVideoMyCourseInterface.Model,
        categoryId: Int?,
        authorization: String, token: String, page: Int?
    ) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).getDataVideoListMyCourse(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListVideosResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        // For example, with infiniteStatus true and a success code, data goes to
        // responseDataInfiniteScrollView and responseSuccess is not called.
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
        if (mInterface != null) {
            mInterface!!.responseFailed(mGetDataError)
        }
    }
}
