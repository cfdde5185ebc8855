/*
 * Acts as both presenter and model for the training course list. requestDataToServer builds a
 * TrainingCourseRequest with infiniteStatus and passes this object to it as the callback target.
 * Every callback first hides the view's progress bar and then forwards its argument unchanged to
 * the View method of the same name.
 */
package com.telrevia.home.smarttabbar.trainingcourse

import com.telrevia.model.request.TrainingCourseRequest
import com.telrevia.model.response.GetListCourse

class TrainingCoursePresenter(var mView: TrainingCourseInterface.View): TrainingCourseInterface.Presenter,
    TrainingCourseInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseType: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // A new request object is created on every call, so this presenter holds no request or
        // paging state between calls; courseType and page go through as given, null included.
        TrainingCourseRequest(infiniteStatus).requestDataFromServer(
            this,
            courseType,
            authorization,
            token,
            page
        )
    }

    override fun deviceIdResponse(message: String) {
        // The progress bar is hidden before the view's handler runs, so the handler never sees it
        // still showing, whichever result arrives.
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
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

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }
}
