/*
 * Requests a page of courses for a sub-category screen and routes the reply to a
 * SubCategoryInterface.Model. courseId, categoryId and page go to getListDataCategory, which is
 * subscribed on an io thread and observed on the main thread. The reply's status code chooses the
 * callback. Success delivers the data, mCodeDevicesponse hands the message to deviceIdResponse,
 * and anything else goes to checkDataStatus. An error signalled by the call goes to
 * responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.ListCourseResponse
import com.telrevia.subcategory.SubCategoryInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Set once per instance. False sends successful data to responseSuccess and true sends it to
 * responseDataInfiniteScrollView, so a separate instance is needed for each mode.
 */
class SubCategoryRequest(private var infiniteStatus: Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mListCategoryInterface: SubCategoryInterface.Model? = null

    fun requestDataFromServer(
        myListCategoryInterface: SubCategoryInterface.Model, courseId: Int?, categoryId: Int?, authorization: String, token: String, page: Int?
    ) {
        mListCategoryInterface = myListCategoryInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getListDataCategory(courseId, categoryId, page)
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
        // Disposing here ends the subscription held by the composite before any callback runs.
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            if (!infiniteStatus) {
                if (mListCategoryInterface != null) mListCategoryInterface!!.responseSuccess(mObject.data)
            } else {
                if (mListCategoryInterface != null) mListCategoryInterface!!.responseDataInfiniteScrollView(mObject.data)
            }

        } else if (mObject.statusCode == Constants.mCodeDevicesponse) {
            if (mListCategoryInterface != null) mListCategoryInterface!!.deviceIdResponse(mObject.message)
        } else {
            if (mListCategoryInterface != null) mListCategoryInterface!!.checkDataStatus(mObject.message)
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        if (mListCategoryInterface != null) mListCategoryInterface!!.responseFailed(mGetDataError)
    }
}
