/*
 * Declares the three roles of the payment-selection screen: the View (Bill24Activity) shows
 * progress, messages and results; the Presenter offers three request methods taking pay-for and
 * pay-what ids, authorization and token; and the Model receives message, success and failure
 * callbacks that mirror the View's own.
 */
package com.telrevia.payment.bill24

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetPaymentBank

interface Bill24Interface {
    interface View: BaseView<Presenter>{
        fun showProgressBar()
        fun hideProgressBar()
        fun showProgressBarPayment()
        fun hideProgressBarPayment()
        fun getMessage(message: String?)
        fun responsePaySuccess(dataObject: GetPaymentBank)
        fun responsePayFailed(error: Throwable)
    }

    interface Presenter: BasePresenter{
        fun requestDataFromSever(payFor: Int?, payWat: Int?, authorization: String, token: String)
        fun requestPayLater(payFor: Int?, payWat: Int?, authorization: String, token: String)
        fun requestPayment(payFor: Int?, payWat: Int?, paymentOption: String, authorization: String, token: String)
    }

    interface Model: BaseModel{
        fun getMessage(message: String?)
        fun responsePaySuccess(dataObject: GetPaymentBank)
        fun responsePayFailed(error: Throwable)
    }
}
