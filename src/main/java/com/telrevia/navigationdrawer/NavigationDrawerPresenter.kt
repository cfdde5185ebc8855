package com.telrevia.navigationdrawer

import com.telrevia.model.request.LogOutRequest

/**
 * Acts as its own Model, so the request reports back here; every outcome hides the progress bar
 * before reaching the view.
 */
class NavigationDrawerPresenter(var mView: NavigationDrawerInterface.View) : NavigationDrawerInterface.Presenter, NavigationDrawerInterface.Model {

    override fun requestLogOut(authorization: String, token: String) {
        val request = LogOutRequest(authorization, token)
        mView.showProgressBar()
        request.requestDataFromServer(this)
    }

    override fun responseSuccess() {
        mView.hideProgressBar()
        mView.responseSuccess()
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }
}
