/*
 * Requests a page of courses for a category and course type from the live server and passes the
 * result to a ListLessonInterface.Model. The call is subscribed on the io scheduler and observed
 * on the Android main thread, so successResponse and errorResponse both run on the UI thread. The
 * infiniteStatus flag, fixed at construction, decides which success callback receives the data.
 */
package com.telrevia.model.request

import com.telrevia.listlesson.ListLessonInterface
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListLessonRequest(infiniteStatus : Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListLessonInterface.Model? = null
    private var infiniteStatus = false

    init {
        this.infiniteStatus = infiniteStatus
    }


    /**
     * The parameters arrive as categoryId then courseType, but getListCategory is called with
     * courseType, categoryId, page in that order.
     */
    fun requestDataFromServer(myInterface : ListLessonInterface.Model,categoryId : Int?,courseType : Int?,authorization : String, token: String,page : Int?) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).getListCategory(courseType,categoryId,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListCourseResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        // Status codes split three ways: success goes to a success callback, the device code goes
        // to deviceIdResponse, and everything else goes to checkDataStatus with the server
        // message.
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
