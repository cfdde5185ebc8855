package com.telrevia.model.request

import com.telrevia.model.response.PaymentBankResponse
import com.telrevia.payment.bill24.Bill24Interface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor properties are the JSON body of auth/payment/init: pay_for, pay_what,
 * payment_option, authorization and token.
 */
class Bill24Request(
    var pay_for: Int?,
    var pay_what: Int?,
    var payment_option: String?,
    var authorization: String,
    var token: String
) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: Bill24Interface.Model? = null

    fun requestDataFromServer(myInterface: Bill24Interface.Model) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()

        // A fresh instance with the same fields is the body, so the model and the disposable
        // (null there) are not sent.
        val request = Bill24Request(pay_for, pay_what, payment_option, authorization, token)

        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization, token).paymentBill24(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ successResponse(it) }, { errorResponse(it) })
        )
    }

    private fun successResponse(mDataObject: PaymentBankResponse) {
        mCompositeDisposable?.dispose()
        // The success code hands on the new bill; any other code shows the server's message.
        if (mDataObject.statusCode == Constants.mCodeResponseSuccess) {
            mInterface?.responsePaySuccess(mDataObject.data)
        } else {
            mInterface?.getMessage(mDataObject.message.toString())
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        mCompositeDisposable?.dispose()
        mInterface?.responsePayFailed(mErrorResponse)
    }
}
