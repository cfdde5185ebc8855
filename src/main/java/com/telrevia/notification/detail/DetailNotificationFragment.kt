/*
 * Shows one notification fetched by id. onActivityCreated reads the id from the arguments,
 * attaches a DetailNotificationPresenter and starts the request. The presenter then calls
 * showProgressBar, and later hideProgressBar followed by one of responseSuccess, message or
 * responseFailed. On success the photo, title, text and a day-only date fill lyNotification. Any
 * other outcome, including no network, hides that block and shows the status panel with a message
 * and an underlined refresh label. The refresh button repeats the request, and the toolbar back
 * button restores the bottom tab bar before popping the back stack.
 */
package com.telrevia.notification.detail

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telrevia.BaseFragment
import com.telrevia.R
import com.telrevia.model.response.GetDataNotification
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager
import java.text.ParseException
import java.text.SimpleDateFormat

class DetailNotificationFragment : BaseFragment(), DetailNotificationInterface.View {

    /**
     * Set by setPresenter; while it is still null, requestData sends nothing.
     */
    private var mPresenter: DetailNotificationInterface.Presenter? = null
    /**
     * Read from the "id" argument; Bundle.getInt yields 0 when newInstance was given null, so the
     * request then carries 0.
     */
    private var mId: Int? = 0
    /**
     * Last date string shown, or null when the send time could not be parsed.
     */
    private var mConvertDate: String? = ""

    /**
     * Builds a separate fragment rather than configuring this one; the id is stored only when it
     * is non-null.
     */
    fun newInstance(id: Int?): DetailNotificationFragment {

        val args = Bundle()

        if (id != null) {
            args.putInt("id", id)
        }
        val fragment = DetailNotificationFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_detail_notification, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onSetUpGeneralTitleToolbar("សេក្តីជូនដំណឹង")
        Constants.mEventHandler.onTabBarBottomToggle.invoke(false)
        // Runs only while the shared flag is true: clears the flag and removes the saved
        // notification event entry.
        if (Constants.mCheckNotification == true) {
            Constants.mCheckNotification = false
            AppSharedPreferences.getInstance(context!!).remove(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_EVENT)
        }
        val arg = arguments
        mId = arg?.getInt("id")
        println("mIdNotification002=" + mId)
        // setPresenter also fires the first request, so mId must be read before this call.
        setPresenter(DetailNotificationPresenter(this))
        setOnEventClickLister()
    }

    private fun setOnEventClickLister() {
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility =
            View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.vwEditProfileToolBar).visibility =
            View.GONE
        // Undoes the tab bar hiding done on creation and stores false under the notification event
        // key before leaving.
        requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).setOnClickListener {
            Constants.mEventHandler.onTabBarBottomToggle.invoke(true)
            AppSharedPreferences.getInstance(context!!)
                .putBoolean(AppSharedPreferences.Key.SAVE_DATA_NOTIFICATION_EVENT, false)
            if (fragmentManager!!.backStackEntryCount > 0) {
                fragmentManager!!.popBackStack()
            }
        }

        // Retry hides the status panel and requests again; the progress bar appears only if the
        // network check passes.
        requireView().findViewById<RelativeLayout>(R.id.rlRefresh)?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.lyCheckDataStatusContent)?.visibility =
                View.GONE
            requestData()
        }
    }

    override fun showProgressBar() {
        requireView().findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.VISIBLE
    }

    /**
     * Each result ends here first; an answer that comes after the user has left the screen (no view)
     * is dropped, here and in the result handlers below.
     */
    override fun hideProgressBar() {
        if (view == null) return
        requireView().findViewById<LinearLayout>(R.id.lyProgressBarLayout).visibility = View.GONE
    }

    override fun message(message: String) {
        if (view == null) return
        checkDataStatus(message)
    }

    override fun responseSuccess(dataObject: GetDataNotification) {
        if (view == null) return
        requireView().findViewById<LinearLayout>(R.id.lyNotification).visibility = View.VISIBLE

        // The photo is loaded with Glide only for a non-null, non-empty URL; otherwise the image
        // view is hidden.
        if (dataObject.nfc_photo != "" && dataObject.nfc_photo != null) {
            requireView().findViewById<ImageView>(R.id.ivPhotoNotification).visibility = View.VISIBLE
            Glide.with(requireContext())
                .load(dataObject.nfc_photo)
                .into(requireView().findViewById(R.id.ivPhotoNotification))
        } else {
            requireView().findViewById<ImageView>(R.id.ivPhotoNotification).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tvTitleNotification).text = dataObject.nfc_title

        if (dataObject.nfc_text != "" && dataObject.nfc_text != null) {
            requireView().findViewById<TextView>(R.id.tvDescriptionNotification).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDescriptionNotification).text =
                dataObject.nfc_text
        } else {
            requireView().findViewById<TextView>(R.id.tvDescriptionNotification).visibility = View.GONE
        }
        // nfc_send_at is turned into a string first, so a null value becomes the text "null",
        // fails to parse and leaves the date view empty.
        mConvertDate = convertDate(dataObject.nfc_send_at.toString())
        requireView().findViewById<TextView>(R.id.tvDateNotification).text = mConvertDate

    }

    override fun responseFailed(error: Throwable) {
        if (view == null) return
        checkDataStatus(resources.getString(R.string.text_data_failed_string))
    }

    /**
     * Keeps only the day part: a value shaped yyyy-MM-dd'T'HH:mm:ss comes out as its leading
     * yyyy-MM-dd. SimpleDateFormat.parse reads from the start and may ignore trailing text such as
     * fractional seconds. An unparseable value is logged and null is returned. Both formats use
     * the default time zone, so the round trip keeps the same calendar day.
     */
    fun convertDate(time: String):String? {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val dateFormat2 = SimpleDateFormat("yyyy-MM-dd")
        var dateStr: String? = null
        try {
            val dateObj = dateFormat.parse(time)
            dateStr = dateFormat2.format(dateObj)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateStr
    }

    /**
     * Storing the presenter also starts loading, which makes this the entry point for the first
     * request.
     */
    override fun setPresenter(presenter: DetailNotificationInterface.Presenter) {
        this.mPresenter = presenter
        requestData()
    }

    private fun requestData() {
        // When offline, the presenter is never called, so no progress bar is shown and the status
        // panel shows the no-connection text.
        if (!NetworkManager.isNetworkConnected(context!!)) {
            val message = resources.getString(R.string.no_internet_connection_string)
            checkDataStatus(message)
            return
        }
        // The authorization key and token are read from Constants at the moment of each call.
        mPresenter?.requestData(mId, Constants.mKeyAuthorization, Constants.mGetToken)
    }

    /**
     * Used by the offline path, message and responseFailed: the content block is hidden so only
     * the status text and refresh label remain.
     */
    private fun checkDataStatus(message: String) {
        requireView().findViewById<LinearLayout>(R.id.lyNotification).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lyCheckDataStatusContent)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvDataStatusContent)?.text = message
        setTextUnderline()
    }

    /**
     * OR-ing the flag keeps the existing paint flags, so repeated calls have no further effect.
     */
    private fun setTextUnderline() {
        requireView().findViewById<TextView>(R.id.tvRefreshAgain)?.paintFlags =
            requireView().findViewById<TextView>(R.id.tvRefreshAgain)?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
    }

}
