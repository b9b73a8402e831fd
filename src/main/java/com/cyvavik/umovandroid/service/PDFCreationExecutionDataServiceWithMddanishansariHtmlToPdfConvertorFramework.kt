/*
 * Builds an HTML report of the current task's execution data, turns it into a PDF file and offers
 * that file through a share chooser. convertHtmlToPdf is the entry point. It stores the activity
 * and section list in lateinit fields, which getHtmlContent and sharePdfFile then read, so neither
 * private method can run before it. The report has a header (application description, optional
 * location, agent, current date and time, optional task id, activity description), followed by
 * each non-empty section with its items and their visible field histories. The converter either
 * hands back the written file, which is shared, or an error, which is shown as a toast.
 */
package com.cyvavik.umovandroid.service

import com.mddanishansari.html_to_pdf.HtmlToPdfConverter
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.cyvavik.umovandroid.R
import com.cyvavik.umobileutil.util.DateFormatter
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.FieldHistorical
import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference
import com.cyvavik.umovandroid.util.UMovUtils
import java.io.File
import java.util.Calendar

class PDFCreationExecutionDataServiceWithMddanishansariHtmlToPdfConvertorFramework {
    private lateinit var converter: HtmlToPdfConverter
    private lateinit var activity: Activity
    private lateinit var sectionsConference: List<SectionConference>

    /**
     * TextUtils.htmlEncode escapes characters such as < and &, so values display as text rather
     * than markup. Kotlin's toString on a null value yields the text "null", so a missing value
     * prints as that word.
     */
    private fun encodeText(value: Any?): String = TextUtils.htmlEncode(value.toString())

    private fun getHtmlContent(): String{
        val dateFormat = DateFormatter()
        val fieldHistoricalService = FieldHistoricalService(this.activity)
        // The shared style caps every report image at 800 by 480 pixels and centers it. It also
        // defines large-text, the class used by the header lines below.
        var htmlInReport = ""+ "<!DOCTYPE html><html><body><style>\n    " +
                ".large-text {\n      font-family: Arial, Helvetica, sans-serif;\n      font-size: 26px;\n    }\n    " +
                ".imagem-container {\n        overflow: hidden;\n    }\n    .imagem-container img {\n        " +
                "width: 100%;\n        height: 100%;\n        object-fit: cover;\n    }\n    img {\n        " +
                "max-width: 800px;\n        max-height: 480px;\n        display: block;\n        margin: auto;\n    }                    \n  " +
                "</style>                  "
        //add report title
        val systemParametersService = SystemParametersService(this.activity)

        htmlInReport += "<center><h1>" + encodeText(systemParametersService.systemParameters.applicationDescription) + "</h1></center>"

        //Add Location Description
        if (TaskExecutionManager.getInstance().currentTask.location != null) {
            val location: Location? = TaskExecutionManager.getInstance().currentTask.location
            // The location is fetched again after the null check, which is why the safe call is
            // used here.
            htmlInReport += "<center><b><span class=\"large-text\">" + encodeText(location?.description) + "</span></b></center>"
        }
        //add agent description
        htmlInReport += "<center><span class=\"large-text\">" + encodeText(AgentService(this.activity).currentAgent.name) + "</span></center>"

        //add date
        val dateInFormatFromDateTime = DateFormatter().convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().time)
        // The date is taken when the report is built, not from the task itself.
        htmlInReport += "<center><span class=\"large-text\">$dateInFormatFromDateTime</span></center>"

        // The task id line is written only for positive ids, so an id of 0 or below leaves it out.
        if (TaskExecutionManager.getInstance().currentTask.id > 0) {
            val taskId: Long = TaskExecutionManager.getInstance().currentTask.id.toLong()
            htmlInReport += "<center><span class=\"large-text\">" + taskId +"</span></center>"
        }
        htmlInReport += "<center><h1>" + encodeText(TaskExecutionManager.getInstance().currentActivityTask.description) + "</h1></center>"

        //add elements to report
        val multimediaLinksService = MultimediaLinksService(this.activity);
        val uMovUtils = UMovUtils(this.activity)
        // Sections without items are skipped entirely, header included. Each item writes its own
        // HTML before its field histories.
        for(sectionConference in sectionsConference){
            if(sectionConference.itemsConferences.isNotEmpty()){
                htmlInReport += sectionConference.section.toHtml();

                for(itemConference in sectionConference.itemsConferences){
                  htmlInReport +=  itemConference.toHtml(multimediaLinksService, uMovUtils)
                  for(fieldHistorical: FieldHistorical in itemConference.fieldHistoricals){
                      // A field history appears only when it is flagged for display at data check
                      // and its type is none of the four codes listed.
                      if(fieldHistorical.isFieldShowAtCheckData && !fieldHistorical.fieldType.equals("AR")
                          && !fieldHistorical.fieldType.equals("VD")
                          && !fieldHistorical.fieldType.equals("DC")
                          && !fieldHistorical.fieldType.equals("I")
                          ){
                          htmlInReport += fieldHistorical.toHtml(dateFormat, fieldHistoricalService, uMovUtils)
                      }
                  }
                }
            }
        }
        htmlInReport += "</body></html>"
        return htmlInReport
    }

    //share pdf
    private fun sharePdfFile(pdfFile: File) {
        // The authority must match a FileProvider declared in the app manifest, and the file must
        // sit under a path that provider exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        val pdfUri = FileProvider.getUriForFile(activity, "com.cyvavik.umovandroid.provider", pdfFile)
        val shareIntent = ShareCompat.IntentBuilder.from(activity)
            .setStream(pdfUri)
            .getIntent()
        // This flag lets the receiving app read the content URI without needing storage access of
        // its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setData(pdfUri);
        shareIntent.setType("application/pdf")
        activity.startActivity(Intent.createChooser(shareIntent,activity.getString(R.string.share)))
    }

    fun convertHtmlToPdf(activity: Activity, sectionsConference: List<SectionConference>){
        this.activity = activity
        this.sectionsConference  = sectionsConference
        // The file goes into the app-specific Documents folder under a fixed name from string
        // resources, so every run targets the same path.
        val pdfFile: File = File(
            activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), activity.getString(R.string.report))
        // The HTML is built only after both fields above are set, because getHtmlContent reads
        // them.
        var htmlContent: String = getHtmlContent()
        converter = HtmlToPdfConverter(activity)
        converter.convert(pdfFile, htmlContent, onFailureAction = {it.printStackTrace();
            val message: String = it.toString()
            val toast: Toast = Toast.makeText(activity, message,Toast.LENGTH_SHORT);
            activity.runOnUiThread{
                toast.show();
            }
        }, onSuccess = { sharePdfFile(it)})
    }
}
