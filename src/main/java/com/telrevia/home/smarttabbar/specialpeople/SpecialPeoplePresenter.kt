/*
 * Bridges the fragment and SpecialPeopleRequest. Each call to requestDataToServer builds a new
 * request with the given infiniteStatus and passes itself as the object to call back. Each Model
 * callback first hides the view's progress bar, then forwards to the View method of the same name.
 */
package com.telrevia.home.smarttabbar.specialpeople

import com.telrevia.model.request.SpecialPeopleRequest
import com.telrevia.model.response.GetVideoList

class SpecialPeoplePresenter(var mView: SpecialPeopleInterface.View) :
    SpecialPeopleInterface.Model,
    SpecialPeopleInterface.Presenter {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseType: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?,
        sort: Int?
    ) {
        // The request object is not kept; a fresh one is built for each load, carrying
        // infiniteStatus.
        SpecialPeopleRequest(infiniteStatus)
            .requestDataFromServer(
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
     * The progress bar is hidden before every forwarded result, so the centre spinner is gone
     * before the fragment shows a message or list.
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
