/*
 * Passes each model result on to the view, hiding the progress bar first so the overlay is already
 * gone when the view handles success, failure or a status message; the request method has an empty
 * body.
 */
package com.telrevia.navigationdrawer.subnavigation.profile

class ProfilePresenter(var mView: ProfileInterface.View): ProfileInterface.Presenter, ProfileInterface.Model {

    override fun responseSuccess() {
        mView.hideProgressBar()
        mView.responseSuccess()
    }

    override fun responseFailed(responseError: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(responseError)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun requestDataFromServer(authorization: String, token: String) {

    }
}
