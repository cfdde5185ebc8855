/*
 * Defines the roles of the notification detail screen. The Presenter starts a request by id with
 * an authorization key and token. Model holds the callbacks that the request reports back into the
 * presenter, and View receives the progress changes and results.
 */
package com.telrevia.notification.detail

import com.telrevia.BaseModel
import com.telrevia.BasePresenter
import com.telrevia.BaseView
import com.telrevia.model.response.GetDataNotification

interface DetailNotificationInterface {

    interface Model : BaseModel {

        fun message(message: String)

        fun responseSuccess(dataObject: GetDataNotification)

        fun responseFailed(error: Throwable)

    }

    interface View : BaseView<Presenter> {

        fun message(message: String)

        fun responseSuccess(dataObject: GetDataNotification)

        fun responseFailed(error: Throwable)

        fun showProgressBar()

        fun hideProgressBar()

    }

    interface Presenter : BasePresenter {

        fun requestData(id: Int?, authorization: String, token: String)

    }

}
