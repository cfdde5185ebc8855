/*
 * Declares the three roles of the sub-category screen: the view asks its Presenter for a page, the
 * presenter also serves as the Model that receives the request's outcome, and each Model callback
 * has a View counterpart of the same name and signature.
 */
package com.telrevia.subcategory

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

import java.util.ArrayList

interface SubCategoryInterface {

    interface Presenter : BasePresenter {
        /**
         * infiniteStatus separates a fresh load from a next-page load; the nullable ids and page
         * are passed on unchanged.
         */
        fun requestDataToServer(
            infiniteStatus: Boolean,
            courseId: Int?,
            categoryId: Int?,
            authorization: String,
            token: String,
            page: Int?
        )
    }

    interface Model : BaseModel {
        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)

        fun deviceIdResponse(message: String)
    }

    interface View : BaseView<Presenter> {

        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseFailed(error: Throwable)

        fun showProgressBar()

        fun hideProgressBar()

        fun checkDataStatus(message: String)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)

        fun deviceIdResponse(message: String)
    }
}
