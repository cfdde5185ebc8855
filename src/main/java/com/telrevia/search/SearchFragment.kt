package com.telrevia.search

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.detail.DetailActivity
import com.telrevia.home.smarttabbar.books.viewerpdf.ViewerPdfActivity
import com.telrevia.listchapter.ListChapterActivity
import com.telrevia.listvideo.ListVideoActivity
import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetListBookPdf
import com.telrevia.model.response.GetListCourse
import com.telrevia.model.response.GetVideoList
import com.telrevia.model.response.SearchResponse
import com.telrevia.payment.bill24.Bill24Activity
import com.telrevia.payment.company.PaymentCompanyActivity
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

import kotlinx.android.synthetic.main.background_dialog_pdf_file.view.*
import kotlinx.android.synthetic.main.fragment_search.view.*

@Suppress("NAME_SHADOWING")
class SearchFragment: BaseFragment(), SearchInterface.View, SearchAdapter.EventCourseListener,
        SearchAdapter.EventVideoListener, SearchAdapter.EventBookListener, SwipeRefreshLayout.OnRefreshListener {

    // Replaced wholesale on every search; rebuilt from the three lists and mSearchType.
    private var mAdapter: SearchAdapter? = null
    private var mPresenter: SearchInterface.Presenter? = null
    // The three lists start empty and are overwritten by each successful response.
    private var mVideoList: ArrayList<GetVideoList>? = ArrayList()
    private var mBookList: ArrayList<GetListBookPdf>? = ArrayList()
    private var mCourseList: ArrayList<GetListCourse>? = ArrayList()
    private var mSearchType = 1
    // 1 = course, 2 = video, 3 = book
    // Holds the searches still waiting for their two seconds; they end with the view.
    private val mHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The presenter is set before any listener is attached, so no request can run while
        // mPresenter is still null.
        setPresenter(SearchPresenter(this))
        requireView().srlRefresh.setOnRefreshListener(this)
        setEventClickListener()

    }

    override fun onRefresh() {
        // Passes false because the swipe spinner already shows progress; the full-screen progress
        // bar stays hidden.
        requestDataFromServer(false)
    }

    override fun showProgressBar() {
        requireView().lyProgressContentBarLayout.visibility = View.VISIBLE
    }

    // The presenter calls this first for every reply, also one that comes after the view is gone.
    override fun hideProgressBar() {
        view?.lyProgressContentBarLayout?.visibility = View.GONE
    }

    override fun responseSuccess(mObject: SearchResponse) {
        // A reply that comes after the view is gone has nothing to show on.
        if (view == null) return
        // Stops the swipe spinner for both pull-to-refresh and normal searches.
        requireView().srlRefresh.isRefreshing = false
        requireView().lyCheckDataStatusContent.visibility = View.GONE

        // All three lists are taken from the response, but only the one for the current
        // mSearchType decides whether the "not found" panel is shown.
        mCourseList = mObject.data.courses
        mVideoList = mObject.data.videos
        mBookList = mObject.data.books

        when (mSearchType) {
            1 -> if (mCourseList!!.size == 0) {
                val string = resources.getString(R.string.text_data_not_found_string)
                checkDataStatus(string)
                return
            }

            2 -> if (mVideoList!!.size == 0){
                val string = resources.getString(R.string.text_data_not_found_string)
                checkDataStatus(string)
                return
            }

            3 -> if (mBookList!!.size == 0){
                val string = resources.getString(R.string.text_data_not_found_string)
                checkDataStatus(string)
                return
            }
        }

        // All three lists must be non-null here, because the adapter receives all of them.
        setUpDataInRecyclerView()
    }

    // A failed search stops the spinner and shows the failed message with its retry text.
    override fun responseFialed(error: Throwable) {
        if (view == null) return
        requireView().srlRefresh.isRefreshing = false
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    override fun setPresenter(presenter: SearchInterface.Presenter) {
        this.mPresenter = presenter
    }

    // A reply with an error status shows the server's message in the same way.
    override fun getMessageFromServer(message: String) {
        if (view == null) return
        requireView().srlRefresh.isRefreshing = false
        checkDataStatus(message)
    }

    private fun setEventClickListener() {
        requireView().etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Searching starts at two characters. Each qualifying edit posts its own request
                // 2000 ms later, and the request reads the field's text at that moment.
                if (requireView().etSearch.text.length >= 2) {
                    mHandler.postDelayed(
                            {
                                requireView().lyCheckDataStatusContent.visibility = View.GONE
                                requestDataFromServer(true)
                                requireView().etSearch.hideKeyboard()
                            }, 2000
                    )

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        requireView().lySearch.setOnClickListener{
            requireView().lySearch.hideKeyboard()
            dialogSearchType()
        }

        requireView().ivClearText.setOnClickListener {
            // Clearing the text sends no request, since an empty field is below the two-character
            // threshold.
            requireView().etSearch.text.clear()
        }

        requireView().rlRefresh.setOnClickListener{
            requireView().lyCheckDataStatusContent.visibility = View.GONE
            requestDataFromServer(true)
        }
    }

    private fun requestDataFromServer(show: Boolean) {
        // With no network, the spinner is stopped and the status panel is shown instead of calling
        // the presenter.
        if (!NetworkManager.isNetworkConnected(requireContext())) {
            requireView().srlRefresh.isRefreshing = false
            val string = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(string)
            return
        }

        // show chooses between the full-screen progress bar (true) and the swipe spinner alone
        // (false).
        if (show) showProgressBar() else hideProgressBar()
        mPresenter?.requestToServer(getSearch(), mSearchType, Constants.mKeyAuthorization,
                Constants.mGetToken)
    }

    override fun getSearch(): String {
        return requireView().etSearch.text.toString()
    }

    // Shared by the "no data" and "no internet" paths. It hides the list and progress bar so only
    // the status panel and its underlined retry text are visible.
    override fun checkDataStatus(status: String) {
        requireView().lyCheckDataStatusContent.visibility = View.VISIBLE
        requireView().tvDataStatusContent.text = status
        hideProgressBar()
        requireView().rvListData.visibility = View.GONE
        setTextUnderline()
    }

    private fun setUpDataInRecyclerView() {
        requireView().rvListData.visibility = View.VISIBLE
        // A new layout manager and adapter are attached on every call, so the list is rebuilt
        // rather than updated.
        mRecyclerViewLinearLayout = LinearLayoutManager(requireContext())
        requireView().rvListData?.layoutManager = mRecyclerViewLinearLayout
        requireView().rvListData?.setHasFixedSize(true)
        requireView().rvListData?.isNestedScrollingEnabled = false

        mAdapter = SearchAdapter(
                requireContext(),
                mCourseList!!,
                mVideoList!!,
                mBookList!!,
                this,
                this,
                this,
                mSearchType
        )
        requireView().rvListData?.adapter = mAdapter
    }

    private fun dialogSearchType() {
        val builder: AlertDialog.Builder =
                AlertDialog.Builder(context as Activity, R.style.DialogThemeFullScreen)
        val inflater = (context as Activity).layoutInflater
        val dialogView: View = inflater.inflate(R.layout.background_dialog_pdf_file, null)
        builder.setView(dialogView)

        val tvTitleSearchType = dialogView.tvTitleSearchType
        tvTitleSearchType?.text = resources.getString(R.string.title_search_type_string)

        val dialog: AlertDialog = builder.create()
        // FLAG_LAYOUT_NO_LIMITS lets the dialog window extend beyond the screen decorations; it is
        // applied from KITKAT on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window: Window? = dialog.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        dialogView.tvCourseSearch.setOnClickListener{
            mSearchType = 1
            requireView().tvTitleFilter.text = "វគ្គសិក្សា"
            dialog.dismiss()
            // Changing the type re-runs the search for any non-empty text, even a single
            // character, unlike the watcher's two-character threshold.
            if (getSearch().isNotEmpty()) requestDataFromServer(true)
        }

        dialogView.tvVideoSearch.setOnClickListener{
            mSearchType = 2
            requireView().tvTitleFilter.text = "វីដេអូ"
            dialog.dismiss()
            if (getSearch().isNotEmpty()) requestDataFromServer(true)
        }

        dialogView.tvBookSearch.setOnClickListener{
            mSearchType = 3
            requireView().tvTitleFilter.text = "សៀវភៅ"
            dialog.dismiss()
            if (getSearch().isNotEmpty()) requestDataFromServer(true)
        }

        dialogView.mSpeedVideoCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    @Suppress("NAME_SHADOWING")
    override fun callBackCourse(courseObject: GetListCourse) {
        // Every course action requires a token; without one, only the login screen opens.
        if (checkToken(Constants.mGetToken)) {

            when {
                courseObject.is_buy == 1 -> {
                    // A bought course with has_child == 1 opens its chapter list; otherwise it
                    // goes straight to the video list. Both set Constants.mCourseType first.
                    if (courseObject.has_child == 1) {
                        val intent = Intent(
                                requireContext(),
                                ListChapterActivity::class.java
                        )

                        Constants.mCourseType = courseObject.ct_type
                        intent.putExtra(Constants.mDataObject, courseObject)
                        startActivity(intent)
                    }

                    else {
                        val intent = Intent(
                                requireContext(),
                                ListVideoActivity::class.java
                        )
                        Constants.mCourseType = courseObject.ct_type
                        intent.putExtra(Constants.mDataObject, courseObject)
                        startActivity(intent)
                    }
                }

                // Unbought courses of type 1, 3 or 4 are paid through Bill24 with pay_what 1. Type
                // 2 goes to company payment. Any other type does nothing.
                courseObject.ct_type == 1 || courseObject.ct_type == 3 || courseObject.ct_type == 4 -> {
                    val intent = Intent(requireContext(), Bill24Activity::class.java)
                    intent.putExtra("pay_title", courseObject.ct_name_kh)
                    intent.putExtra("pay_price", courseObject.ct_price)
                    intent.putExtra("pay_what", 1)
                    intent.putExtra("pay_type", "ថ្នាក់សិក្សា")
                    intent.putExtra("pay_for", courseObject.ct_id)
                    startActivityForResult(intent, Constants.mCodeRequestPayment)
                }

                courseObject.ct_type == 2 -> {
                    startActivity(Intent(requireContext(), PaymentCompanyActivity::class.java))
                }
            }
        }

        else {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }

    }

    override fun callBackVideo(videoObject: GetVideoList) {
        when {
            // ct_type 5 is checked before the token, so these videos open their detail screen
            // without login.
            videoObject.ct_type == 5 -> {
                val intent = Intent(
                        requireContext(),
                        DetailActivity::class.java
                )
                Constants.mCourseType = videoObject.ct_type
                intent.putExtra(Constants.mDataObject, videoObject)
                startActivity(intent)
            }

            checkToken(Constants.mGetToken) -> {
                when {
                    // A bought video opens its detail screen whatever its ct_type.
                    videoObject.lsn_is_buy == 1 -> {
                        val intent = Intent(
                                requireContext(),
                                DetailActivity::class.java
                        )
                        Constants.mCourseType = videoObject.ct_type
                        intent.putExtra(Constants.mDataObject, videoObject)
                        startActivity(intent)
                    }

                    // pay_what 2 marks a video payment, against 1 for courses and 3 for books.
                    videoObject.ct_type == 1 || videoObject.ct_type == 3 || videoObject.ct_type == 4 -> {
                        val intent = Intent(requireContext(), Bill24Activity::class.java)
                        intent.putExtra("pay_title", videoObject.lsn_title_kh)
                        intent.putExtra("pay_price", videoObject.lsn_price)
                        intent.putExtra("pay_what", 2)
                        intent.putExtra("pay_type", "វីដេអូ")
                        intent.putExtra("pay_for", videoObject.lsn_id)
                        startActivityForResult(intent, Constants.mCodeRequestPayment)
                    }

                    videoObject.ct_type == 2 -> {
                        startActivity(Intent(requireContext(), PaymentCompanyActivity::class.java))
                    }

                    videoObject.ct_type == 5 -> {
                        val intent = Intent(
                                requireContext(),
                                DetailActivity::class.java
                        )
                        Constants.mCourseType = videoObject.ct_type
                        intent.putExtra(Constants.mDataObject, videoObject)
                        startActivity(intent)
                    }
                }
            }


            else -> {startActivity(Intent(requireContext(), LoginActivity::class.java))}
        }
    }

    override fun callBackBook(bookObject: GetListBookPdf) {
        when {
            checkToken(Constants.mGetToken) -> {
                // A bought book is first offered to any app that handles PDF data. If none
                // resolves, it falls back to the in-app viewer with the same URL.
                if (bookObject.is_buy == 1) {
                    val intent = Intent()
                    intent.setDataAndType(Uri.parse(bookObject.lsn_url), "application/pdf")
                    try {
                        startActivity(intent)
                    }

                    catch (e: ActivityNotFoundException) {
                        val intent = Intent(
                                requireContext(),
                                ViewerPdfActivity::class.java
                        )
                        intent.putExtra("title", bookObject.lsn_title_kh)
                        intent.putExtra("urlPdfFile", bookObject.lsn_url)
                        startActivity(intent)
                    }
                }

                else {
                    // Unbought books always go to Bill24, regardless of ct_type.
                    val intent = Intent(requireContext(), Bill24Activity::class.java)
                    intent.putExtra("pay_title", bookObject.lsn_title_kh)
                    intent.putExtra("pay_price", bookObject.lsn_price)
                    intent.putExtra("pay_what", 3)
                    intent.putExtra("pay_type", "សៀវភៅ")
                    intent.putExtra("pay_for", bookObject.lsn_id)
                    startActivityForResult(intent, Constants.mCodeRequestPayment)
                }

            }

            else -> {
                startActivity(Intent(requireContext(), LoginActivity::class.java))

            }
        }

    }

    private fun setTextUnderline() {
        requireView().tvRefreshAgain.paintFlags = requireView().tvRefreshAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onDestroyView() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    @Suppress("NAME_SHADOWING")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // After a successful payment, the search is repeated so the is_buy flags in the results
        // reflect the purchase.
        if (requestCode == Constants.mCodeRequestPayment && resultCode == Activity.RESULT_OK) {
            requestDataFromServer(true)
        }

    }
}
