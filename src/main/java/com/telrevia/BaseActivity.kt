package com.telrevia

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetDataUser
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.setCustomFonts
import com.telrevia.utils.setFontSingleView

/**
 * The activities' twin of BaseFragment: the shared toolbar, the dialogs and the saved token.
 */
open class BaseActivity : AppCompatActivity()
{
    var mRecyclerViewLinearLayout: LinearLayoutManager? = null
    private var mDialogViewValidation: View? = null
    var mDialogView: View? = null

    /**
     * Hides the keyboard for the window this view belongs to.
     */
    fun hideKeyboard(view: View)
    {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Sets the shared toolbar (layout_general_toolbar, in the activity's layout) as the action bar
     * and shows the title in it.
     */
    fun onSetUpGeneralTitleToolbar(mTitle: String)
    {
        setSupportActionBar(findViewById<View>(R.id.tbGeneralBackPressToolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val mView = findViewById<View>(R.id.tvToolbarTitle) as TextView
        mView.text = mTitle
        setFontSingleView(this, mView, FontType.KhmerDaunKeo, FontStyle.NORMAL)
    }

    /**
     * Dialog Custom Validation: closes on a tap or after 3000 ms.
     */
    fun dialogValidation(mMessage: String)
    {
        val mAlertDialogBuilder = AlertDialog.Builder(this, R.style.DialogSignUpAnimation)
        mDialogViewValidation = layoutInflater.inflate(R.layout.dialog_validation_layout, null)
        val mMessageTextView = mDialogViewValidation?.findViewById<View>(R.id.tvTitleDialogValidation) as TextView?
        mMessageTextView?.text = mMessage
        mAlertDialogBuilder.setView(mDialogViewValidation)
        val mDialog = mAlertDialogBuilder.create()
        mDialog.show()
        mDialogViewValidation?.findViewById<LinearLayout>(R.id.lyMainDialogValidation)?.setOnClickListener { mDialog.dismiss() }
        Handler().postDelayed({ mDialog.dismiss() }, 3000)
    }

    /**
     * Get Value Token Of User After Login: the text "null" when no user is saved.
     */
    fun getToken(): String
    {
        val mUser: GetDataUser? = AppSharedPreferences.getInstance(this).getObject<GetDataUser>(AppSharedPreferences.Key.SAVE_DATA_USER)
        val mToken: String? = mUser?.token
        return mToken.toString()
    }

    /**
     * The token is unknown, expired or in use on another device: the server's message and a
     * request to log in again. Yes clears the saved user and leaves the login screen as the only
     * one.
     */
    fun dialogExpiredToken(mMessage: String)
    {
        val mAlertDialogBuilder = AlertDialog.Builder(this, R.style.DialogSignUpAnimation)
        mDialogView = layoutInflater.inflate(R.layout.dialog_expired_token_layout, null)
        val mMessageTextView = mDialogView?.findViewById<View>(R.id.tvTitleExpiredViewDialog) as TextView?
        mMessageTextView?.text = mMessage + "\n" + resources.getString(R.string.text_dialog_expired_token_string)
        mAlertDialogBuilder.setView(mDialogView)
        val mDialog = mAlertDialogBuilder.create()
        val mViewCustom = arrayOf<View>(
            mDialogView!!.findViewById<View>(R.id.tvTitleExpiredViewDialog) as TextView,
            mDialogView!!.findViewById<View>(R.id.tvYesExpiredViewDialog) as TextView
        )
        setCustomFonts(this, mViewCustom, FontType.KhmerBattamBang, FontStyle.NORMAL)
        mDialogView?.findViewById<TextView>(R.id.tvYesExpiredViewDialog)?.setOnClickListener {
            AppSharedPreferences.getInstance(this).remove(AppSharedPreferences.Key.SAVE_DATA_USER)
            val mIntent = Intent(this, LoginActivity::class.java)
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mIntent)
            mDialog.dismiss()
            finish()
        }
        mDialog.show()
    }
}
