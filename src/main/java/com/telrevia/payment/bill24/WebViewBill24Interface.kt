/*
 * Sets the contract for the payment screen in three roles: the View receives results, the
 * Presenter sends the two kinds of request, and Model declares the same result callbacks as View.
 * The activity calls requestTransactionToServer for completed or cancelled payments and
 * requestPayLaterToServer for pending bills, then waits for the matching success or failure
 * callback.
 */
package com.telrevia.payment.bill24

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.AppPaymentMethod
import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.model.response.WebPaymentMethod

interface WebViewBill24Interface {

    /**
     * In the activity, each of the four response callbacks finishes the screen, so the first one
     * to arrive ends it.
     */
    interface View: BaseView<Presenter>{
        //Model Did Payment Transaction
        fun getMessage(message: String)
        fun responseTransactionSuccess(transactionSuccess: DataObjectNullResponse)
        fun responseTransactionFailed(error: Throwable)

        //Pay later
        fun responsePayLaterSuccess(paymentLaterSuccess: DataObjectNullResponse)
        fun responsePayLaterFailed(error: Throwable)

        //Loading and Exit Activity
        fun showProgressBar()
        fun hideProgressBar()

    }

    /**
     * The activity passes status "1" for a completed payment and "0" for a cancelled one. On
     * cancel, tranDate comes from the device clock and not from the page.
     */
    interface  Presenter : BasePresenter{
        //Action Pay To Bank
        fun requestTransactionToServer(status: String, feeAmount: Double, totalAmount: Double, tranAmount: Double, referenceId: String, currency: String, bankReferenceNo: String, tranId: String, tranDate: String, authorization: String, token: String)


        //Action Pay Later
        fun requestPayLaterToServer(description: String, 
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
                                    token: String)
    }

    /**
     * Repeats View's message and response callbacks without the progress-bar methods, so each
     * model result has a matching view callback.
     */
    interface Model: BaseModel{

        fun getMessage(message: String)
        fun responseTransactionSuccess(transactionSuccess: DataObjectNullResponse)
        fun responseTransactionFailed(error: Throwable)

        fun responsePayLaterSuccess(paymentLaterSuccess: DataObjectNullResponse)
        fun responsePayLaterFailed(error: Throwable)
    }
}
