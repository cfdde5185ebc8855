/*
 * Starts the book list fetch and relays its outcome to the view. requestDataToServer hands this
 * presenter to a ListBookPdfRequest, along with the authorization key and token. Each result
 * callback then hides the progress bar before passing the same data to the matching View method,
 * so the bar is off after any of these five outcomes.
 */
package com.telrevia.listmycourse.smarttabbar.listbook

import com.telrevia.model.request.ListBookPdfRequest
import com.telrevia.model.response.GetListBookPdf

class ListBookPresenter(var mView: ListBookInterface.View): ListBookInterface.Presenter, ListBookInterface.Model {

    override fun requestDataToServer(authorization: String, token: String) {
        ListBookPdfRequest().requestDataFromServer(this, authorization, token)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }

    override fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataList)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }
}
