/*
 * Sends a book list request through BookPdfRequest with this presenter as the callback, then
 * passes each result, status message or error to the view.
 */
package com.telrevia.home.smarttabbar.books

import com.telrevia.model.request.BookPdfRequest
import com.telrevia.model.response.GetListBookPdf

import java.util.ArrayList

class BookPresenter(var mView : BookInterface.View):BookInterface.Presenter,BookInterface.Model {
    //Presenter
    override fun requestDataToServer(authorization: String, token: String) {
        // Passing this makes the request report back through the Model methods below.
        BookPdfRequest().requestDataFromServer(this,authorization,token)
    }
    //Model
    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }
    //Model&View
    override fun responseSuccess(mGetDataList: ArrayList<GetListBookPdf>) {
        // Each callback hides the progress bar first, then hands the same value unchanged to the
        // view.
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

    //Model&View InfiniteScrollView
    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListBookPdf>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }
}
