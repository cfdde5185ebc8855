/*
 * Defines the MVP contract for the video list: View shows progress and receives results, Presenter
 * starts a request, and Model receives results back from that request. View and Model declare the
 * same five result callbacks, so a presenter that implements Model can pass each result straight
 * to the View.
 */
package com.telrevia.listmycourse.smarttabbar.videos

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetVideoList

import java.util.ArrayList

interface ListVideoMyCourseInterface {

    interface View : BaseView<Presenter> {

        // Response Data
        fun showProgressBar()
        fun hideProgressBar()
        fun checkDataStatus(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)
        fun responseFailed(error:Throwable)
        fun deviceIdResponse(message:String)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetVideoList>)

    }

    interface Presenter : BasePresenter {

        // Method Request Data
        fun requestDataToServer(infiniteStatus:Boolean, categoryId:Int?, authorization:String, token:String, page:Int?)
    }

    interface Model : BaseModel {

        // Response Data
        fun checkDataStatus(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)
        fun responseFailed(error:Throwable)
        fun deviceIdResponse(message:String)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetVideoList>)

    }

}
