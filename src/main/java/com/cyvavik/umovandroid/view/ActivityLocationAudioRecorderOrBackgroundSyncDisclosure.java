/*
 * Shows one disclosure screen whose title, body, image and button text depend on an int mode taken
 * from the launching intent. Modes one to four explain location use, mode five explains audio
 * recording and mode six explains background data sync. The button passes the same mode to a
 * permission request action. The back key is mapped per mode to logging off, cancelling the
 * activity task or cancelling the current item. The app locale is applied during creation, and the
 * activity recreates itself on start when that changed the locale.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionRequestLocationOrAudioRecorderPermission;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityLocationAudioRecorderOrBackgroundSyncDisclosure extends TTActivity {

    /**
     * Read once in onCreateBusiness, then used by the UI setup, the button handler and the back
     * key handling, so all three work from the same mode.
     */
    private int mode;
    /**
     * True when loadLocale changed the default locale; onStart checks it to rebuild the screen.
     */
    private boolean languageHasChanged;


    /**
     * Intent extra key under which callers pass one of the mode constants below as an int.
     */
    public static final String MODE = "mode";
    public static final int LOCATION_ON_SHOW_TASKS_MODE = 1;
    public static final int LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE = 2;
    public static final int LOCATION_ON_EXECUTE_WEB_ROUTER_MODE = 3;
    public static final int LOCATION_ON_SHOW_FIELDS_MODE = 4;
    public static final int AUDIO_RECORDER_ON_START_ACTIVITY_TASK_MODE = 5;
    public static final int BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE = 6;


    /**
     * Passes the current mode on so the action can tell which disclosure was accepted. Only the
     * background sync mode goes through execute(); every other mode runs the action on the calling
     * thread with executeOnCurrentThread.
     */
    public void allowBackgroundLocationUse(View view) {
        LinkedAction action = new ActionRequestLocationOrAudioRecorderPermission(this, mode);

        if (this.mode== BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE) {
            action.execute();
        }
        else {
            action.executeOnCurrentThread();
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so these two calls cannot
        // swap places.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_or_audio_recorder_or_sync_disclosure);

        // The layout has already been inflated with the previous locale by now, so a change is
        // only recorded here and acted on in onStart.
        languageHasChanged = loadLocale();

        Intent intent = getIntent();

        // A missing extra falls back to the task list location mode. An unknown value such as 9
        // still reaches the location branch below: the title, image and button are set, but no
        // body case matches, so the body keeps the layout's own text.
        this.mode = intent.getIntExtra(MODE, LOCATION_ON_SHOW_TASKS_MODE);

        TextView title = findViewById(R.id.location_or_audio_or_sync_disclosure_title);
        TextView body = findViewById(R.id.location_or_audio_or_sync_disclosure_body);
        ImageView gif = findViewById(R.id.location_or_audio_or_sync_disclosure_gif);
        Button button = findViewById(R.id.location_or_audio_or_sync_disclosure_button);

        if (mode == AUDIO_RECORDER_ON_START_ACTIVITY_TASK_MODE) {
            configureAudioRecorderDisclosureUI(title, body, gif, button);
        } else if (mode == BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE) {
            configureBackgroundSyncDataOnlyDisclosureUI(title, body, gif, button);
        } else {
            configureLocationDisclosureUI(title, body, gif, button);
        }
    }


    private void configureLocationDisclosureUI(TextView title, TextView body, ImageView gif, Button button) {
        title.setText(R.string.location_disclosure_title);

        // All location modes share the title, image and button; only the body text differs per
        // mode.
        switch (mode) {
            case LOCATION_ON_SHOW_TASKS_MODE:
                body.setText(R.string.location_disclosure_body_tasks);
                break;
            case LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE:
                body.setText(R.string.location_disclosure_body_activity);
                break;
            case LOCATION_ON_EXECUTE_WEB_ROUTER_MODE:
                body.setText(R.string.location_disclosure_body_web);
                break;
            case LOCATION_ON_SHOW_FIELDS_MODE:
                body.setText(R.string.location_disclosure_body_fields);
                break;
        }

        gif.setImageResource(R.drawable.media_location_disclosure);
        button.setText(R.string.location_disclosure_button);
    }


    private void configureAudioRecorderDisclosureUI(TextView title, TextView body, ImageView gif, Button button) {
        title.setText(R.string.audio_recorder_disclosure_title);
        body.setText(R.string.audio_recorder_disclosure_body);
        gif.setImageResource(R.drawable.media_audio_recorder_disclosure);
        button.setText(R.string.audio_recorder_disclosure_button);
    }

    private void configureBackgroundSyncDataOnlyDisclosureUI(TextView title, TextView body, ImageView gif, Button button) {
        title.setText(R.string.background_sync_data_disclosure_title);
        body.setText(R.string.background_sync_data_disclosure_body);
        gif.setImageResource(R.drawable.media_background_sync_data_disclosure);
        button.setText(R.string.background_sync_data_disclosure_button);
    }


    /**
     * Reads the locale stored in the system parameters and applies it as the default; the returned
     * flag is whatever setDefaultLocale reports.
     */
    private boolean loadLocale() {
        LanguageService languageService = new LanguageService(this);
        SystemParametersService service = new SystemParametersService(this);

        String locale = service.getSystemParameters().getLocale();

        return languageService.setDefaultLocale(locale);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Recreating re-inflates the views, so the texts set in onCreateBusiness pick up the new
        // locale.
        if (languageHasChanged) {
            this.recreate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press action is handled here; anything else goes to the default handling at the
        // end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                switch (mode) {
                    case LOCATION_ON_SHOW_TASKS_MODE:
                    case BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE:
                        // if keyCode is BACK for LOCATION_ON_SHOW_TASKS_MODE is equivalent to logoff
                        // if keyCode is BACK for BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE is equivalent to logoff
                        ActionLogoff actionLogoff = new ActionLogoff(this, false, false);
                        actionLogoff.execute();

                        return true;

                    case LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE:
                        ActionCancelActivityTask actionCancelActivityTaskOff = new ActionCancelActivityTask(this, false);
                        actionCancelActivityTaskOff.execute();

                        return true;

                    case LOCATION_ON_SHOW_FIELDS_MODE:
                        // The item and section come from the shared TaskExecutionManager instance,
                        // so they describe whatever item is current when back is pressed.
                        ActionCancelItem actionCancelItem = new ActionCancelItem(
                                this,
                                TaskExecutionManager.getInstance().getCurrentItem(),
                                1,
                                TaskExecutionManager.getInstance().getCurrentSection());
                        actionCancelItem.execute();

                        return true;
                }
            }
        }
        // Reached for keys other than back and for modes with no case, such as the audio recorder
        // mode, which keep the default back behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
