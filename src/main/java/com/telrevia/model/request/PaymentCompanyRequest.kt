/*
 * Loads payment company data from the live server using the stored authorization and token. It
 * hands the result to a PaymentCompanyInterface.Model on the Android main thread. successResponse
 * maps the status code to one of three callbacks, and a call error goes to responseFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.PaymentResponse
import com.telrevia.payment.company.PaymentCompanyInterface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * authorization and token are read only when requestDataFromServer runs, so changing these var
 * properties affects later requests only.
 */
class PaymentCompanyRequest (var authorization: String, var token: String) {

    private var mCompanyInterface: PaymentCompanyInterface.Model? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    fun requestDataFromServer(myCompanyInterface: PaymentCompanyInterface.Model) {
        mCompanyInterface = myCompanyInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataPayment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ this.successResponse(it) }, { this.errorResponse(it) })
        )
    }

    private fun successResponse(mObject: PaymentResponse) {
        mCompositeDisposable?.dispose()
        // The when branch compares statusCode with each constant in turn. A code that matches
        // neither one falls to checkDataStatus with the server message.
        when (mObject.statusCode) {
            Constants.mCodeResponseSuccess -> mCompanyInterface?.responseSuccess(mObject.data)
            Constants.mCodeDevicesponse -> mCompanyInterface?.deviceIdResponse(mObject.message)
            else -> mCompanyInterface?.checkDataStatus(mObject.message)
        }
    }

    /**
     * Errors raised by the network call arrive here on the main thread and are passed on
     * unchanged.
     */
    private fun errorResponse(mGetDataError: Throwable) {
        mCompanyInterface?.responseFailed(mGetDataError)
    }
}
