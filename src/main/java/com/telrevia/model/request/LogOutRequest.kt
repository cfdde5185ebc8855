/*
 * Sends a logout call to the live server and notifies a NavigationDrawerInterface.Model. The
 * constructor copies the credentials into the public authorization and token fields.
 * requestDataFromServer reads those fields when it builds the call, so changing them beforehand
 * changes the request. The call runs on the io scheduler, with handlers on the Android main
 * thread.
 */
package com.telrevia.model.request

import com.telrevia.model.response.LogOutResponse
import com.telrevia.navigationdrawer.NavigationDrawerInterface
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LogOutRequest(authorization : String,token: String) {
    private var mCompositeDisposable : CompositeDisposable ? = null
    private var mInterface : NavigationDrawerInterface.Model ? = null
    var authorization = ""
    var token = ""


    init {
        this.authorization = authorization
        this.token = token
    }


    fun requestDataFromServer(myInterface: NavigationDrawerInterface.Model){
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).getDataLogout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse,this::errorResponse)
        )

    }

    private fun successResponse(mObject: LogOutResponse){
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        // Any parsed response counts as success because the status code is not checked, so only a
        // thrown error reaches responseFailed.
        mInterface?.responseSuccess()
    }

    private fun errorResponse(mGetDataError : Throwable){
        if (mInterface != null) {
            mInterface!!.responseFailed(mGetDataError)
        }
    }


}
