/*
 * Turns Bill24 payment results into server calls and relays the replies to the screen. Each
 * request method packs its arguments into a request object, shows the view's progress bar, then
 * hands itself to that object as the callback target. The five callback methods form the Model
 * side. Each one hides the progress bar first and then forwards its argument unchanged to the
 * matching view method, so the bar stays up from the request until a callback arrives.
 */
package com.telrevia.payment.bill24

import com.telrevia.model.request.PayLaterRequest
import com.telrevia.model.request.TransactionRequest
import com.telrevia.model.response.AppPaymentMethod
import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.model.response.WebPaymentMethod

class WebViewBill24Presenter(var mView:WebViewBill24Interface.View):
    WebViewBill24Interface.Presenter,WebViewBill24Interface.Model {

    /**
     * Presenter For Bill24Payment API
     */

    // TRANSACTION_REQUESTS
    override fun requestTransactionToServer(
        status: String,
        feeAmount: Double,
        totalAmount: Double,
        tranAmount: Double,
        referenceId: String,
        currency: String,
        bankReferenceNo: String,
        tranId: String,
        tranDate: String,
        authorization: String,
        token: String
    ) {
        // The constructor is positional, so arguments must stay in this order. Reordering either
        // list would silently swap same-typed values, such as the three Double amounts or the
        // String ids.
        val request = TransactionRequest(
            status,
            feeAmount,
            totalAmount,
            tranAmount,
            referenceId,
            currency,
            bankReferenceNo,
            tranId,
            tranDate,
            authorization,
            token
        )
        mView.showProgressBar()
        // Passing this lets the request report back through the Model methods below, and each of
        // those hides the bar shown on the line above.
        request.requestDataFromServer(this)
    }

    // PAY_LATER_REQUESTS
    override fun requestPayLaterToServer(
        description: String,
        paymentUrl: String,
        billCode: String,
        currency: String,
        referenceId: String,
        amount: Double,
        tranId: String,
        billDate: String,
        web: ArrayList<WebPaymentMethod>,
        app: ArrayList<AppPaymentMethod>,
        authorization: String,
        token: String
    ) {
        // This follows the same pattern as the transaction request. The arguments are positional,
        // so their order must match the PayLaterRequest constructor, including the web and app
        // method lists.
        val request = PayLaterRequest(
           description,
            paymentUrl,
            billCode,
            currency,
            referenceId,
            amount,
            tranId,
            billDate,
            web,
            app,
            authorization,
            token
        )
        mView.showProgressBar()
        request.requestDataFromServer(this)
    }

    // Message_Error_From_Request
    override fun getMessage(message: String) {
        // An error message also ends the request, so the bar is hidden before the text reaches the
        // view.
        mView.hideProgressBar()
        mView.getMessage(message)
    }

    // Transaction_Success
    override fun responseTransactionSuccess(transactionSuccess: DataObjectNullResponse) {
        mView.hideProgressBar()
        mView.responseTransactionSuccess(transactionSuccess)
    }

    // Request_Failed
    override fun responseTransactionFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseTransactionFailed(error)
    }

    override fun responsePayLaterSuccess(paymentLaterSuccess: DataObjectNullResponse) {
        mView.hideProgressBar()
        mView.responsePayLaterSuccess(paymentLaterSuccess)
    }

    override fun responsePayLaterFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responsePayLaterFailed(error)
    }
}
