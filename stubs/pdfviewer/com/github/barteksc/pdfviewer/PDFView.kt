// Stand-in for com.github.barteksc.pdfviewer.PDFView of android-pdf-viewer, which no registry here
// serves. Only what ViewerPdfActivity calls: fromStream(...) with the Configurator calls it chains,
// load() and documentMeta. load() reads the stream with PdfBox-Android (com.tom-roush:pdfbox-android)
// off the main thread to count the pages and read the metadata, then reports on the main thread:
// loadComplete(pages), then onPageChanged(page, pages) for the default page; a stream that cannot
// be read as a PDF is reported to the page-error listener. It draws no page.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfDocumentMetaFiller
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.InputStream

class PDFView(context: Context, set: AttributeSet?) : View(context, set) {

    private var mDocumentMeta: PdfDocument.Meta = PdfDocument.Meta()

    /**
     * The metadata of the last document loaded (empty before one has loaded).
     */
    val documentMeta: PdfDocument.Meta
        get() = mDocumentMeta

    fun fromStream(stream: InputStream?): Configurator {
        return Configurator(stream)
    }

    inner class Configurator(private val mStream: InputStream?) {
        private var mDefaultPage = 0
        private var mOnPageChangeListener: OnPageChangeListener? = null
        private var mOnLoadCompleteListener: OnLoadCompleteListener? = null
        private var mOnPageErrorListener: OnPageErrorListener? = null

        fun defaultPage(defaultPage: Int): Configurator {
            mDefaultPage = defaultPage
            return this
        }

        fun onPageChange(onPageChangeListener: OnPageChangeListener): Configurator {
            mOnPageChangeListener = onPageChangeListener
            return this
        }

        fun enableDoubletap(enableDoubletap: Boolean): Configurator {
            return this
        }

        fun enableAnnotationRendering(annotationRendering: Boolean): Configurator {
            return this
        }

        fun onLoad(onLoadCompleteListener: OnLoadCompleteListener): Configurator {
            mOnLoadCompleteListener = onLoadCompleteListener
            return this
        }

        fun scrollHandle(scrollHandle: DefaultScrollHandle): Configurator {
            return this
        }

        fun spacing(spacing: Int): Configurator {
            return this
        }

        fun onPageError(onPageErrorListener: OnPageErrorListener): Configurator {
            mOnPageErrorListener = onPageErrorListener
            return this
        }

        fun swipeHorizontal(swipeHorizontal: Boolean): Configurator {
            return this
        }

        fun load() {
            PDFBoxResourceLoader.init(context)
            val mainHandler = Handler(Looper.getMainLooper())
            Thread {
                try {
                    // Reads the whole stream and closes it.
                    val document = mStream.use { PDDocument.load(it) }
                    val pageCount = document.numberOfPages
                    val information = document.documentInformation
                    val meta = PdfDocumentMetaFiller.fill(
                        information.title, information.author, information.subject,
                        information.keywords, information.creator, information.producer,
                        information.getCOSObject().getString("CreationDate"),
                        information.getCOSObject().getString("ModDate")
                    )
                    document.close()
                    mainHandler.post { loadComplete(pageCount, meta) }
                } catch (e: Exception) {
                    mainHandler.post { mOnPageErrorListener?.onPageError(mDefaultPage, e) }
                }
            }.start()
        }

        /**
         * As the library does: the load listener first, then the page listener for the default
         * page, kept within 0..pageCount-1.
         */
        private fun loadComplete(pageCount: Int, meta: PdfDocument.Meta) {
            mDocumentMeta = meta
            mOnLoadCompleteListener?.loadComplete(pageCount)
            val page = maxOf(0, minOf(mDefaultPage, pageCount - 1))
            mOnPageChangeListener?.onPageChanged(page, pageCount)
        }
    }
}
