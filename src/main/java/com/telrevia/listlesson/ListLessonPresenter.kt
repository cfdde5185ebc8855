/*
 * Links the lesson-list view to ListLessonRequest. It starts a request for a category, course
 * type, credentials and page, and passes itself as the ListLessonInterface.Model that gets the
 * outcome. Every result, whether data, empty status, failure or a device-id message, first hides
 * the view's progress bar and then reaches the matching View method unchanged.
 */
package com.telrevia.listlesson

import com.telrevia.model.request.ListLessonRequest
import com.telrevia.model.response.GetListCourse

class ListLessonPresenter(var mView: ListLessonInterface.View): ListLessonInterface.Presenter,
    ListLessonInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        categoryId: Int?,
        courseType: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // A fresh ListLessonRequest is created per call; infiniteStatus goes to its constructor,
        // while the other arguments go to requestDataFromServer.
        ListLessonRequest(infiniteStatus).requestDataFromServer(this, categoryId, courseType,
            authorization, token, page)
    }

    /**
     * Hiding first means the overlay shown for a full load is cleared whatever the outcome.
     */
    override fun checkDataStatus(message: String) {
        this.mView.hideProgressBar()
        this.mView.checkDataStatus(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        this.mView.hideProgressBar()
        this.mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(error: Throwable) {
        this.mView.hideProgressBar()
        this.mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        this.mView.hideProgressBar()
        this.mView.responseDataInfiniteScrollView(mGetDataList)
    }

    override fun deviceIdResponse(message: String) {
        this.mView.hideProgressBar()
        this.mView.deviceIdResponse(message)
    }

}
