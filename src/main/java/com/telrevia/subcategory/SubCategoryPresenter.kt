/*
 * Relays requests from the sub-category view to a SubCategoryRequest and relays each outcome back,
 * acting as the Model callback that the request reports to.
 */
package com.telrevia.subcategory

import com.telrevia.model.request.SubCategoryRequest
import com.telrevia.model.response.GetListCourse

import java.util.ArrayList

class SubCategoryPresenter constructor(var mView: SubCategoryInterface.View) : SubCategoryInterface.Presenter,
    SubCategoryInterface.Model {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseId: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?
    ) {
        // A new request object is made per call, built with infiniteStatus, with this presenter
        // passed as the receiver of its result.
        SubCategoryRequest(infiniteStatus).requestDataFromServer(
            this, courseId, categoryId, authorization,
            token, page
        )
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListCourse>) {
        // Each callback hides the progress overlay first, so the overlay is cleared whatever the
        // outcome, then forwards to the view method of the same name.
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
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
