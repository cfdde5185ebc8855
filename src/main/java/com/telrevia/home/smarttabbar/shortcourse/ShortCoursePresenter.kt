/*
 * Relays short-course results from the request to the screen. Each requestDataToServer call builds
 * a new ShortCourseRequest and passes the presenter itself as the receiver. Every Model callback
 * hides the progress bar and then forwards the same data unchanged to the view. The view is the
 * only state kept, so overlapping requests all report straight to it.
 */
package com.telrevia.home.smarttabbar.shortcourse

import com.telrevia.model.request.ShortCourseRequest
import com.telrevia.model.response.GetListCourse

class ShortCoursePresenter(var mView: ShortCourseInterface.View): ShortCourseInterface.Presenter,
    ShortCourseInterface.Model{

    override fun requestDataToServer(infiniteStatus: Boolean, courseType: Int?, authorization: String, token: String, page: Int?) {
        ShortCourseRequest(infiniteStatus).requestDataFromServer(this, courseType, authorization, token, page)
    }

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
