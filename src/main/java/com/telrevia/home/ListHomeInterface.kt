/*
 * Sets out the home screen's contract. View is what the fragment shows, Presenter starts the list
 * and slider requests, and Model is the set of callbacks those requests report back through.
 */
package com.telrevia.home

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataSlider
import com.telrevia.model.response.GetHomeDataList

interface ListHomeInterface {
    interface View: BaseView<Presenter> {
        fun hideProgressBar()
        fun showProgressBar()
        fun checkDataStatus(message:String)
        fun responseSuccess(mList: ArrayList<GetHomeDataList>)
        fun responseSliderSuccess(mList: ArrayList<GetDataSlider>)
        fun responseSliderFailed(error: Throwable)
        fun deviceIdResponse(message: String)
    }

    /**
     * Repeats the View callbacks so the object that takes the request results can pass them to the
     * View.
     */
    interface Model: BaseModel {
        fun checkDataStatus(message:String)
        fun deviceIdResponse(message: String)
        fun responseSuccess(mList: ArrayList<GetHomeDataList>)
        fun responseSliderSuccess(mSlideList: ArrayList<GetDataSlider>)
        fun responseSliderFailed(error: Throwable)
    }


    interface Presenter: BasePresenter {
        fun requestDataToServer(authorization:String,token:String)
        fun requestDataSliderToServer(authorization:String,token:String)
    }
}
