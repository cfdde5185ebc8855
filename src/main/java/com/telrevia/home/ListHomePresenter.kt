/*
 * Connects ListHomeFragment to the two request classes. Each request method makes a new
 * ListHomeRequest or SliderRequest and gives it this object as the Model that receives the
 * results. Each result is passed on to mView. Only the status and device-id callbacks hide the
 * progress bar first.
 */
package com.telrevia.home

import com.telrevia.model.request.ListHomeRequest
import com.telrevia.model.request.SliderRequest
import com.telrevia.model.response.GetDataSlider
import com.telrevia.model.response.GetHomeDataList

class ListHomePresenter(var mView: ListHomeInterface.View):ListHomeInterface.Presenter,ListHomeInterface.Model {
    override fun requestDataToServer(authorization: String, token: String) {
        ListHomeRequest().requestDataFromServer(this,authorization,token)
    }

    override fun requestDataSliderToServer(authorization: String, token: String) {
        SliderRequest().requestDataFromServer(this,authorization,token)
    }

    override fun responseSuccess(mList: ArrayList<GetHomeDataList>) {
        mView.responseSuccess(mList)
    }

    override fun responseSliderSuccess(mSlideList: ArrayList<GetDataSlider>) {
        mView.responseSliderSuccess(mSlideList)
    }

    override fun responseSliderFailed(error: Throwable) {
        mView.responseSliderFailed(error)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }
}
