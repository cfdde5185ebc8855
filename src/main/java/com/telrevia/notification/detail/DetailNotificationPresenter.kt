/*
 * Relays one notification request. requestData shows the progress bar and passes itself as the
 * callback to a new DetailNotificationRequest. Each callback hides the progress bar before passing
 * the result on to the view, which still receives it after its screen is gone, so the fragment
 * checks for that.
 */
package com.telrevia.notification.detail

import com.telrevia.model.request.DetailNotificationRequest
import com.telrevia.model.response.GetDataNotification

class DetailNotificationPresenter(var mView: DetailNotificationInterface.View) : DetailNotificationInterface.Presenter, DetailNotificationInterface.Model {

    override fun requestData(id: Int?, authorization: String, token: String) {
        val requestData = DetailNotificationRequest()
        mView.showProgressBar()
        requestData.requestDataFromServer(this, id, authorization, token)
    }

    override fun message(message: String) {
        mView.hideProgressBar()
        mView.message(message)
    }

    override fun responseSuccess(dataObject: GetDataNotification) {
        mView.hideProgressBar()
        mView.responseSuccess(dataObject)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
