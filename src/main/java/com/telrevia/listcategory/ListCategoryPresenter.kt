/*
 * Acts as both presenter and model for the category course list. requestDataToServer builds a
 * ListCourseRequest with infiniteStatus and passes this object to it for the callbacks. Every
 * callback hides the view's progress bar and then forwards its argument unchanged to the View
 * method of the same name.
 */
package com.telrevia.listcategory

import com.telrevia.model.request.ListCourseRequest
import com.telrevia.model.response.GetListCourse

class ListCategoryPresenter(var mView: ListCategoryInterface.View): ListCategoryInterface.Presenter,
    ListCategoryInterface.Model {
    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseId: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // A new request object is made for every call, and courseId, categoryId and page go
        // through as given, null included, so no paging state is kept here.
        ListCourseRequest(infiniteStatus).requestDataFromServer(
            this,
            courseId,
            categoryId,
            authorization,
            token,
            page
        )
    }

    override fun checkDataStatus(message: String) {
        // The progress bar is hidden before the view is told the result, the same order used by
        // every callback below.
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }
}
