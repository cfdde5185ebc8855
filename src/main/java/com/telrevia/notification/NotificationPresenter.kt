package com.telrevia.notification

import com.telrevia.model.request.NotificationRequest
import com.telrevia.model.response.GetDataNotification

/**
 * Passes itself as the Model to each request, so server outcomes come back through the callbacks
 * below.
 */
class NotificationPresenter(var mView: NotificationInterface.View) :
    NotificationInterface.Presenter, NotificationInterface.Model {

    /*** Request Data to Server */
    override fun requestDataToServer(infiniteStatus: Boolean, authorization: String, token: String, page: Int?) {
        // A fresh request object is built per call, carrying the infinite-scroll flag.
        val request = NotificationRequest(infiniteStatus)
        request.requestDataFromServer(this, authorization, token, page)
    }

    /*** Check Device Id Response */
    override fun deviceIdResponse(message: String) {
        // Every outcome hides the progress bar before forwarding, so a bar shown for a request is
        // always cleared however it ends.
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }

    /*** Check Response Success Request Server */
    override fun responseSuccess(mGetDataList: ArrayList<GetDataNotification>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    /*** Check Data Status */
    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    /*** Check Response Failed Request Server */
    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    /*** Check Response Infinite Scroll View Success Request Server */
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetDataNotification>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }
}
