/*
 * Sends a payment transaction record to the server and reports the outcome to a
 * WebViewBill24Interface.Model. The constructor fields hold the transaction details plus the
 * authorization and token used for the call. requestDataFromServer posts a copy of them to
 * getDataPaymentTransactionBuilder24 on an io thread. A reply needs both the success status code
 * and a true status flag before responseTransactionSuccess fires. Every other reply becomes a
 * getMessage call, and a thrown error goes to responseTransactionFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.payment.bill24.WebViewBill24Interface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * status and tran_date are the only nullable fields, and every other value must be supplied by the
 * caller.
 */
class TransactionRequest(
    var status: String?, var fee_amount: Double, var total_amount: Double,
    var tran_amount: Double, var reference_id: String, var currency: String,
    var bank_reference_no: String, var tran_id: String, var tran_date: String?,
    var authorization: String, var token: String
) {
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mPaymentBuilderInterface: WebViewBill24Interface.Model? = null

    fun requestDataFromServer(myPaymentBuilderInterface: WebViewBill24Interface.Model) {
        mPaymentBuilderInterface = myPaymentBuilderInterface
        mCompositeDisposable = CompositeDisposable()
        // Copy of this request's data sent as the body of the transaction call
        val mData = TransactionRequest(
            status, fee_amount, total_amount, tran_amount, reference_id, currency, bank_reference_no, tran_id,
            tran_date, authorization, token
        )

        mCompositeDisposable!!.add(
            WebService.requestLiveServer(authorization, token).getDataPaymentTransactionBuilder24(mData)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    { mDataCreateObject ->
                        successResponse(mDataCreateObject)
                    }, { mErrorResponse ->
                        errorResponse(mErrorResponse)
                    }
                )
        )

    }

    private fun successResponse(mDataObject: DataObjectNullResponse) {
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()
        if (mDataObject.statusCode != Constants.mCodeResponseSuccess) {
            // message.toString() turns a null message into the text "null" rather than throwing.
            if (mPaymentBuilderInterface != null) mPaymentBuilderInterface!!.getMessage(
                mDataObject.message.toString()
            )
        } else {
            // With the success code, responseTransactionSuccess fires only when status is true. A
            // false or null status shows the server's message.
            if (mDataObject.status == true) {
                if (mPaymentBuilderInterface != null) mPaymentBuilderInterface!!.responseTransactionSuccess(mDataObject)
            } else {
                if (mPaymentBuilderInterface != null) mPaymentBuilderInterface!!.getMessage(mDataObject.message.toString())
            }
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        // The error path also disposes the composite before reporting, so the subscription is
        // released whichever way the call ends.
        if (mCompositeDisposable != null) mCompositeDisposable!!.dispose()
        if (mPaymentBuilderInterface != null) mPaymentBuilderInterface!!.responseTransactionFailed(mErrorResponse)
    }
}
