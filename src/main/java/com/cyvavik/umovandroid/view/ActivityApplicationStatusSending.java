/*
 * Shows a status screen with counts of pending data and media records, the last foreground sync
 * time and a version string, and lets the user send sendable media now. onCreateBusiness reads
 * three counts from Intent extras, each defaulting to 0. It also formats the last sync date and
 * time from MobileParameters and prepares one indefinite Snackbar. sendMediasNow starts
 * ActionSendMediasNow with this screen as its SendingMediaShowStatusCallback. That callback
 * updates the Snackbar through showMediaStatus and hides it through dismissMediaStatus.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendMediasNow;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityApplicationStatusSending  extends TTActionBarActivity implements SendingMediaShowStatusCallback {

    /**
     * Intent extra keys for the three counts shown; a missing extra reads as 0.
     */
    public static final String MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT = "mediaRecordsThatCannotBeSentCount";
    public static final String MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT = "mediaRecordsThatCanBeSentCount";
    public static final String FINALIZED_DATA_HISTORICALS_COUNT = "finalizedDataHistoricals";

    /**
     * Set from the Intent by addMediaRecordsThatCanBeSentCountInfo; sendMediasNow passes whether
     * it is above 0 to ActionSendMediasNow.
     */
    private int mediaRecordsThatCanBeSentCount;
    private Snackbar snackbar;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.application_status_sending_layout);

        setBackAction(getString(R.string.send_resume_status_and_data), new ActionBack(this));

        // Created before any sending can start, so the status callbacks find it already set.
        snackbar = createSnackBar("", Snackbar.LENGTH_INDEFINITE);
        addPendingDataInfo();
        addMediaRecordsThatCannotBeSentCountInfo();
        addMediaRecordsThatCanBeSentCountInfo();
        addLastSyncInfo();
        addVersionInfo();
    }

    /**
     * The public signature with a View argument is the one an XML onClick handler needs. The flag
     * passed on is false when the Intent reported no sendable media.
     */
    public void sendMediasNow(View view){
        new ActionSendMediasNow(this, this, mediaRecordsThatCanBeSentCount > 0).execute();
    }

    private void addPendingDataInfo(){
        int finalizedDataHistoricalCount = getIntent().getIntExtra(FINALIZED_DATA_HISTORICALS_COUNT, 0);
        String data = getString(R.string.pending_data) + " " + finalizedDataHistoricalCount;
        TextView textViewStatusPendingData = findViewById(R.id.text_view_status_pending_data);
        textViewStatusPendingData.setText(data);
    }

    private void addMediaRecordsThatCannotBeSentCountInfo(){
        int mediaRecordsThatCannotBeSentCount = getIntent().getIntExtra(MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT, 0);
        String data = getString(R.string.media_records_that_cannot_be_sent) + " " + mediaRecordsThatCannotBeSentCount;
        TextView textViewMediaRecordsThatCannotBeSent = findViewById(R.id.text_view_media_records_that_cannot_be_sent);
        textViewMediaRecordsThatCannotBeSent.setText(data);
    }

    private void addMediaRecordsThatCanBeSentCountInfo(){
        mediaRecordsThatCanBeSentCount = getIntent().getIntExtra(MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT, 0);
        String data = getString(R.string.media_records_that_can_be_sent) + " " + mediaRecordsThatCanBeSentCount;
        TextView textViewMediaRecordsThatCanBeSent = findViewById(R.id.text_view_media_records_that_can_be_sent);
        textViewMediaRecordsThatCanBeSent.setText(data);
    }

    private void addLastSyncInfo(){
        MobileParameters mobileParameters = getMobileParametersService().getMobileParameters();
        DateFormatter formatter = new DateFormatter();
        // The stored value is converted from the internal format to the DB date format, then to
        // the localized format; the time goes through the matching pair of time conversions.
        String lastSyncDate = formatter.convertStringDateDBFormatToStringLocalizedFormat(formatter.convertStringInternalFormatToStringDateDBFormat(mobileParameters.getLastForegroundSyncDateAndTime()));
        String lastSyncTime = formatter.convertStringTimeDBFormatToStringLocalizedFormat(formatter.convertStringInternalFormatToStringTimeDBFormat(mobileParameters.getLastForegroundSyncDateAndTime()));

        // If either part comes out empty, the last-sync text view keeps whatever the layout gave
        // it.
        if(!TextUtils.isEmpty(lastSyncDate) && !TextUtils.isEmpty(lastSyncTime)){
            String data = getString(R.string.last_sync) + " " + lastSyncDate + " " + lastSyncTime;
            TextView textViewLastSync = findViewById(R.id.text_view_last_sync);
            textViewLastSync.setText(data);
        }
    }

    private void addVersionInfo(){
        // The version text is a fixed literal appended to the localized label.
        String versionInfo = getString(R.string.version) + ": 09.92";
        TextView textViewVersionInfo = findViewById(R.id.text_view_version_info);
        textViewVersionInfo.setText(versionInfo);
    }

    @Override
    public void showMediaStatus(int result) {
        // Each call replaces the text with the count sent in this interaction. show is called only
        // when the bar is not already visible, so repeated updates reuse the bar on screen.
        String message = getResources().getString(R.string.media_sending_amount_sent_in_this_interaction) + " " + result;
        snackbar.setText(message);
        if(snackbar.isShown() == false)
            snackbar.show();
    }

    @Override
    public void dismissMediaStatus() {
        snackbar.dismiss();
    }
}
