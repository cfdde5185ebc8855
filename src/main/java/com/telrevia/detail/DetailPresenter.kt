/*
 * Connects the detail screen to DetailRequest. Each fetch builds a new request and passes the
 * presenter as the receiver for its results. Every result callback first hides the screen's
 * progress bar, then hands the same list, error or message to the view unchanged.
 */
package com.telrevia.detail

import com.telrevia.model.request.DetailRequest
import com.telrevia.model.response.GetListLesson

import java.util.ArrayList

class DetailPresenter(mView:DetailInterface.View) : DetailInterface.Presenter,DetailInterface.Model {

    var mView:DetailInterface.View
    init {
        this.mView = mView
    }

    override fun requestDataToServer(
            infiniteStatus: Boolean,
            lessonId: Int,
            courseType: Int?,
            page: Int?,
            orderNo: Int?,
            authorization: String,
            token: String
    ) {
        // A new DetailRequest for each call, with infiniteStatus given to its constructor and this
        // presenter passed as the first argument.
        DetailRequest(infiniteStatus).requestDataFromServer(
                this,
                lessonId,
                courseType,
                page,
                orderNo,
                authorization,
                token
        )
    }

    /**
     * Hiding first means the bar is gone before the view handles the list; the callbacks below
     * follow the same order for every other outcome.
     */
    override fun responseSuccess(mGetDataList: ArrayList<GetListLesson>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(mError: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(mError)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListLesson>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }
}
