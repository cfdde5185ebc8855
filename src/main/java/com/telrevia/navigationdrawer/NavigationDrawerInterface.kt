package com.telrevia.navigationdrawer

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView

/**
 * Contract for the menu tab. Model holds the callbacks LogOutRequest reports through; the
 * presenter passes each one on to the View.
 */
interface NavigationDrawerInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun responseSuccess()
        fun responseFailed(error: Throwable)
    }

    interface Presenter : BasePresenter {
        fun requestLogOut(authorization: String, token: String)
    }

    interface Model : BaseModel {
        fun responseSuccess()
        fun responseFailed(error: Throwable)
    }
}
