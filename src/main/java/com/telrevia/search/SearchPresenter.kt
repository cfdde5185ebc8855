/*
 * Connects the search view to the network layer: requestToServer starts a new SearchRequest with
 * this presenter as its callback, and every callback back from it hides the view's progress bar
 * before passing the result, server message or error on to the same view.
 */
package com.telrevia.search

import com.telrevia.model.request.SearchRequest
import com.telrevia.model.response.SearchResponse

class SearchPresenter constructor(var mView: SearchInterface.View) : SearchInterface.Presenter,
    SearchInterface.Model {

    override fun requestToServer(
        title: String,
        searchType: Int,
        authorization: String,
        token: String
    ) {
        SearchRequest()
            .requestDataFromServer(this, title, searchType, authorization, token)
    }

    override fun responseSuccess(mObject: SearchResponse) {
        mView.hideProgressBar()
        mView.responseSuccess(mObject)
    }

    override fun getMessageFromServer(message: String) {
        mView.hideProgressBar()
        mView.getMessageFromServer(message)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
