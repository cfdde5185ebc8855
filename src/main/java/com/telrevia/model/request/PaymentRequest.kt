/*
 * Requests payment data for a pay_for and pay_what pair from the live server. The callback is
 * stored before subscribing, and the call runs on the IO scheduler. Results arrive on the Android
 * main thread, where a failure is passed to responsePayFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.PaymentDataResponse
import com.telrevia.payment.bill24.Bill24Interface
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PaymentRequest() {

    private var mInterface: Bill24Interface.Model? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * pay_for and pay_what may be null and are passed to getPaymentData unchanged.
     */
    fun requestDataFromServer(myInterface: Bill24Interface.Model, pay_for: Int?, pay_what: Int?,authorization: String, token: String) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization,token).getPaymentData(pay_for, pay_what)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ successResponse(it) }, { errorResponse(it) })
        )
    }

    private fun successResponse(dataObject: PaymentDataResponse) {
        mCompositeDisposable?.dispose()
    }

    /**
     * mInterface is assigned in requestDataFromServer before the subscription starts, so it is set
     * by the time an error arrives.
     */
    private fun errorResponse(mGetDataError: Throwable) {
        mInterface?.responsePayFailed(mGetDataError)
    }
}
