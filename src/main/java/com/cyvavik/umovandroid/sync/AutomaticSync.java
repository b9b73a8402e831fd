/*
 * Runs automatic synchronisation on a fixed timer through a singleton that owns the Timer. Each
 * tick checks that no sync is running and that the foreground screen is the tasks or menu
 * activity. Only then is the sync action posted to that activity's handler.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionAutomaticSync;
import com.cyvavik.umovandroid.view.ActivityMenu;
import com.cyvavik.umovandroid.view.ActivityTasks;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.Timer;
import java.util.TimerTask;

public class AutomaticSync extends TimerTask {

    private static AutomaticSync instance;
    private Timer timer;

    public static AutomaticSync getInstance() {
        if (instance == null) {
            instance = new AutomaticSync();
        }

        return instance;
    }

    private AutomaticSync() {
        super();
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    @Override
    public void run() {
        if (mustSynchronize(SyncController.isSynchronizing(), canSynchronizeAutomatically(ViewController.getCurrentActivity()))) {
            doAutomaticSync();
        }
    }

    public void start(int syncIntervalInMinutes) {
        // Cancels any earlier timer first, so repeated start calls keep a single schedule; an
        // interval of zero or less just stops.
        stop();

        if (syncIntervalInMinutes > 0) {
            long period = getPeriod(syncIntervalInMinutes);
            timer = new Timer();
            // The scheduled task is a new instance, not the singleton, so cancelling this Timer is
            // what stops it.
            timer.schedule(new AutomaticSync(), period, period);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void doAutomaticSync() {
        TTActivityBase currentActivity = (TTActivityBase) ViewController.getCurrentActivity();

        // run executes on the Timer thread, so the action is posted to the handler's thread; the
        // current activity is read again when it runs.
        currentActivity.getHandler().post(new Runnable() {

            @Override
            public void run() {
                new ActionAutomaticSync(ViewController.getCurrentActivity()).executeSafety();
            }
        });
    }

    protected long getPeriod(int syncIntervalInMinutes) {
        // Converts minutes to milliseconds in int arithmetic, for example 5 gives 300000.
        return syncIntervalInMinutes * 60 * 1000;
    }

    protected boolean canSynchronizeAutomatically(Activity currentActivity) {
        return currentActivity instanceof ActivityTasks || currentActivity instanceof ActivityMenu;
    }

    protected boolean mustSynchronize(boolean synchronizing, boolean currentActibityAllowSync) {
        return !synchronizing && currentActibityAllowSync;
    }
}
