// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnPageErrorListener
// (the library is served nowhere): the stand-in PDFView calls it when the stream is no readable PDF.
package com.github.barteksc.pdfviewer.listener

interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable)
}
