/*
 * Runs the founder fetch: the progress bar is shown, then a new FounderRequest gets this presenter
 * with the authorization and token, and each of the three callbacks hides the bar before
 * forwarding to the view method of the same name with the same argument.
 */
package com.telrevia.navigationdrawer.subnavigation.founder

import com.telrevia.model.request.FounderRequest
import com.telrevia.model.response.GetDataFounder

class FounderMessagePresenter(var mView: FounderMessageInterface.View) :
    FounderMessageInterface.Presenter, FounderMessageInterface.Model {

    override fun requestDataFromServer(authorization: String, token: String) {
        val request = FounderRequest()
        mView.showProgressBar()
        request.requestDataFromServer(this, authorization, token)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseSuccess(dataObject: GetDataFounder?) {
        mView.hideProgressBar()
        mView.responseSuccess(dataObject)
    }

    override fun responseFailed(responseError: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(responseError)
    }
}
