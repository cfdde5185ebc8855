// Part of the android-pdf-viewer stand-in, not of pdfium-android: PdfDocument.Meta comes from the
// served pdfium-android 1.9.0, whose fields are package-private and filled there by native code.
// This class, in the same package, fills them from what the stand-in PDFView reads with PdfBox-Android.
package com.shockwave.pdfium;

public final class PdfDocumentMetaFiller {

    private PdfDocumentMetaFiller() {
    }

    public static PdfDocument.Meta fill(String title, String author, String subject, String keywords,
                                        String creator, String producer, String creationDate, String modDate) {
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = title;
        meta.author = author;
        meta.subject = subject;
        meta.keywords = keywords;
        meta.creator = creator;
        meta.producer = producer;
        meta.creationDate = creationDate;
        meta.modDate = modDate;
        return meta;
    }
}
