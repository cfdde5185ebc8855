/*
 * Fetches slider data for the home screen and reports the result to a ListHomeInterface.Model.
 * requestDataFromServer stores the listener, then starts the getSlider call on an io thread and
 * observes it on the main thread. A reply with the success status code passes its data to
 * responseSliderSuccess. Any other code passes its message to checkDataStatus, and a thrown error
 * goes to responseSliderFailed.
 */
package com.telrevia.model.request

import com.telrevia.home.ListHomeInterface
import com.telrevia.model.response.SliderResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SliderRequest {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mListHomeInterface: ListHomeInterface.Model? = null

    fun requestDataFromServer(myListHomeInterface: ListHomeInterface.Model, authorization: String, token: String) {
        mListHomeInterface = myListHomeInterface
        // Each call builds a fresh composite, and the field keeps only the latest one, which
        // successResponse disposes once a result arrives.
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getSlider()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    { mDataObject ->
                        successResponse(mDataObject)
                    }, { mErrorResponse ->
                        errorResponse(mErrorResponse)
                    }
                )
        )

    }

    private fun successResponse(mSliderResponse: SliderResponse) {
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()

        // Only an exact match with Constants.mCodeResponseSuccess counts as success, and the data
        // is forwarded as received.
        if (mSliderResponse.statusCode == Constants.mCodeResponseSuccess) {
            if (mListHomeInterface != null) mListHomeInterface!!.responseSliderSuccess(
                mSliderResponse.data
            )
        } else {
            if (mListHomeInterface != null) mListHomeInterface!!.checkDataStatus(
                mSliderResponse.message
            )
        }
    }

    private fun errorResponse(mGetDataError: Throwable) {
        if (mListHomeInterface != null) mListHomeInterface!!.responseSliderFailed(mGetDataError)
    }
}
