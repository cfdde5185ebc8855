/*
 * Sets out the profile screen's contracts: the View renders progress and results, the Presenter
 * takes a server request built from authorization and token strings, and the Model reports
 * results. ProfilePresenter implements Presenter and Model.
 */
package com.telrevia.navigationdrawer.subnavigation.profile

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView

interface ProfileInterface {

    interface Presenter: BasePresenter {
        fun requestDataFromServer(authorization: String, token: String)
    }

    interface Model: BaseModel {
        fun responseSuccess()
        fun responseFailed(responseError: Throwable)
        fun checkDataStatus(message: String)
    }

    interface View: BaseView<Presenter> {
        fun responseSuccess()
        fun showProgressBar()
        fun hideProgressBar()
        fun responseFailed(responseError: Throwable)
        fun checkDataStatus(message: String)
    }
}
