/*
 * Stand-in for mddanishansari's html-to-pdf convertor (HtmlToPdfConverter), which no registry
 * serves, written from its caller
 * (service/PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework.kt). It
 * hands the work on to openhtmltopdf (LGPL), with jsoup reading the HTML.
 */
package com.mddanishansari.html_to_pdf

import android.content.Context
import android.os.Handler
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder
import org.jsoup.Jsoup
import org.jsoup.helper.W3CDom
import java.io.File
import java.io.FileOutputStream

/**
 * Turns an HTML page into a PDF file, away from the main thread.
 */
class HtmlToPdfConverter(context: Context) {

    private val mainThread = Handler(context.mainLooper)

    /**
     * Writes the PDF of htmlString (which need not be well formed) to pdfLocation, then calls
     * onSuccess with the file, or onFailureAction with what went wrong, on the main thread.
     * Style sheets in the body apply as in a browser; relative links (images) are read from the
     * file system.
     */
    fun convert(pdfLocation: File, htmlString: String,
                onSuccess: (File) -> Unit = {}, onFailureAction: (Exception) -> Unit = {}) {
        Thread {
            try {
                val document = Jsoup.parse(htmlString)
                // The renderer reads style sheets from the head only, and would print those in the body.
                document.body().select("style").forEach { document.head().appendChild(it) }
                pdfLocation.parentFile?.mkdirs()
                FileOutputStream(pdfLocation).use { out ->
                    val builder = PdfRendererBuilder()
                    builder.withW3cDocument(W3CDom().fromJsoup(document), "file:/")
                    builder.toStream(out)
                    builder.run()
                }
                mainThread.post { onSuccess(pdfLocation) }
            } catch (e: Exception) {
                mainThread.post { onFailureAction(e) }
            }
        }.start()
    }
}
