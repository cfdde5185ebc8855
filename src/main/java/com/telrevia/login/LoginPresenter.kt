package com.telrevia.login

import com.telrevia.model.request.LoginRequest
import com.telrevia.model.response.GetDataUser

/**
 * Acts as its own Model, so the request reports back here; every outcome hides the progress bar
 * before reaching the view.
 */
class LoginPresenter(var mView: LoginInterface.View) : LoginInterface.Presenter, LoginInterface.Model {

    override fun requestLogin(phone: String, password: String, playerId: String?, deviceId: String?, authorization: String) {
        val request = LoginRequest(phone, password, playerId, deviceId, authorization)
        mView.showProgressBar()
        request.requestDataFromServer(this)
    }

    override fun responseSuccess(dataUser: GetDataUser) {
        mView.hideProgressBar()
        mView.responseSuccess(dataUser)
    }

    override fun message(message: String) {
        mView.hideProgressBar()
        mView.message(message)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
