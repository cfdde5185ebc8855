/*
 * Connects the fragment to the network request. It starts each request with itself as the Model
 * callback target and passes every outcome on to the View. Each forwarded callback hides the
 * progress bar before it hands over the data or the message.
 */
package com.telrevia.listmycourse.smarttabbar.lessons

import com.telrevia.model.request.ListLessonMyCourseRequest
import com.telrevia.model.response.GetListCourse

class ListLessonMyCoursePresenter(var mView: ListLessonMyCourseInterface.View) :
    ListLessonMyCourseInterface.Presenter, ListLessonMyCourseInterface.Model{

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // Each call builds a new request object that carries infiniteStatus, so several requests
        // can run at once.
        ListLessonMyCourseRequest(infiniteStatus).requestDataFromServer(
            this,
            authorization,
            token,
            page
        )
    }

    /**
     * Hides the progress bar first, so the screen is never left loading whichever outcome arrives.
     */
    override fun deviceIdResponse(message: String) {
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
