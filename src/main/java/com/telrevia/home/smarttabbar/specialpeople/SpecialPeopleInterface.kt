/*
 * Declares the contract between the special people screen and its presenter. The fragment
 * implements View, and the presenter implements Presenter to take requests and Model to receive
 * the request's results, which it passes back to View. Model and View share the same result
 * methods.
 */
package com.telrevia.home.smarttabbar.specialpeople

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetVideoList

interface SpecialPeopleInterface {

    /**
     * Result callbacks that SpecialPeopleRequest calls on the presenter, which it is handed as
     * this.
     */
    interface Model : BaseModel {

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)

    }

    interface Presenter : BasePresenter {

        /**
         * infiniteStatus is true when loading a further page and false for a full reload. The
         * fragment always passes 4 as courseType and 1 as sort.
         */
        fun requestDataToServer(
            infiniteStatus: Boolean,
            courseType: Int?,
            categoryId: Int?,
            authorization: String,
            token: String,
            page: Int?,
            sort: Int?
        )

    }

    interface View : BaseView<Presenter> {

        fun showProgressBar()

        fun hideProgressBar()

        fun checkDataStatus(message: String)

        fun deviceIdResponse(message: String)

        fun responseSuccess(mGetDataList: ArrayList<GetVideoList>)

        fun responseFailed(error: Throwable)

        fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>)

    }

}
