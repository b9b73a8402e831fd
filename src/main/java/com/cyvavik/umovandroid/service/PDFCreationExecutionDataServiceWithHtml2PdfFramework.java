/*
 * Builds an HTML summary of the current task execution, converts it to a PDF with iText's
 * HtmlConverter and opens the Android share chooser for the file. convertHtmlToPdf is the entry
 * point. It stores the activity and section list in fields that getHtmlContent and sharePdfFile
 * read, so those two only work after it has set them. The header lines come from the system
 * parameters, the TaskExecutionManager singleton and the current agent. The body is the
 * concatenated toHtml output of each section, item and field record.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.html2pdf.HtmlConverter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class PDFCreationExecutionDataServiceWithHtml2PdfFramework {

    /**
     * Set on every convertHtmlToPdf call. It serves as the context for the services, the
     * FileProvider lookup and starting the chooser.
     */
    private Activity activity;
    private List<SectionConference> sectionsConference;

    /**
     * Assembles the whole document as one string: inline CSS, centered header lines, then each
     * section followed by its items and their field records. Text taken from model fields goes
     * through htmlText. The date and the task id are appended without escaping.
     */
    private String getHtmlContent() {
        String initialTemplate = "<!DOCTYPE html><html><body>" +
                "<style>\n" +
                "    .large-text {\n" +
                "      font-family: Arial, Helvetica, sans-serif;\n" +
                "      font-size: 26px;\n" +
                "    }\n" +
                "    .imagem-container {\n" +
                "        overflow: hidden;\n" +
                "    }\n" +
                "    .imagem-container img {\n" +
                "        width: 100%;\n" +
                "        height: 100%;\n" +
                "        object-fit: cover;\n" +
                "    }\n" +
                "    img {\n" +
                "        max-width: 800px;\n" +
                "        max-height: 480px;\n" +
                "        display: block;\n" +
                "        margin: auto;\n" +
                "    }\n" +
                "  </style>";

        // This one formatter is shared by every field record's toHtml call in the loop below.
        DateFormatter dt = new DateFormatter();

        MultimediaLinksService multimediaLinksService;
        FieldHistoricalService fieldHistoricalService;
        UMovUtils uMovUtils;
        StringBuilder result;
        SystemParametersService systemParametersService;
        String tempString;

        fieldHistoricalService = new FieldHistoricalService(activity);
        uMovUtils = new UMovUtils(activity);

        multimediaLinksService = new MultimediaLinksService(activity);

        result = new StringBuilder();
        result.append(initialTemplate);

        systemParametersService = new SystemParametersService(activity);

        //title
        result.append("<center><h1>");
        result.append(htmlText(systemParametersService.getSystemParameters().getApplicationDescription()));
        result.append("</h1></center>");

        // The location line appears only when the current task has a location.
        if (TaskExecutionManager.getInstance().getCurrentTask().getLocation() != null) {
            result.append("<center><b><span class=\"large-text\">");
            result.append(htmlText(TaskExecutionManager.getInstance().getCurrentTask().getLocation().getDescription()));
            result.append("</span></b></center>");
        }

        result.append("<center><span class=\"large-text\">");
        result.append(htmlText(new AgentService(activity).getCurrentAgent().getName()));
        result.append("</span></center>");

        result.append("<center><span class=\"large-text\">");
        result.append(new DateFormatter().convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime()));
        result.append("</span></center>");


        // A task id of zero or below produces no id line.
        if (TaskExecutionManager.getInstance().getCurrentTask().getId() > 0) {
            result.append("<center><span class=\"large-text\">");
            result.append(TaskExecutionManager.getInstance().getCurrentTask().getId());
            result.append("</span></center>");
        }

        result.append("<center><h1 class=\"large-text\">");
        result.append(htmlText(TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription()));
        result.append("</h1></center>");

        result.append("</body></html>");

        // A section with no items is skipped entirely, so not even its heading is written.
        for (SectionConference sectionConference : sectionsConference) {
            if (sectionConference.getItemsConferences().isEmpty()) {
                continue;
            }

            result.append(sectionConference.getSection().toHtml());

            for (ItemConference itemConference : sectionConference.getItemsConferences()) {
                result.append(itemConference.toHtml(multimediaLinksService, uMovUtils));

                for (FieldHistorical fieldHistorical : itemConference.getFieldHistoricals()) {
                    // A field record is left out when it is not flagged for display on the
                    // check-data screen, or when its type is one of the three listed codes.
                    if (!fieldHistorical.isFieldShowAtCheckData() ||
                            fieldHistorical.getFieldType().equals("AR") ||
                            fieldHistorical.getFieldType().equals("VD") ||
                            fieldHistorical.getFieldType().equals("DC")) {
                        continue;
                    }
                    tempString = fieldHistorical.toHtml(dt, fieldHistoricalService, uMovUtils);
                    result.append(tempString);
                }
            }
        }

        result.append("</body></html>");

        return result.toString();

    }

    /**
     * Escapes HTML special characters through TextUtils.htmlEncode, so "A & B" becomes "A &amp;
     * B". A null input is returned as null.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void sharePdfFile(File file) {
        // The authority string must match the FileProvider configured for the app. Otherwise
        // getUriForFile throws, and convertHtmlToPdf catches that and returns false.
        Uri uri = FileProvider.getUriForFile(activity, "com.cyvavik.umovandroid.provider", file);
        Intent intent = ShareCompat.IntentBuilder.from(activity)
                .setStream(uri)
                .getIntent();
        // The read grant lets the chosen target app open the content URI of a file that lives in
        // this app's private storage.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(uri);
        intent.setType("application/pdf");
        Intent chooser = Intent.createChooser(intent, activity.getString(R.string.send_executed_activity));
        activity.startActivity(chooser);
    }

    /**
     * Returns true only when the PDF was written and the chooser was started. Any exception along
     * the way is printed and the method returns false.
     */
    public boolean convertHtmlToPdf(Activity activity, List<SectionConference> sectionsConference) {
        this.activity = activity;
        this.sectionsConference = sectionsConference;

        try {
            // The file has a fixed name in the app-specific documents directory, so each call
            // overwrites the previous summary.
            File pdfFile = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Resumo.pdf");
            // The try-with-resources block closes the output stream before sharing, so the file is
            // complete by the time another app reads it.
            try (FileOutputStream pdfWriter = new FileOutputStream(pdfFile.getAbsolutePath())) {
                String mHtmlString = getHtmlContent();
                HtmlConverter.convertToPdf(mHtmlString, pdfWriter);
            }
            this.sharePdfFile(pdfFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
