/*
 * Runs a search on the live server by title and search type and reports to a SearchInterface.Model
 * on the Android main thread. A success passes the whole SearchResponse rather than only its data.
 * Any other status code sends the message to getMessageFromServer.
 */
package com.telrevia.model.request

import com.telrevia.model.response.SearchResponse
import com.telrevia.search.SearchInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchRequest() {

    private var mInterface: SearchInterface.Model? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * title may be null, while search_type is required; both are passed to getDataSearch
     * unchanged.
     */
    fun requestDataFromServer(myInterface : SearchInterface.Model, title: String?, search_type: Int,authorization: String, token: String) {

        mInterface     = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization,token).getDataSearch(title, search_type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ this.successResponse(it) }, { this.errorResponse(it) })
        )
    }

    private fun successResponse(mObject: SearchResponse) {
        mCompositeDisposable?.dispose()

        if (mObject.statusCode == Constants.mCodeResponseSuccess){
            mInterface?.responseSuccess(mObject)
        }else{
            mInterface?.getMessageFromServer(mObject.message)
        }
    }

    /**
     * Errors raised by the network call are delivered here and passed to responseFailed unchanged.
     */
    private fun errorResponse(mGetDataError: Throwable) {
        mInterface?.responseFailed(mGetDataError)
    }
}
