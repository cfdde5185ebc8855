/*
 * Turns the video-list screen's request into a server call and returns each outcome to the view.
 * Every callback hides the progress bar before passing its result on, so the bar comes down on
 * success, on a status message, on a device-id message, on an infinite-scroll page or on an error.
 */
package com.telrevia.listvideo

import com.telrevia.model.request.ListVideoRequest
import com.telrevia.model.response.GetVideoList

/**
 * Acts as both Presenter and Model. It passes itself to ListVideoRequest as the result callback,
 * then relays each result to mView.
 */
class ListVideoPresenter(var mView: ListVideoInterface.View): ListVideoInterface.Presenter,
    ListVideoInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        categoryId: Int?,
        courseType: Int?,
        authorization: String,
        token: String,
        page: Int?,
        lastId: Int?,
        sort: Int?
    ) {
        // A new ListVideoRequest is built for each call. infiniteStatus goes to its constructor,
        // while the filters and paging values (page, lastId, sort) pass through unchanged, nulls
        // included.
        ListVideoRequest(infiniteStatus).requestDataFromServer(this, categoryId, courseType,
            authorization, token, page, lastId, sort)
    }

    override fun checkDataStatus(message: String) {
        this.mView.hideProgressBar()
        this.mView.checkDataStatus(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        this.mView.hideProgressBar()
        this.mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(error: Throwable) {
        this.mView.hideProgressBar()
        this.mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        this.mView.hideProgressBar()
        this.mView.responseDataInfiniteScrollView(mGetDataList)
    }

    override fun deviceIdResponse(message: String) {
        this.mView.hideProgressBar()
        this.mView.deviceIdResponse(message)
    }

}
