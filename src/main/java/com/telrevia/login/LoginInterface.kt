package com.telrevia.login

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataUser

/**
 * Contract for the log-in screen. Model holds the callbacks LoginRequest reports through; the
 * presenter passes each one on to the View.
 */
interface LoginInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun responseSuccess(dataUser: GetDataUser)
        fun message(message: String)
        fun responseFailed(error: Throwable)
    }

    interface Presenter : BasePresenter {
        fun requestLogin(phone: String, password: String, playerId: String?, deviceId: String?, authorization: String)
    }

    interface Model : BaseModel {
        fun responseSuccess(dataUser: GetDataUser)
        fun message(message: String)
        fun responseFailed(error: Throwable)
    }
}
