/*
 * Sets the contract for loading the book list. The presenter takes an authorization key and token.
 * View and Model declare the same result callbacks, so a model result can be handed to the view
 * one to one.
 */
package com.telrevia.home.smarttabbar.books

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListBookPdf

interface BookInterface {

    interface View: BaseView<Presenter> {
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>)
        fun responseFailed(error: Throwable)
        fun showProgressBar()
        fun hideProgressBar()
    }

    /**
     * Mirrors View's result callbacks but has no progress-bar methods, which only the screen
     * handles.
     */
    interface Model: BaseModel {
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>)
        fun responseFailed(error: Throwable)
    }

    interface Presenter: BasePresenter {
        fun requestDataToServer(authorization: String, token: String)
    }

}
