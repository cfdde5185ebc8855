/*
 * Declares the contract between the list screen, its presenter and its model. The presenter has a
 * single request call whose first flag marks a load-more request and which carries the paging
 * position. Results return through success, paged, failure, status and device-id callbacks, which
 * the View repeats from the Model while adding progress-bar control.
 */
package com.telrevia.listvideo

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetVideoList

interface ListVideoInterface {

    interface Model: BaseModel {

        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)

        fun responseFailed(error: Throwable)

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)
    }

    interface View: BaseView<Presenter> {

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun showProgressBar()

        fun hideProgressBar()

        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)
    }

    interface Presenter: BasePresenter {

        fun requestDataToServer(infiniteStatus: Boolean, categoryId: Int?, courseType: Int?, authorization: String,
                                token: String, page: Int?, lastId: Int?, sort: Int?)
    }
}
