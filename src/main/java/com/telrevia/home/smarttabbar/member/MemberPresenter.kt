/*
 * Connects the member screen to MemberRequest. requestDataToServer builds a MemberRequest with the
 * infinite-scroll flag and hands this presenter over as the receiver of results. Each of the five
 * result methods first hides the View's progress bar, then passes the same value to the View
 * method of the same name.
 */
package com.telrevia.home.smarttabbar.member

import com.telrevia.model.request.MemberRequest
import com.telrevia.model.response.GetDataMember
import com.telrevia.model.response.GetVideoList

class MemberPresenter(var mView: MemberIntreface.View)
    : MemberIntreface.Model, MemberIntreface.Presenter {

    override fun requestDataToServer(
        infiniteStatus: Boolean,
        courseType: Int?,
        categoryId: Int?,
        authorization: String,
        token: String,
        page: Int?,
        sort: Int?
    ) {
        // A new MemberRequest is built for every call and carries infiniteStatus. All other
        // arguments are forwarded unchanged.
        MemberRequest(infiniteStatus).requestDataFromServer(
            this,
            courseType,
            categoryId,
            authorization,
            token,
            page,
            sort
        )
    }

    /**
     * Hiding the progress bar before forwarding means the loading indicator is cleared whichever
     * outcome arrives.
     */
    override fun deviceIdResponse(message: String) {
        mView.hideProgressBar()
        mView.deviceIdResponse(message)
    }

    override fun responseSuccess(mGetDataObject: GetDataMember) {
        mView.hideProgressBar()
        mView.responseSuccess(mGetDataObject)
    }

    override fun checkDataStatus(message: String) {
        mView.hideProgressBar()
        mView.checkDataStatus(message)
    }

    override fun responseFailed(error: Throwable) {
        mView.hideProgressBar()
        mView.responseFailed(error)
    }

    override fun responseDataInfiniteScrollView(mGetDataList: ArrayList<GetVideoList>) {
        mView.hideProgressBar()
        mView.responseDataInfiniteScrollView(mGetDataList)
    }


}
