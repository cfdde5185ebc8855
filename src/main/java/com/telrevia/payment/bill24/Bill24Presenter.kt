/*
 * Connects a Bill24 view to three request objects. Each request method builds its request and
 * passes this presenter as the callback. Each of the three callbacks hides both progress bars
 * before forwarding the message, result or error to the view. The only state held is the view
 * reference.
 */
package com.telrevia.payment.bill24

import com.telrevia.model.request.Bill24PayLaterRequest
import com.telrevia.model.request.Bill24Request
import com.telrevia.model.request.PaymentRequest
import com.telrevia.model.response.GetPaymentBank

class Bill24Presenter(var mView: Bill24Interface.View):Bill24Interface.Presenter, Bill24Interface.Model {
    /**
     * Unlike the other two requests, this one shows no progress bar, though its callbacks still
     * hide both.
     */
    override fun requestPayLater(payFor: Int?, payWat: Int?, authorization: String, token: String) {
        val request: Bill24PayLaterRequest= Bill24PayLaterRequest(payFor, payWat, authorization, token)
        request.requestDataFromServer(this)
    }

    /**
     * PaymentRequest receives its parameters in the call rather than in its constructor.
     */
    override fun requestDataFromSever(payFor: Int?, payWat: Int?, authorization: String, token: String) {
        val request: PaymentRequest = PaymentRequest()
        mView.showProgressBar()
        request.requestDataFromServer(this, payFor, payWat, authorization, token)
    }

    override fun requestPayment(
        payFor: Int?,
        payWat: Int?,
        paymentOption: String,
        authorization: String,
        token: String
    ) {
        val request: Bill24Request = Bill24Request(payFor, payWat, paymentOption, authorization, token)
        mView.showProgressBarPayment()
        request.requestDataFromServer(this)
    }

    /**
     * Both bars are hidden on every outcome because nothing records which request is pending.
     */
    override fun getMessage(message: String?) {
        mView.hideProgressBar()
        mView.hideProgressBarPayment()
        mView.getMessage(message)
    }

    override fun responsePaySuccess(dataObject: GetPaymentBank) {
        mView.hideProgressBar()
        mView.hideProgressBarPayment()
        mView.responsePaySuccess(dataObject)
    }


    override fun responsePayFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.hideProgressBarPayment()
        mView.responsePayFailed(error)
    }


}
