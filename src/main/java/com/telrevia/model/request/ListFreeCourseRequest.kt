/*
 * Fetches a page of videos filtered by course type, category and sort value, and reports the reply
 * to a FreeCourseInterface.Model on the main thread while the request runs on the io scheduler.
 * The instance's infiniteStatus flag decides between first-load and infinite-scroll delivery of a
 * successful page. The status code chooses among data delivery, deviceIdResponse and
 * checkDataStatus, and a stream error goes to responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.freecourse.FreeCourseInterface
import com.telrevia.model.response.ListVideosResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListFreeCourseRequest(private var infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: FreeCourseInterface.Model? = null

    fun requestDataFromServer(
        myInterface: FreeCourseInterface.Model,
        courseType: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?,
        sort: Int?
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        // observeOn sits before subscribeOn here. subscribeOn still moves the subscription to the
        // io scheduler wherever it appears in the chain, and observeOn makes both callbacks run on
        // the main thread.
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getListVideo(courseType, categoryId, page, sort)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListVideosResponse) {

        mCompositeDisposable?.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            if (!infiniteStatus) {
                (mInterface ?: return).responseSuccess(mObject.data)
            } else {
                (mInterface ?: return).responseDataInfiniteScrollView(mObject.data)
            }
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
