/*
 * Defines the contract between the search screen, its presenter and its model. The presenter runs
 * a search from text, type and authorization values, and results, failures and server messages
 * flow back through matching callbacks on the model and then the view.
 */
package com.telrevia.search

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.SearchResponse

interface SearchInterface {

    interface View: BaseView<Presenter> {
        fun showProgressBar()

        fun hideProgressBar()

        fun responseSuccess(mObject: SearchResponse)

        fun responseFailed(error: Throwable)

        fun getSearch(): String

        fun checkDataStatus(status: String)

        fun getMessageFromServer(message: String)
    }

    interface Presenter: BasePresenter {
        fun requestToServer(title: String, searchType: Int, authorization: String, token: String)
    }

    interface Model: BaseModel {
        fun responseSuccess(mObject: SearchResponse)

        fun responseFailed(error: Throwable)

        fun getMessageFromServer(message: String)
    }
}
