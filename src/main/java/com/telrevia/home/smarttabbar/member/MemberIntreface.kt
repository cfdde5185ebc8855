/*
 * Declares the three roles of the member screen: the Presenter starts a data request, the Model
 * receives its outcomes, and the View displays them.
 */
package com.telrevia.home.smarttabbar.member

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataMember
import com.telrevia.model.response.GetVideoList

interface MemberIntreface {

    /**
     * Each Model outcome has a View method of the same name. showProgressBar and hideProgressBar
     * let the screen mark loading around a request.
     */
    interface View : BaseView<Presenter> {

        fun showProgressBar()

        fun hideProgressBar()

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)

        fun responseSuccess(mGetDataObject: GetDataMember)
        fun checkDataStatus(message: String)
        fun responseFailed(error: Throwable)

        fun deviceIdResponse(message: String)

    }
    interface Model : BaseModel {

        fun checkDataStatus(message: String)
        fun responseFailed(error: Throwable)
        fun responseSuccess(mGetDataObject: GetDataMember)
        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)

        fun deviceIdResponse(message: String)

    }

    /**
     * infiniteStatus travels with the filter and paging values, and the nullable Int arguments may
     * be passed as null.
     */
    interface Presenter : BasePresenter {
        fun requestDataToServer(
            infiniteStatus: Boolean,
            courseType: Int?,
            categoryId: Int?,
            authorization: String,
            token: String,
            page : Int?,
            sort: Int?
        )
    }
}
