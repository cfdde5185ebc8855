/*
 * Connects the fragment to the network request. requestDataToServer hands this object, as the
 * Model, to a new ListFreeCourseRequest, and each Model callback hides the progress bar before
 * passing the same arguments on to the View.
 */
package com.telrevia.home.smarttabbar.freecourse

import com.telrevia.model.request.ListFreeCourseRequest
import com.telrevia.model.response.GetVideoList

class FreeCoursePresenter(var mView: FreeCourseInterface.View) : FreeCourseInterface.Presenter,
    FreeCourseInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseType: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?,
        sort: Int?
    ) {
        // A new ListFreeCourseRequest is built on every call with infiniteStatus, and this
        // presenter is passed in to receive its answers.
        ListFreeCourseRequest(infiniteStatus).requestDataFromServer(
            this,
            courseType,
            categoryId,
            authorization,
            token,
            page,
            sort
        )
    }

    /**
     * Every callback hides the progress bar before the view reacts, so error, success and
     * expired-token outcomes all clear the spinner.
     */
    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetVideoList>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }
}
