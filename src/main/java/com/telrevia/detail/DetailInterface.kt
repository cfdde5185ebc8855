/*
 * Declares the contract among the lesson detail screen, its presenter and the request layer. The
 * Presenter starts a fetch, and results come back through the Model callbacks. The presenter
 * relays them to the matching View methods, along with progress bar control.
 */
package com.telrevia.detail

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListLesson

import java.util.ArrayList

interface DetailInterface {

    /**
     * Screen side: receives lesson lists, appended lists, failures, status messages and device id
     * messages, and shows or hides the progress bar.
     */
    interface View:BaseView<Presenter> {
        // get info to server
        fun responseSuccess(mGetDataList: ArrayList<GetListLesson>)
        fun responseFailed(mError: Throwable)
        // get info to server infinite
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListLesson>)

        fun checkDataStatus(message: String)
        // deviceId response
        fun deviceIdResponse(message:String)

        fun showProgressBar()
        fun hideProgressBar()

    }
    interface Presenter:BasePresenter{
        /**
         * infiniteStatus is handed to the request object; courseType, page and orderNo may be
         * null, while lessonId and both credential strings may not.
         */
        fun requestDataToServer(infiniteStatus:Boolean,
                                lessonId: Int,
                                courseType: Int?,
                                page: Int?,
                                orderNo: Int?,
                                authorization: String,
                                token:String)
    }
    /**
     * Same results as View without progress bar control; the presenter implements it so the
     * request layer can report back to it.
     */
    interface Model:BaseModel{
        // get info to server
        fun responseSuccess(mGetDataList: ArrayList<GetListLesson>)
        fun responseFailed(mError: Throwable)
        // get info to server infinite
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListLesson>)
        fun checkDataStatus(message: String)
        // deviceId response
        fun deviceIdResponse(message:String)
    }
}
