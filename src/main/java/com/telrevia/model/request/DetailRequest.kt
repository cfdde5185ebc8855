/*
 * Requests a page of related videos for a lesson and routes the reply to a DetailInterface.Model.
 * The constructor flag picks between first-load and infinite-scroll delivery.
 * requestDataFromServer stores the model, builds a new CompositeDisposable and subscribes, with
 * the network work on the io scheduler and the callbacks on the main thread. Each callback
 * disposes the container before notifying the model.
 */
package com.telrevia.model.request

import com.telrevia.detail.DetailInterface
import com.telrevia.model.response.ListLessonResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class DetailRequest(private var infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mDetailInterface: DetailInterface.Model? = null

    fun requestDataFromServer(
        myInterface: DetailInterface.Model,
        lessonId: Int,
        courseType: Int?,
        page: Int?,
        orderNo: Int?,
        authorization: String,
        token: String
    ) {
        mDetailInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(WebService.requestLiveServer(authorization, token)
            .getDataRelatedVideo(courseType,lessonId,page,orderNo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::successResponse, this::errorResponse))
    }

    private fun successResponse(mGetDataRelaxed: ListLessonResponse) {

        mCompositeDisposable?.dispose()

        if (mGetDataRelaxed.statusCode == Constants.mCodeResponseSuccess) {
            // With a success status, DetailRequest(false) sends the list to responseSuccess and
            // DetailRequest(true) sends it to responseDataInfiniteScrollView. A status equal to
            // Constants.mCodeDevicesponse goes to deviceIdResponse instead, and any other status
            // goes to checkDataStatus.
            if (!infiniteStatus) {
                (mDetailInterface ?: return).responseSuccess(mGetDataRelaxed.data)
            } else {
                (mDetailInterface ?: return).responseDataInfiniteScrollView(mGetDataRelaxed.data)
            }
        } else if (mGetDataRelaxed.statusCode == Constants.mCodeDevicesponse) {
            (mDetailInterface ?: return).deviceIdResponse(mGetDataRelaxed.message)
        } else {
            (mDetailInterface ?: return).checkDataStatus(mGetDataRelaxed.message)
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        mCompositeDisposable?.dispose()
        (mDetailInterface ?: return).responseFailed(mErrorResponse)
    }
}
