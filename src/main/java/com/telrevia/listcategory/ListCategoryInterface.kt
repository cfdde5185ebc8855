/*
 * Declares the contracts for the category course list. The presenter loads data given two ids,
 * auth strings and a page, results come back through Model callbacks, and View repeats those
 * callbacks and adds showing and hiding of the progress bar.
 */
package com.telrevia.listcategory

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

interface ListCategoryInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun responseSuccess(mGetDataList:ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetListCourse>)
        fun responseFailed(error: Throwable)
        fun checkDataStatus(message:String)
        fun deviceIdResponse(message:String)
    }

    interface Model: BaseModel{
        fun responseSuccess(mGetDataList:ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList:ArrayList<GetListCourse>)
        fun responseFailed(error: Throwable)
        fun checkDataStatus(message:String)
        fun deviceIdResponse(message:String)
    }

    interface Presenter : BasePresenter {
        /**
         * courseId, categoryId and page are all nullable. This request takes two ids where the
         * training course contract takes a single courseType.
         */
        fun requestDataToServer(infiniteStatus:Boolean, courseId: Int?, categoryId: Int?, authorization:String, token:String, page: Int?)
    }
}
