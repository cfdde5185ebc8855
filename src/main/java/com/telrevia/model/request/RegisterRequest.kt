/*
 * Registers a user on the live server. The class is also the request body: requestDataFromServer
 * copies its fields into a new instance and sends it through a service built from the
 * authorization alone, with no token. A success code hands the user data to responseSuccess, while
 * other codes surface the server message.
 */
package com.telrevia.model.request

import com.telrevia.model.response.UserResponse
import com.telrevia.register.RegisterInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * confirm_password is the only nullable field, and it is carried into the copy unchanged.
 */
class RegisterRequest(private val name: String, private val phone: String, private val password:String, private val confirm_password:String?,private val authorization:String) {

    private var mInterface: RegisterInterface.Model? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    fun requestDataFromServer(myInterface: RegisterInterface.Model) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        val data = RegisterRequest(name,phone,password,confirm_password,authorization)
        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization).register(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({this.successResponse(it)},{this.errorResponse(it)})
        )
    }

    /**
     * The subscription is disposed before the status code is checked, so it is released for both
     * success and failure replies.
     */
    private fun successResponse(mGetDataUserResponse: UserResponse) {
        mCompositeDisposable?.dispose()
        if (mGetDataUserResponse.statusCode == Constants.mCodeResponseSuccess){
            mInterface?.responseSuccess(mGetDataUserResponse.data)
        }else{
            // The message is read into a local value so the null check smart-casts it. A failure
            // reply with no message triggers no callback at all.
            val message = mGetDataUserResponse.message
            if (message != null){
                mInterface?.message(message)
            }
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        mInterface?.responseFailed(mGetDataError)
    }
}
