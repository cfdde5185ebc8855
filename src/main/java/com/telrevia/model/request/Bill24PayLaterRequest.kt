package com.telrevia.model.request

import com.telrevia.model.response.PayByAgencyResponse
import com.telrevia.payment.bill24.Bill24Interface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks for the bill of pay_for / pay_what with its agency payment methods. The credentials come
 * with the constructor, as the presenter builds it.
 */
class Bill24PayLaterRequest(
    private var payFor: Int?,
    private var payWhat: Int?,
    private var authorization: String,
    private var token: String
) {

    private var mCompositeDisposable: CompositeDisposable? = null
    private var mInterface: Bill24Interface.Model? = null

    fun requestDataFromServer(myInterface: Bill24Interface.Model) {
        mInterface = myInterface
        mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataListAgency(payFor, payWhat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ successResponse(it) }, { errorResponse(it) })
        )
    }

    private fun successResponse(mDataObject: PayByAgencyResponse) {
        mCompositeDisposable?.dispose()
        // Bill24Interface.Model has no callback that takes the bill, so a success reports
        // nothing; any other code shows the server's message.
        if (mDataObject.statusCode != Constants.mCodeResponseSuccess) {
            mInterface?.getMessage(mDataObject.message.toString())
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        mCompositeDisposable?.dispose()
        mInterface?.responsePayFailed(mErrorResponse)
    }
}
