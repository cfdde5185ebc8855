/*
 * Requests a page of courses for a course and category and delivers the reply to a
 * ListCategoryInterface.Model on the main thread. The per-instance infiniteStatus flag chooses
 * whether a successful page goes to responseSuccess or to responseDataInfiniteScrollView. The
 * device status code goes to deviceIdResponse and other codes go to checkDataStatus, each with the
 * server's message. Stream errors reach responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.listcategory.ListCategoryInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListCourseRequest(private var infiniteStatus: Boolean) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mListCategoryInterface: ListCategoryInterface.Model? = null

    /**
     * This must be called before any callback can notify a model, because it sets
     * mListCategoryInterface; the callbacks return early when that field is null.
     */
    fun requestDataFromServer(
        myListCategoryInterface: ListCategoryInterface.Model,
        courseId: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {

        mListCategoryInterface = myListCategoryInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getListDataCategory(courseId, categoryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListCourseResponse) {

        mCompositeDisposable?.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            // An instance built with true sends every successful reply to
            // responseDataInfiniteScrollView. Switching modes takes a new instance, since the flag
            // is set only in the constructor.
            if (!infiniteStatus) {
                (mListCategoryInterface ?: return).responseSuccess(mObject.data)
            } else {
                (mListCategoryInterface ?: return).responseDataInfiniteScrollView(mObject.data)
            }
        } else if (mObject.statusCode == Constants.mCodeDevicesponse) {
            (mListCategoryInterface ?: return).deviceIdResponse(mObject.message)
        } else {
            (mListCategoryInterface ?: return).checkDataStatus(mObject.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        (mListCategoryInterface ?: return).responseFailed(mGetDataError)
    }
}
