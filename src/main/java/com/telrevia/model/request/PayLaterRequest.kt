/*
 * Sends a pay-later bill to the live server and reports the outcome to a
 * WebViewBill24Interface.Model. The class doubles as the request body: requestDataFromServer
 * copies its own bill fields into a new instance and posts that, with results delivered on the
 * Android main thread. A success needs both the success status code and status equal to true, and
 * every other reply ends in getMessage. Errors raised by the call go to responsePayLaterFailed.
 */
package com.telrevia.model.request

import com.telrevia.model.response.AppPaymentMethod
import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.model.response.WebPaymentMethod
import com.telrevia.payment.bill24.WebViewBill24Interface
import com.telrevia.utils.Constants
import com.telrevia.webservice.WebService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class PayLaterRequest (var description: String?,var payment_url : String, var bill_code:String, var currency:String, var reference_id:String, var amount:Double, var tran_id:String, var bill_date:String?, var web:ArrayList<WebPaymentMethod>?, var app:ArrayList<AppPaymentMethod>?,var authorization: String, var token: String) {

    private var mPaymentBuilderInterface: WebViewBill24Interface.Model? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    fun requestDataFromServer(myPaymentBuilderInterface: WebViewBill24Interface.Model) {
        mPaymentBuilderInterface = myPaymentBuilderInterface
        mCompositeDisposable = CompositeDisposable()
        // The copy takes the property values as they are at call time, so changes to these var
        // properties must be made before this call to reach the server.
        val data = PayLaterRequest(description,payment_url, bill_code, currency, reference_id,  amount, tran_id, bill_date, web, app,authorization, token)

        mCompositeDisposable?.add(
            WebService.requestLiveServer(authorization,token).getDataPayLaterBuilder24(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ successResponse(it) }, { errorResponse(it) })
        )
    }

    private fun successResponse(mDataObject: DataObjectNullResponse) {
        mCompositeDisposable?.dispose()
        // A null statusCode fails the first test and goes straight to the message branch.
        if (mDataObject.statusCode != null && mDataObject.statusCode == Constants.mCodeResponseSuccess) {
            // A success code with status false or null shows the server's message.
            if (mDataObject.status == true){
                mPaymentBuilderInterface?.responsePayLaterSuccess(mDataObject)
            } else {
                // Kotlin's toString on a nullable value turns a null message into the text "null",
                // so getMessage always receives a string.
                mPaymentBuilderInterface?.getMessage(mDataObject.message.toString())
            }
        } else {
            // Show a message response
            mPaymentBuilderInterface?.getMessage(mDataObject.message.toString())
        }
    }

    private fun errorResponse(mErrorResponse: Throwable) {
        // Disposing here as well as in successResponse releases the subscription whichever way the
        // call ends.
        mCompositeDisposable?.dispose()
        mPaymentBuilderInterface?.responsePayLaterFailed(mErrorResponse)
    }
}
