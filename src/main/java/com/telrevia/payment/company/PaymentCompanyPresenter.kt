/*
 * Connects the payment-company screen to PaymentCompanyRequest. The load call builds a request and
 * passes the presenter itself as the callback target. It does not show the progress bar, which the
 * activity does before calling. Each Model callback hides the bar first, then forwards its
 * argument to the View method of the same name.
 */
package com.telrevia.payment.company

import com.telrevia.model.request.PaymentCompanyRequest
import com.telrevia.model.response.GetDataPayment

class PaymentCompanyPresenter(var mView: PaymentCompanyInterface.View)
    : PaymentCompanyInterface.Presenter,PaymentCompanyInterface.Model{

    override fun requestDataToServer(authorization: String, token: String) {
        PaymentCompanyRequest(authorization,token).requestDataFromServer(this)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetDataPayment>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
