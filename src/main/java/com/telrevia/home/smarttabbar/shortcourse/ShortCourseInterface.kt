/*
 * Declares the contracts of the short-course screen: View is implemented by the fragment,
 * Presenter starts a request, and Model holds the result callbacks that the request side reports
 * to. Model repeats the result callbacks of View without the progress methods, so the presenter
 * can relay each result and handle the progress bar itself.
 */
package com.telrevia.home.smarttabbar.shortcourse

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

interface ShortCourseInterface {

    interface View: BaseView<Presenter>{

        fun showProgressBar()

        fun hideProgressBar()

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
    }

    interface Model: BaseModel{

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
    }

    interface Presenter: BasePresenter{
        fun requestDataToServer(infiniteStatus: Boolean, courseType: Int?, authorization: String, token: String, page: Int?)
    }

}
