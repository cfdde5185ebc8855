/*
 * Defines the contract for the free-course list. The fragment implements View and calls
 * Presenter.requestDataToServer, and the answers come back through Model callbacks, which mirror
 * View's callbacks but have no progress-bar calls.
 */
package com.telrevia.home.smarttabbar.freecourse

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetVideoList

interface FreeCourseInterface {

    interface View : BaseView<Presenter> {
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun hideProgressBar()
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)
        fun responseFailed(error: Throwable)
        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)
        fun showProgressBar()
    }

    interface Model : BaseModel {
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)
        fun responseFailed(error: Throwable)
        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)
    }

    interface Presenter : BasePresenter {
        /**
         * infiniteStatus true marks a follow-up page for infinite scrolling and false a fresh
         * first page; the fragment passes course type 5 and sort 1 in both cases.
         */
        fun requestDataToServer(
            infiniteStatus: Boolean,
            courseType: Int?,
            categoryId: Int?,
            authorization: String,
            token: String,
            page: Int?,
            sort: Int?
        )
    }
}
