/*
 * Contracts for the invoice detail screen. The activity implements View, and the presenter
 * implements both Presenter and Model. Model repeats View's three result callbacks so the
 * presenter can relay request results to the screen.
 */
package com.telrevia.paylater.detail

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetPaymentBank

interface DetailPayLaterIterface {

    interface View: BaseView<Presenter> {
        fun showProgressBarr()

        fun hideProgressBar()

        fun responseSuccess(dataObject: GetPaymentBank)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

    }

    interface Presenter : BasePresenter {
        /**
         * eCode is nullable because the activity passes on the e_code it read, even if that is
         * null.
         */
        fun requestData(eCode: Int?, authorization: String, token: String)
    }

    interface Model : BaseModel {
        fun responseSuccess(dataObject: GetPaymentBank)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

    }
}
