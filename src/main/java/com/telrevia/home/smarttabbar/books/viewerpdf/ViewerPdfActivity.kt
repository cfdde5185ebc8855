/*
 * Shows a PDF downloaded from a URL given in the launching intent, with the intent's title in the
 * toolbar. onCreate reads the extras, sets the title and starts RetrievePDFStream. Its background
 * step opens the HTTP connection, and its UI-thread step hands the stream to PDFView, or shows a
 * not-found message when the URL is empty or the download fails. The PDFView callbacks keep
 * pageNumber and mCountPage current and update the page counter. Entering a page number and
 * pressing done sets pageNumber and downloads the whole document again, opening at that page.
 */
package com.telrevia.home.smarttabbar.books.viewerpdf

import android.annotation.SuppressLint
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.telrevia.BaseActivity
import com.telrevia.R
import com.telrevia.utils.FontStyle
import com.telrevia.utils.FontType
import com.telrevia.utils.setCustomFonts
import com.telrevia.utils.setFontSingleView
import com.shockwave.pdfium.PdfDocument

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ViewerPdfActivity : BaseActivity() {

    private var mUri: Uri? = null
    /**
     * Zero-based page index, written by page changes and by the page field, and read as the
     * default page whenever a download is loaded.
     */
    private var pageNumber = 0
    private var pdfFileName= ""
    private var mTitleFileName = ""
    private var mFilePdfUrl = ""
    /**
     * Total pages, set only in onPageChanged, so it stays 0 until the viewer first reports a page.
     */
    private var mCountPage = 0
    /**
     * Stream handed to the viewer, null when the request threw or did not return HTTP 200.
     */
    private var mInputStream: InputStream? = null
    /**
     * Latest raw text of the page field, kept by the text watcher and read when done is pressed.
     */
    private var mGetPageNumber = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer_pdf)
        getDataFromIntent()
        setOnEventClickListener()


    }

    private fun getDataFromIntent() {
        mTitleFileName = intent.getStringExtra("title").toString()
        mFilePdfUrl = intent.getStringExtra("urlPdfFile").toString()
        setDataInView(mTitleFileName,mFilePdfUrl)
    }

    private fun setDataInView(mTitle: String, mUrlPdfFile: String) {
        setUpTitleToolbar(mTitle)
        setUpPdfView(mUrlPdfFile)

    }

    private fun setUpPdfView(mUrlPdfFile: String) {
        // An empty URL skips the download and shows the not-found message instead.
        if (mUrlPdfFile.isEmpty()){
            checkStatusData(resources.getString(R.string.text_view_pdf_not_found_string))
        }else{
            // The download runs off the main thread, and its result arrives in onPostExecute.
            RetrievePDFStream().execute(mUrlPdfFile)
        }

    }

    private fun checkStatusData(mMessage: String) {
        // Hides the spinner and page counter and shows the message in their place. It is used for
        // an empty URL, a failed download and a page number past the last page.
        findViewById<ProgressBar>(R.id.progressbarPdf).visibility = View.GONE
        findViewById<TextView>(R.id.tvCountPage).visibility = View.GONE
        findViewById<TextView>(R.id.tvDataStatus).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDataStatus).text = mMessage
        setCustomFonts(this,arrayOf(findViewById<TextView>(R.id.tvCountPage),findViewById<TextView>(R.id.tvDataStatus)),
            FontType.KhmerBattamBang, FontStyle.NORMAL)
    }

    private fun setUpTitleToolbar(mTitle: String) {
        findViewById<TextView>(R.id.tvToolbarTitle).text = mTitle
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).visibility = View.VISIBLE
        setFontSingleView(this, findViewById(R.id.tvToolbarTitle), FontType.KhmerBattamBang, FontStyle.NORMAL)

    }

    private fun setOnEventClickListener() {
        findViewById<RelativeLayout>(R.id.rlCloseToolBar).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.etSearchPage).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                mGetPageNumber = findViewById<EditText>(R.id.etSearchPage).text.toString()
            }
        })
        findViewById<EditText>(R.id.etSearchPage).setOnEditorActionListener { _, actionId, _ ->
            hideKeyboard(findViewById(R.id.etSearchPage))
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        when {
                            // With a 12-page document, entering 5 passes the check, so pageNumber
                            // becomes 4 and the document reloads showing page 5. Entering 15 hides
                            // the viewer and shows the not-found message.
                            mGetPageNumber.isNotEmpty() -> {
                                pageNumber = mGetPageNumber.toInt()
                                if (pageNumber > mCountPage){
                                    findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
                                    checkStatusData(resources.getString(R.string.text_view_pdf_not_found_string))
                                }else{
                                    findViewById<TextView>(R.id.tvDataStatus).visibility = View.GONE
                                    findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
                                    findViewById<ProgressBar>(R.id.progressbarPdf).visibility = View.VISIBLE
                                    // The viewer counts pages from 0 while the user counts from 1,
                                    // hence the minus one.
                                    pageNumber = mGetPageNumber.toInt()-1
                                    // Re-runs the title and download path, so the PDF is fetched
                                    // again from the URL and opens at the new pageNumber.
                                    setDataInView(mTitleFileName,mFilePdfUrl)
                                    println("pageNumber=$pageNumber")
                                }
                            }
                            else -> {
                                // An empty field resets to the first page but does not reload, so
                                // it only affects the next load.
                                pageNumber = 0
                            }
                        }
                        // Returning true consumes the done action.
                        true
                    }
                    else -> false // Return false If you have not consumed the event
                }

            }
    }
    /**
     * An inner class, so it can reach the activity's views and fields. It serves both as the
     * download task and as the listener for page changes, load completion and page errors.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RetrievePDFStream :
        AsyncTask<String?, Void?, InputStream?>(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
        /**
         * Uses only the first URL argument. It returns null on an IOException or on any status
         * other than 200, and onPostExecute turns null into the not-found message.
         */
        override fun doInBackground(vararg strings: String?): InputStream? {
            var inputStream: InputStream? = null
            try {
                val url = URL(strings[0])
                val urlConnection = url.openConnection() as HttpURLConnection
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = BufferedInputStream(urlConnection.inputStream)
                }
            } catch (e: IOException) {
                return null
            }
            return inputStream
        }
        override fun onPostExecute(inputStream: InputStream?) {
            mInputStream = inputStream
            if(mInputStream!=null){
                pdfFileName = mUri?.let { getFileName(it) }.toString()
                // Registers this task as the page-change, load and page-error listener and opens
                // at pageNumber, which is how a page jump takes effect.
                findViewById<PDFView>(R.id.pdfView).fromStream(mInputStream)
                    .defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableDoubletap(true)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this@ViewerPdfActivity))
                    .spacing(0) // in dp
                    .onPageError(this)
                    .swipeHorizontal(false)
                    .load()
            }else{
                checkStatusData(resources.getString(R.string.text_view_pdf_not_found_string))
            }

        }
        override fun onPageChanged(page: Int, pageCount: Int) {
            pageNumber = page
            mCountPage = pageCount
            // For page 3 of 10 this gives a leading space, then 4 / 10, because page is
            // zero-based.
            val resultCount = String.format("%s %s / %s", "", page + 1, mCountPage)
            findViewById<TextView>(R.id.tvCountPage).text = "\u1791\u17c6\u1796\u17d0\u200b\u179a $resultCount"
            println("mCountPages=$pageCount")
        }
        override fun loadComplete(nbPages: Int) {
            // Once the document has loaded, this reveals the counter and the page field, then logs
            // the document metadata.
            findViewById<ProgressBar>(R.id.progressbarPdf).visibility = View.GONE
            findViewById<TextView>(R.id.tvCountPage).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etSearchPage).visibility = View.VISIBLE
            val meta: PdfDocument.Meta = findViewById<PDFView>(R.id.pdfView).documentMeta
            Log.e("MainActivity", "title = " + meta.title)
            Log.e("MainActivity", "author = " + meta.author)
            Log.e("MainActivity", "subject = " + meta.subject)
            Log.e("MainActivity", "keywords = " + meta.keywords)
            Log.e("MainActivity", "creator = " + meta.creator)
            Log.e("MainActivity", "producer = " + meta.producer)
            Log.e("MainActivity", "creationDate = " + meta.creationDate)
            Log.e("MainActivity", "modDate = " + meta.modDate)
        }
        override fun onPageError(page: Int, t: Throwable) {
            // Page errors are only logged, and no message is shown to the user.
            Log.e("MainActivity", "Cannot load page $page")
        }
        /**
         * For content URIs it prefers the display name from the content resolver, and otherwise
         * falls back to the last path segment. It returns the text null when neither is available.
         */
        private fun getFileName(uri: Uri): String {
            var result: String? = null
            if (uri.scheme == "content") {
                val cursor = contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                } finally {
                    // The cursor is closed even when reading it throws.
                    cursor?.close()
                }
            }
            if (result == null) {
                result = uri.lastPathSegment
            }
            return result.toString()
        }
    }

}
