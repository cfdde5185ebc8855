/*
 * Declares the contracts for the training course list screen. The view asks for data through
 * Presenter, and results come back through Model callbacks. View repeats those callbacks and adds
 * showing and hiding of the progress bar.
 */
package com.telrevia.home.smarttabbar.trainingcourse

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

interface TrainingCourseInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun responseSuccess(mGetDataList:ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetListCourse>)
        fun responseFailed(error: Throwable)
        fun checkDataStatus(message:String)
        fun deviceIdResponse(message:String)
    }

    /**
     * Model has the same result callbacks as View but not the progress methods, so a class
     * implementing both Presenter and Model can take each result and pass it straight to the view.
     */
    interface Model: BaseModel{
        fun responseSuccess(mGetDataList:ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetListCourse>)
        fun responseFailed(error: Throwable)
        fun checkDataStatus(message:String)
        fun deviceIdResponse(message:String)
    }

    interface Presenter : BasePresenter {
        fun requestDataToServer(infiniteStatus:Boolean, courseType: Int?, authorization:String, token:String, page: Int?)
    }
}
