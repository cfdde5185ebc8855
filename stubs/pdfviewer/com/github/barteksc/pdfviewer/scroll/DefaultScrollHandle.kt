// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
// (the library is served nowhere): only its (Context) constructor, which ViewerPdfActivity calls;
// the stand-in PDFView shows no scroll handle.
package com.github.barteksc.pdfviewer.scroll

import android.content.Context
import android.view.View

class DefaultScrollHandle(context: Context) : View(context)
