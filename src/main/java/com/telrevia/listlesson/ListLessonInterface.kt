/*
 * Sets out the contract between the lesson-list screen, its presenter and the request layer.
 * ListLessonActivity implements View, and ListLessonPresenter implements both Presenter and Model.
 * The Model callbacks, which report request outcomes, each have a View method of the same name
 * that the presenter calls on.
 */
package com.telrevia.listlesson

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

interface ListLessonInterface {

    interface View: BaseView<Presenter> {

        fun showProgressBar()
        fun hideProgressBar()
        fun checkDataStatus(message: String)
        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
        fun deviceIdResponse(message: String)
        fun responseFailed(error: Throwable)

    }

    interface Presenter : BasePresenter {

        fun requestDataToServer(
            infiniteStatus: Boolean,
            categoryId: Int?,
            courseType: Int?,
            authorization: String,
            token: String,
            page: Int?
        )

    }

    /**
     * The show and hide progress methods appear only in View, since the presenter hides the
     * progress bar before forwarding each callback.
     */
    interface Model : BaseModel {

        fun checkDataStatus(message : String)
        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
        fun deviceIdResponse(message : String)
        fun responseFailed(error: Throwable)

    }

}
