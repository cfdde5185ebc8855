/*
 * Submits a login to the live server and reports the outcome to a LoginInterface.Model. The
 * constructor holds phone, password, player_id, device_id and authorization. requestDataFromServer
 * packs these into a new LoginRequest and sends it through getDataUser, using the
 * requestLiveServer overload that takes only authorization. Results are observed on the Android
 * main thread.
 */
package com.telrevia.model.request

import com.telrevia.login.LoginInterface
import com.telrevia.model.response.UserResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LoginRequest (private var phone: String,
                    private var password: String,
                    private var player_id: String?,
                    private var device_id: String?,
                    private var authorization: String
) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: LoginInterface.Model? = null

    fun requestDataFromServer(myInterface: LoginInterface.Model) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()

        val request = LoginRequest(phone, password, player_id, device_id, authorization)

        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization).getDataUser(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )

    }


    private fun successResponse(mGetDataUserResponse: UserResponse) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        // A success code passes the user data to responseSuccess. Otherwise the server message
        // goes to message, and if that message is null, no callback runs at all.
        if ( mGetDataUserResponse.statusCode  == Constants.mCodeResponseSuccess) {
            mInterface?.responseSuccess(mGetDataUserResponse.data)
        }else{
            mGetDataUserResponse.message?.let { mInterface?.message(it) }
        }
    }


    private fun errorResponse(mGetDataError: Throwable) {
        if (mInterface != null) {
            mInterface!!.responseFailed(mGetDataError)
        }
    }
}
