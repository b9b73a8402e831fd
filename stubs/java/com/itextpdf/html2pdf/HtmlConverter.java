/*
 * Stand-in for iText pdfHTML's com.itextpdf.html2pdf.HtmlConverter (AGPL, not to be used here),
 * written from its caller (service/PDFCreationExecutionDataServiceWithHtml2PdfFramework). It hands
 * the work on to openhtmltopdf (LGPL), with jsoup reading the HTML.
 */
package com.itextpdf.html2pdf;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns an HTML page into a PDF document.
 */
public final class HtmlConverter {

	private HtmlConverter() {
	}

	/**
	 * Writes the PDF of the HTML (which need not be well formed) to the stream, then closes the
	 * stream. Style sheets in the body apply as in a browser; relative links (images) are read
	 * from the file system.
	 */
	public static void convertToPdf(String html, OutputStream pdfStream) throws IOException {
		try (OutputStream out = pdfStream) {
			Document document = Jsoup.parse(html);
			// The renderer reads style sheets from the head only, and would print those in the body.
			for (Element style : document.body().select("style"))
				document.head().appendChild(style);
			PdfRendererBuilder builder = new PdfRendererBuilder();
			builder.withW3cDocument(new W3CDom().fromJsoup(document), "file:/");
			builder.toStream(out);
			builder.run();
		}
	}
}
