/*
 * Declares the founder screen's contract: the view shows progress, a result or a status message;
 * the presenter takes the authorization and token for the fetch; the model lists the callbacks a
 * result comes back through.
 */
package com.telrevia.navigationdrawer.subnavigation.founder

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataFounder

interface FounderMessageInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        /**
         * Nullable, so a missing payload reaches the view as its own outcome.
         */
        fun responseSuccess(dataObject: GetDataFounder?)
        fun responseFailed(responseError: Throwable)
        fun checkDataStatus(message: String)
    }

    interface Presenter : BasePresenter {
        fun requestDataFromServer(authorization: String, token: String)
    }

    interface Model : BaseModel {
        fun responseSuccess(dataObject: GetDataFounder?)
        fun responseFailed(responseError: Throwable)
        fun checkDataStatus(message: String)
    }
}
