/*
 * Contracts for the invoice list screen. The activity implements View, and its presenter receives
 * results through Model. Model repeats View's result callbacks, including message, so results can
 * be forwarded to the screen. The list request takes only authorization and token, with no item
 * code.
 */
package com.telrevia.paylater.list

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetPaymentBank

interface ListPaylaterInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBarr()

        fun hideProgressBar()

        /**
         * Receives the whole list, which may be empty; the activity checks its size before showing
         * it.
         */
        fun responseSuccess(dataList: ArrayList<GetPaymentBank>)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

        fun message(message: String)

    }

    interface Presenter : BasePresenter {
        fun requestData(authorization: String, token: String)
    }

    interface Model : BaseModel {
        fun responseSuccess(dataList: ArrayList<GetPaymentBank>)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

        fun message(message: String)

    }
}
