/*
 * Declares the contracts between the payment-company screen and its presenter. Model holds the
 * callbacks a request reports into, and View adds progress-bar control to those same callbacks.
 * Presenter exposes the load call, which takes an authorization and a token.
 */
package com.telrevia.payment.company

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataPayment

interface PaymentCompanyInterface {
    interface Model : BaseModel{
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetDataPayment>)
        fun checkDataStatus(message: String)
        fun responseFailed(error:Throwable)
    }

    interface View : BaseView<Presenter>{
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetDataPayment>)
        fun showProgressBar()
        fun hideProgressBar()
        fun checkDataStatus(message: String)
        fun responseFailed(error:Throwable)
    }

    interface Presenter : BasePresenter{
        fun requestDataToServer(authorization:String,token:String)
    }
}
