/*
 * Starts the main screen: it stores the user's token in Constants.mGetToken and puts
 * MainContentUserFragment into the main frame layout.
 */
package com.telrevia

import android.os.Bundle

import com.telrevia.utils.Constants

class MainActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //Get Token Of User
        if (getToken() == "null")
        {
            // The text "null" counts as no token, so the shared value becomes empty.
            Constants.mGetToken = ""
        } else
        {
            Constants.mGetToken = getToken()
        }
        replaceFragment()
    }

    private fun replaceFragment()
    {
        // Set Bottom Navigation Main Content
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.flMainFrameLayoutHomeClient, MainContentUserFragment())
            .commit()
    }

}
