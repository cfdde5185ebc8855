/*
 * Reads the phone and password, checks them locally, and then hands them to LoginPresenter. The
 * presenter shows the progress bar and reports back through the View callbacks here. Success saves
 * the user and the token; a server message or a failure each shows a validation dialog. onCreate
 * sets the presenter before the click listener, so a click always finds mPresenter set.
 */
package com.telrevia.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.telrevia.BaseActivity
import com.telrevia.MainActivity
import com.telrevia.R
import com.telrevia.model.response.GetDataUser
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.Constants
import com.telrevia.utils.NetworkManager

/**
 * Logs in with phone and password. On success the user is saved and MainActivity starts in a new
 * task, since this screen may be the only one left after the expired-token dialog.
 */
class LoginActivity : BaseActivity(), LoginInterface.View {

    private var mPresenter: LoginInterface.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Comes after setContentView, because the toolbar and its title are looked up in that
        // layout.
        onSetUpGeneralTitleToolbar(resources.getString(R.string.text_login_title_string))
        setPresenter(LoginPresenter(this))
        setEventClickListener()
    }

    override fun setPresenter(presenter: LoginInterface.Presenter) {
        this.mPresenter = presenter
    }

    private fun setEventClickListener() {
        findViewById<Button>(R.id.btnLogin).setOnClickListener { view ->
            hideKeyboard(view)
            requestLogin()
        }
    }

    private fun requestLogin() {
        // Only the phone is trimmed, so " 012 " becomes "012", while spaces in the password are
        // kept as typed.
        val mPhone = findViewById<EditText>(R.id.etPhoneLogin).text.toString().trim()
        val mPassword = findViewById<EditText>(R.id.etPasswordLogin).text.toString()
        // The checks run in order and stop at the first failure. An empty phone is reported even
        // when the password is empty too, and the network is checked only once both fields are
        // filled.
        when {
            mPhone.isEmpty() -> {
                dialogValidation(resources.getString(R.string.text_login_empty_phone_string))
            }
            mPassword.isEmpty() -> {
                dialogValidation(resources.getString(R.string.text_login_empty_password_string))
            }
            !NetworkManager.isNetworkConnected(this@LoginActivity) -> {
                dialogValidation(resources.getString(R.string.no_internet_connection_string))
            }
            else -> {
                // playerId is sent as null; the device id is the one BaseApplication.onCreate
                // stored.
                mPresenter?.requestLogin(mPhone, mPassword, null, Constants.mDeviceId, Constants.mKeyAuthorization)
            }
        }
    }

    override fun showProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressBarLogin).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<LinearLayout>(R.id.lyProgressBarLogin).visibility = View.GONE
    }

    override fun responseSuccess(dataUser: GetDataUser) {
        AppSharedPreferences.getInstance(this).putObject(AppSharedPreferences.Key.SAVE_DATA_USER, dataUser)
        // The token is also kept in Constants, where NavigationDrawerFragment reads it to choose
        // between the log-in and log-out rows.
        Constants.mGetToken = dataUser.token
        val mIntent = Intent(this@LoginActivity, MainActivity::class.java)
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(mIntent)
        finish()
    }

    override fun message(message: String) {
        dialogValidation(message)
    }

    override fun responseFailed(error: Throwable) {
        // The Throwable is not shown; every failure gets the same generic text.
        dialogValidation(resources.getString(R.string.text_data_failed_string))
    }
}
