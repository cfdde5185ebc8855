package com.telrevia.model.request

import com.telrevia.home.ListHomeInterface
import com.telrevia.model.response.ListHomeResponse
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Issues the home list request with the given credentials on the io scheduler.
 */
class ListHomeRequest {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: ListHomeInterface.Model? = null

    fun requestDataFromServer(
        myInterface: ListHomeInterface.Model,
        authorization: String,
        token: String
    ) {

        mInterface = myInterface

        mCompositeDisposable = CompositeDisposable()

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token)
                .getListHome()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::successResponse, this::errorResponse)
        )
    }

    private fun successResponse(mObject: ListHomeResponse) {

        // The subscription is released, then a success hands the home list to the model, the
        // device code goes to deviceIdResponse, and any other code goes to checkDataStatus.
        mCompositeDisposable?.dispose()
        if (mObject.statusCode == Constants.mCodeResponseSuccess) mInterface?.responseSuccess(mObject.data)
        else if (mObject.statusCode == Constants.mCodeDevicesponse) mInterface?.deviceIdResponse(mObject.message.toString())
        else mInterface?.checkDataStatus(mObject.message.toString())
    }

    /**
     * A failure reaches the model through checkDataStatus with the error's message.
     */
    private fun errorResponse(t: Throwable) {
        mInterface?.checkDataStatus(t.message.toString())
    }
}
