/*
 * Loads a page of chapters for a category and course type and hands it to a
 * ListChapterInterface.Model. Which model method receives the page depends on the infiniteStatus
 * flag fixed at construction. Results come back on the main thread, where successResponse disposes
 * the container and dispatches by status code, while errorResponse forwards the Throwable to
 * responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.listchapter.ListChapterInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListChapterRequest(private var infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListChapterInterface.Model? = null

    fun requestDataFromServer(
        myInterface: ListChapterInterface.Model,
        categoryId: Int?,
        courseType: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        // The arguments are passed in a different order than they are received: courseType, then
        // categoryId, then page.
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getListCategory(courseType, categoryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListCourseResponse) {

        mCompositeDisposable?.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {

            // For example, new ListChapterRequest(true) answering a success status calls
            // responseDataInfiniteScrollView; with false, the same reply goes to responseSuccess.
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
