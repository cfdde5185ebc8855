package com.telrevia.notification

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataNotification

/**
 * Contract between the notification screen, its presenter and the request that feeds it.
 */
interface NotificationInterface {

    /**
     * Callbacks the request calls when it finishes; the presenter implements them and forwards
     * each one to the View.
     */
    interface Model : BaseModel {

        /*** Check Device Id Response */
        fun deviceIdResponse(message: String)

        /*** Check Response Success Request Server */
        fun responseSuccess(mGetDataList: ArrayList<GetDataNotification>)

        /*** Check Data Status */
        fun checkDataStatus(message: String)

        /*** Check Response Failed Request Server */
        fun responseFailed(error: Throwable)

        /*** Check Response Infinite Scroll View Success Request Server */
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetDataNotification>)

    }

    /**
     * Screen-side operations the presenter drives; the fragment implements them.
     */
    interface View : BaseView<Presenter> {

        /*** Show Progress Via Presenter */
        fun showProgressBar()

        /*** Hide Progress Via Presenter */
        fun hideProgressBar()

        /*** Check Device Id Response */
        fun deviceIdResponse(message: String)

        /*** Check Response Success Request Server */
        fun responseSuccess(mGetDataList: ArrayList<GetDataNotification>)

        /*** Check Data Status */
        fun checkDataStatus(message: String)

        /*** Check Response Failed Request Server */
        fun responseFailed(error: Throwable)

        /*** Response Data Infinite Scroll View */
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetDataNotification>)

    }

    interface Presenter : BasePresenter {

        /*** Request Data to Server */
        fun requestDataToServer(infiniteStatus: Boolean, authorization: String, token: String, page: Int?)

    }
}
