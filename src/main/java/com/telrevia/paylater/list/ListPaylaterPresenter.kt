/*
 * Acts as the model callback for the paylater list screen: requestData hands this presenter, the
 * authorization and the token to a new ListPayLaterRequest, and each of the four result methods
 * hides the view's progress bar and then passes its message, status text, bank list or error to
 * the same-named view method.
 */
package com.telrevia.paylater.list

import com.telrevia.model.request.ListPayLaterRequest
import com.telrevia.model.response.GetPaymentBank

class ListPaylaterPresenter(var mView: ListPaylaterInterface.View) : ListPaylaterInterface.Model,
    ListPaylaterInterface.Presenter {

    override fun requestData(authorization: String, token: String) {
        ListPayLaterRequest().requestDataFromServer(this, authorization, token)
    }

    override fun message(message: String) {
        mView.hideProgressBar()
        mView.message(message)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseSuccess(dataList: ArrayList<GetPaymentBank>) {
        mView.hideProgressBar()
        mView.responseSuccess(dataList)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
