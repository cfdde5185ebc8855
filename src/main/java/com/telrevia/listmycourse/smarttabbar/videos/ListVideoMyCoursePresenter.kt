/*
 * Links the view to the network request: requestDataToServer builds a ListVideoMyCourseRequest
 * with the infinite flag and passes this presenter in as the receiver of results. Each of the five
 * result callbacks hides the progress bar first, then forwards the same value unchanged to the
 * view. Every result path therefore ends the progress display before the view handles the data.
 */
package com.telrevia.listmycourse.smarttabbar.videos

import com.telrevia.model.request.ListVideoMyCourseRequest
import com.telrevia.model.response.GetVideoList

import java.util.ArrayList

class ListVideoMyCoursePresenter(var mView: ListVideoMyCourseInterface.View): ListVideoMyCourseInterface.Model,
        ListVideoMyCourseInterface.Presenter {

    override fun requestDataToServer(infiniteStatus:Boolean, categoryId: Int?, authorization: String, token: String, page: Int?) {

        // Each call creates a new request object; infiniteStatus is fixed in its constructor, and
        // the other arguments go with the call.
        ListVideoMyCourseRequest(infiniteStatus).requestDataFromServer(this, categoryId, authorization, token, page)

    }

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
