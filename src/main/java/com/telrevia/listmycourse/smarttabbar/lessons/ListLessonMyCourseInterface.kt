/*
 * Groups the contracts of this course screen: the presenter requests a page, and the Model
 * callbacks receive the results and pass them to the View.
 */
package com.telrevia.listmycourse.smarttabbar.lessons

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

interface ListLessonMyCourseInterface {

    /**
     * Callbacks that the network request reports its outcome to. The presenter implements them.
     */
    interface Model : BaseModel {
        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun checkDataStatus(message: String)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
    }

    /**
     * Screen-side operations that the presenter drives after each outcome.
     */
    interface View : BaseView<Presenter> {
        fun showProgressBar()

        fun hideProgressBar()

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
    }

    interface Presenter : BasePresenter {
        /**
         * infiniteStatus marks a load-more request, and the page number is nullable.
         */
        fun requestDataToServer(
            infiniteStatus: Boolean,
            authorization: String,
            token: String,
            page: Int?
        )
    }
}
