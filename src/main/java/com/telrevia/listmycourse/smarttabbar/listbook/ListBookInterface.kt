/*
 * Declares the contract between the book list screen and its presenter. The fragment implements
 * View and calls Presenter to start a fetch. Model lists the result callbacks that the presenter
 * receives from the request object and passes on to View under the same names.
 */
package com.telrevia.listmycourse.smarttabbar.listbook

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListBookPdf

interface ListBookInterface {

    interface View: BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>)
        fun responseFailed(error: Throwable)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>)
    }

    interface Presenter: BasePresenter {
        fun requestDataToServer(authorization: String, token: String)
    }

    interface Model: BaseModel {
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>)
        fun checkDataStatus(message: String)
        fun responseFailed(error: Throwable)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>)
    }
}
