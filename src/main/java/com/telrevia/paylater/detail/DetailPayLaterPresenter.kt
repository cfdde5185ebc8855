/*
 * Acts as both the presenter and the result callback for the detail screen. requestData shows
 * progress, then passes itself to a new DetailPaylaterRequest. Each result method hides progress
 * first and then forwards to the view, so every outcome that reaches this class clears the panel.
 */
package com.telrevia.paylater.detail

import com.telrevia.model.request.DetailPaylaterRequest
import com.telrevia.model.response.GetPaymentBank

class DetailPayLaterPresenter(var mView: DetailPayLaterIterface.View) : DetailPayLaterIterface.Presenter, DetailPayLaterIterface.Model {

    override fun requestData(eCode: Int?, authorization: String, token: String) {
        val request = DetailPaylaterRequest()
        mView.showProgressBarr()
        // A new request object is built for each call, with this presenter as the receiver of its
        // result.
        request.requestDataFromServer(this,eCode,authorization,token)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseSuccess(dataObject: GetPaymentBank) {
        mView.hideProgressBar()
        mView.responseSuccess(dataObject)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

}
