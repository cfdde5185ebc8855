/*
 * Fetches a page of member videos by course type, category and sort value from the live server and
 * reports to a MemberIntreface.Model. The call is subscribed on the io scheduler and observed on
 * the Android main thread. successResponse disposes the subscription and branches on the status
 * code, with infiniteStatus, fixed at construction, choosing the success callback.
 */
package com.telrevia.model.request

import com.telrevia.home.smarttabbar.member.MemberIntreface
import com.telrevia.model.response.ListMemberResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MemberRequest(infiniteStatus : Boolean) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: MemberIntreface.Model? = null
    private var infiniteStatus = false

    init {
        this.infiniteStatus = infiniteStatus
    }




    fun requestDataFromServer(myInterface: MemberIntreface.Model,
                              courseType : Int?,categoryId : Int?,
                              authorization: String, token: String, page : Int?,
                              sort : Int?) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token)
                .getListVideoMember(courseType,categoryId, page,sort)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListMemberResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        if (mObject.statusCode == Constants.mCodeResponseSuccess) {
            if (!infiniteStatus) {
                mInterface?.responseSuccess(mObject.data)
            } else {
                // The two success paths receive different shapes: responseSuccess gets the whole
                // data object, while the infinite-scroll callback gets only its nested data field.
                mInterface?.responseDataInfiniteScrollView(mObject.data.data)
            }
        }else if(mObject.statusCode == Constants.mCodeDevicesponse){
            // The device code passes the server message to deviceIdResponse, and any other
            // non-success code goes to checkDataStatus.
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
