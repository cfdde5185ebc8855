// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
// (the library is served nowhere): called by the stand-in PDFView once the document has loaded.
package com.github.barteksc.pdfviewer.listener

interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}
