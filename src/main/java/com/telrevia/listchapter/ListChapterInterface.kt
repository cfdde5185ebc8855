/*
 * Ties the chapter list screen to its presenter: the view receives loaded courses and status
 * messages, and the presenter takes one request call carrying paging and credentials. The model
 * carries the same answer callbacks as the view, without the progress bar methods.
 */
package com.telrevia.listchapter

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetListCourse

import java.util.ArrayList

interface ListChapterInterface {
    interface View : BaseView<Presenter> {
        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)

        fun showProgressBar()

        fun hideProgressBar()

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseFailed(error: Throwable)
    }

    interface Presenter:BasePresenter{
        /**
         * The fragment passes false with page 1 for a fresh load and true with mPageNumber for the
         * next page.
         */
        fun requestDataToServer(infiniteStatus: Boolean, categoryId: Int?, courseType: Int?, authorization: String, token: String, page: Int?)
    }

    interface Model : BaseModel {
        fun responseSuccess(mGetDataList: ArrayList<GetListCourse>)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetListCourse>)
        fun checkDataStatus(message: String)
        fun deviceIdResponse(message: String)
        fun responseFailed(error: Throwable)
    }
}
