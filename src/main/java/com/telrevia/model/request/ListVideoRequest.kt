/*
 * Requests a page of videos filtered by course type and category, with a sort value, from the live
 * server and passes the result to a ListVideoInterface.Model. The call runs on the io scheduler
 * and the handlers run on the Android main thread. On a response, the subscription is disposed and
 * the status code picks the callback. Success goes to the plain or infinite-scroll callback
 * according to infiniteStatus, the device code goes to deviceIdResponse, and any other code goes
 * to checkDataStatus.
 */
package com.telrevia.model.request

import com.telrevia.listvideo.ListVideoInterface
import com.telrevia.model.response.ListVideosResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListVideoRequest(infiniteStatus : Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListVideoInterface.Model? = null
    /**
     * This defaults to false, but the init block always overwrites it with the constructor
     * argument.
     */
    private var infiniteStatus = false

    init {
        this.infiniteStatus = infiniteStatus
    }



    fun requestDataFromServer(myInterface: ListVideoInterface.Model, categoryId: Int?,
                              courseType : Int?, authorization: String, token: String, page : Int?, lastId: Int?,
                              sort: Int?) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        // getListVideo takes courseType before categoryId, which is the reverse of this method's
        // parameter order.
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token)
                .getListVideo(courseType,categoryId, page,sort)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListVideosResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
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
