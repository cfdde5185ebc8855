/*
 * Loads the pay-later list from the live server and reports it to a ListPaylaterInterface.Model.
 * The request runs on the io scheduler, and results are observed on the Android main thread. There
 * is one success path and no device-code branch. A success status delivers data to
 * responseSuccess, and every other status goes to checkDataStatus.
 */
package com.telrevia.model.request

import com.telrevia.model.response.PaymentLaterResponse
import com.telrevia.paylater.list.ListPaylaterInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ListPayLaterRequest {
    private var mCompositeDisposable : CompositeDisposable ? = null
    private var mInterface : ListPaylaterInterface.Model ? = null


    fun requestDataFromServer(myInterface: ListPaylaterInterface.Model,  authorization : String, token: String){
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).getDataPayLater()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse,this::errorResponse)
        )

    }

    private fun successResponse(mPayLaterResponse: PaymentLaterResponse){
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        if (mPayLaterResponse.statusCode== Constants.mCodeResponseSuccess){
            mInterface?.responseSuccess(mPayLaterResponse.data)
        }else{
            // This response carries its text in msg rather than message, and it is converted with
            // toString before reaching checkDataStatus.
            mInterface?.checkDataStatus(mPayLaterResponse.msg.toString())
        }

    }

    private fun errorResponse(mGetDataError : Throwable){
        if (mInterface != null) {
            mInterface!!.responseFailed(mGetDataError)
        }
    }
}
