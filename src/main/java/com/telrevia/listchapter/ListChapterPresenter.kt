/*
 * Passes chapter-list requests from a view to ListChapterRequest and sends the results back to
 * that view. The presenter plays both roles: callers use it as ListChapterInterface.Presenter, and
 * it hands itself to the request as the ListChapterInterface.Model that receives the outcome. Each
 * callback hides the view's progress bar first, then forwards its argument unchanged.
 */
package com.telrevia.listchapter

import com.telrevia.model.request.ListChapterRequest
import com.telrevia.model.response.GetListCourse

class ListChapterPresenter(var mView: ListChapterInterface.View): ListChapterInterface.Presenter,
    ListChapterInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        categoryId: Int?,
        courseType: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // A new ListChapterRequest is built for every call, with the infiniteStatus flag given to
        // its constructor, so no request state carries over between calls.
        ListChapterRequest(infiniteStatus).requestDataFromServer(this, categoryId, courseType,
            authorization, token, page)
    }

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
