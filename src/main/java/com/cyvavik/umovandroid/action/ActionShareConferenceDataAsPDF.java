/*
 * Shares a list of conference sections as a PDF built from HTML, using one of two converter
 * services. A feature toggle, read once in the constructor, decides which one runs. When the
 * toggle is set, only the second converter runs, on the UI thread. Otherwise the Html2Pdf
 * converter runs first, and the second one is the fallback when it returns false.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithHtml2PdfFramework;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework;

import java.util.List;

public class ActionShareConferenceDataAsPDF extends LinkedAction {

	private final List<SectionConference> sectionsConference;
	private final FeatureToggle featureToggle;

	public ActionShareConferenceDataAsPDF(Activity activity, List<SectionConference> sectionsConference) {
		super(activity);
		this.sectionsConference = sectionsConference;
		// The toggle is read once here, so later toggle changes do not affect this instance.
		featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
	}

	private void createPDFWithMddanishansariHtmlToPdfConvertorFramework() {
		// runOnUiThread runs the conversion at once when already on the UI thread and posts it
		// otherwise, so doAction may return before the PDF exists.
		getActivity().runOnUiThread(() -> {
			new PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework().convertHtmlToPdf(getActivity(), sectionsConference);
		});
	}

	@Override
	public void doAction() {
		if(featureToggle.isUsesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile()) {
			createPDFWithMddanishansariHtmlToPdfConvertorFramework();
		}else {
			if(!new PDFCreationExecutionDataServiceWithHtml2PdfFramework().convertHtmlToPdf(getActivity(), sectionsConference)) {
				createPDFWithMddanishansariHtmlToPdfConvertorFramework();
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

}
