/*
 * Shared base for the app's fragments, with helpers that subclasses call to set up a toolbar title
 * and back button, size a view to a 16:9 strip of the screen width, hide the keyboard, and show
 * validation or expired-session dialogs. The token helpers read the user object saved in
 * AppSharedPreferences under SAVE_DATA_USER, and the expired-session dialog deletes that object
 * before opening login. Most helpers call requireView() or context!!, so they must run while the
 * fragment is attached and its view exists.
 */
package com.telrevia

import android.app.Activity
import android.graphics.Point
import android.os.Handler
import android.content.Intent
import android.view.Display
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.Disposable

import com.telrevia.login.LoginActivity
import com.telrevia.model.response.GetDataUser
import com.telrevia.utils.AppSharedPreferences
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.setCustomFonts
import com.telrevia.utils.setFontSingleView

@Suppress("NAME_SHADOWING")
open class BaseFragment : Fragment()
{
    var mRecyclerViewLinearLayout: LinearLayoutManager? = null
    private var mDialogViewValidation: View? = null
    var mDialogView: View? = null
    // The one-second wait a tab starts when it shows (setUserVisibleHint), ended with the view.
    var mTimer: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        mTimer?.dispose()
    }

    fun View.hideKeyboard() {
        // Looks up the input method service through the view's own context and hides the soft
        // keyboard of the window this view belongs to; flag 0 asks for no special hide behaviour.
        val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    /**
     * Set Custom ToolBar Use For All FragmentActivity
     */
    fun onSetUpGeneralTitleToolbar(mTitle: String)
    {
        (activity as AppCompatActivity).setSupportActionBar(this.requireView().findViewById<View>(R.id.tbGeneralBackPressToolbar) as Toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        // The built-in title and up arrow are switched off above, so this TextView is the only
        // title shown; the layout must contain tbGeneralBackPressToolbar and tvToolbarTitle, and
        // the host must be an AppCompatActivity, or the casts throw.
        this.requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = mTitle
        val mContext = context!!
        val mView = this.requireView().findViewById<View>(R.id.tvToolbarTitle) as TextView
        setFontSingleView(mContext,mView,FontType.KhmerDaunKeo,FontStyle.NORMAL)

    }



    /**
     * Fragment Calling Back Press
     */
    fun enableBackPress()
    {
        this.requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar).visibility = View.VISIBLE
        this.requireView().findViewById<RelativeLayout>(R.id.vwBackPressToolBar)?.setOnClickListener {
            // Pops only when there is something on the back stack, so tapping the button on the
            // first fragment does nothing.
            if (fragmentManager!!.backStackEntryCount > 0)
            {
                fragmentManager!!.popBackStack()
            }
        }
    }


    /**
     * Set Image Height + Width View In Display Device
     */
    fun setHeightInView(mView: View) {
        val display : Display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val imageWidth : Int = size.x
        // Keeps a 16:9 ratio with integer division, e.g. a 1080-pixel-wide screen gives 1080 * 9 /
        // 16 = 607 pixels high.
        val imageHeight : Int = imageWidth * 9 / 16
        // These are LinearLayout params, so they fit a view whose parent is a LinearLayout; the
        // view spans the full screen width.
        val imageViewParams = LinearLayout.LayoutParams(imageWidth, imageHeight)
        mView.layoutParams = imageViewParams
    }

    /**
     * Dialog Custom Validation
     */
    fun dialogValidation(mMessage: String)
    {
        val mAlertDialogBuilder = AlertDialog.Builder(context!!, R.style.DialogSignUpAnimation)
        mDialogViewValidation = layoutInflater.inflate(R.layout.dialog_validation_layout, null)
        val mMessageTextView = mDialogViewValidation?.findViewById<View>(R.id.tvTitleDialogValidation) as TextView?
        mMessageTextView?.text = mMessage
        mAlertDialogBuilder.setView(mDialogViewValidation)
        val mDialog = mAlertDialogBuilder.create()
        mDialog.show()
        mDialogViewValidation?.findViewById<LinearLayout>(R.id.lyMainDialogValidation)?.setOnClickListener { mDialog.dismiss() }
        // Whichever comes first, a tap on the dialog body or this three-second timer, closes the
        // dialog.
        Handler().postDelayed({ mDialog.dismiss()  }, 3000)
    }

    /**
     * Get Value Token Of User After Login
     */
    fun getToken(): String
    {
        val mUser: GetDataUser? = AppSharedPreferences.getInstance(context!!).getObject<GetDataUser>(AppSharedPreferences.Key.SAVE_DATA_USER)
        val mToken: String? = mUser?.token
        // When no user is saved, mToken is null and toString() turns it into the text "null", not
        // an empty string.
        return mToken.toString()
    }

    /**
     * Check Valuation Token Of User is Exit Or Not
     */

    fun checkToken(token: String): Boolean
    {

        return token.isNotEmpty()
    }

    /**
     * Use Global With All Activity
     */

    fun dialogExpiredToken(mMessage: String)
    {

        val mAlertDialogBuilder = AlertDialog.Builder(context!!, R.style.DialogSignUpAnimation)
        val inflater = layoutInflater
        mDialogView = inflater.inflate(R.layout.dialog_expired_token_layout, null)
        val mMessageTextView = mDialogView?.findViewById<View>(R.id.tvTitleExpiredViewDialog) as TextView?
        mMessageTextView?.text = mMessage+"\n"+resources.getString(R.string.text_dialog_expired_token_string)
        mAlertDialogBuilder.setView(mDialogView)
        val mDialog = mAlertDialogBuilder.create()
        val mViewCustom = arrayOf<View>(
            mDialogView!!.findViewById<View>(R.id.tvTitleExpiredViewDialog) as TextView,
            mDialogView!!.findViewById<View>(R.id.tvYesExpiredViewDialog) as TextView
        )
        setCustomFonts(context!!,mViewCustom, FontType.KhmerBattamBang, FontStyle.NORMAL)
        mDialogView?.findViewById<TextView>(R.id.tvYesExpiredViewDialog)?.setOnClickListener OK@{
            // Acts only when a user is still saved; if none is, the tap leaves the dialog open.
            if (AppSharedPreferences.getInstance(context!!).getObject<GetDataUser>(AppSharedPreferences.Key.SAVE_DATA_USER) != null)
            {
                /**
                 * Data User Have In Shared Preference
                 */
                // Reset Shared Preference When Have Log Out
                AppSharedPreferences.getInstance(context!!).remove(AppSharedPreferences.Key.SAVE_DATA_USER)
                // Go To Log Out
                val mIntent = Intent(context, LoginActivity::class.java)
                // Together these flags start login in a fresh task and clear the old one, so back
                // cannot return to screens of the logged-out session.
                mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(mIntent)
                // Finishes the current host activity as well.
                activity?.finish()
                mDialog.dismiss()
            }
        }
        mDialog.show()
    }
}
