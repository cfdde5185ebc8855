/*
 * Declares the About Us screen's contract in three parts: the view shows progress, server messages
 * and results; the presenter takes the fetch request with an authorization string; and the model
 * lists the callbacks that carry a result, message or failure back.
 */
package com.telrevia.navigationdrawer.subnavigation.about

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.AboutUsResponse

interface AboutUsInterface {
    interface View : BaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun responseMessageFromServer(message: String)
        fun responseDataAboutUsSuccess(mGetDataResponseSuccess: AboutUsResponse)
        fun responseDataAboutUsFailed(mGetDataResponseFailed: Throwable)
        fun setFontFamily()
        fun checkDataStatus(mString: String)
    }

    interface Presenter : BasePresenter {
        fun requestDataToServer(authorization: String)
    }

    /**
     * Repeats three of the view's method names so the presenter can pass each outcome on under the
     * same name.
     */
    interface Model : BaseModel {
        fun responseMessageFromServer(message: String)
        fun responseDataAboutUsSuccess(mGetDataResponseSuccess: AboutUsResponse)
        fun responseDataAboutUsFailed(mGetDataResponseFailed: Throwable)
    }
}
