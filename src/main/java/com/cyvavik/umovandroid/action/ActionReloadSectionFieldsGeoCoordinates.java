/*
 * Captures a fresh GPS position for the current section fields before they are saved or the next
 * fields page is shown. doAction clears the stored coordinates, requests a new position and blocks
 * the calling thread until it arrives or a timeout passes; with coordinates it records the
 * exhibition time, reruns the expressions of the linear-distance fields and then hands over to the
 * action passed in, otherwise it shows a location-not-found message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.geoposition.SectionFieldsGeoPositionRequester;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.GPSUtils;

import java.util.Date;
import java.util.List;

public class ActionReloadSectionFieldsGeoCoordinates extends LinkedAction {

    private final SectionFieldsGeoPositionRequester sectionFieldsGeopositionRequester;
    private final TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

    private final LinkedAction saveFieldsOrNextFieldsPageAction;
    private final GPSUtils gpsUtils;
    private final List<TTComponent> linearDistanceComponentsWithAnswer;

    public ActionReloadSectionFieldsGeoCoordinates(Activity activity, List<TTComponent> linearDistanceComponentsWithAnswer, LinkedAction saveFieldsOrNextFieldsPageAction) {
        super(activity);
        this.linearDistanceComponentsWithAnswer = linearDistanceComponentsWithAnswer;
        sectionFieldsGeopositionRequester = new SectionFieldsGeoPositionRequester(getActivity(), taskExecutionManager);
        this.saveFieldsOrNextFieldsPageAction = saveFieldsOrNextFieldsPageAction;
        this.gpsUtils = new GPSUtils(getActivity());
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {
        loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds();
        if (TaskExecutionManager.getInstance().getSectionFieldsGeoCoordinates() == null) {
            getResult().setMessage(getActivity().getString(R.string.gps_location_not_found_this_field));
        } else {
            taskExecutionManager.setDateTimeLastSectionFieldsPageScreenExhibition(new Date().getTime());
            executeLinearDistanceExpressions();
            getResult().setNextAction(saveFieldsOrNextFieldsPageAction);
        }
    }

    private void executeLinearDistanceExpressions() {
        // Ids are written with a pre-incremented index starting at -1, so three components fill
        // positions 0, 1 and 2; an empty list gives an empty array.
        long[] linearDistanceFieldsIds = new long[linearDistanceComponentsWithAnswer.size()];
        int index = -1;
        for(TTComponent linearDistanceComponent : linearDistanceComponentsWithAnswer){
            linearDistanceFieldsIds[++index] = linearDistanceComponent.getSectionField().getId();
        }
        ExpressionsControllerAndroid expressionsController = ExpressionsControllerAndroid.getInstance(getActivity());
        expressionsController.setCurrentEditableFieldsIds(linearDistanceFieldsIds, taskExecutionManager);
        expressionsController.executePreFieldExpressions(taskExecutionManager);
    }

    private void loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds() {
        // Clearing first makes the null check in doAction reflect only this capture, not an
        // earlier one.
        sectionFieldsGeopositionRequester.clearCurrentSectionFieldsGeoCoordinates();
        boolean canRequest = sectionFieldsGeopositionRequester.requestGeoPosition(getProcessingDialog());

        if (canRequest) {
            synchronized (sectionFieldsGeopositionRequester) {
                try {
                    // Checked while holding the monitor so a position that already arrived skips
                    // the wait; otherwise the thread waits for at most the GPS timeout or until
                    // the requester is notified.
                    if (taskExecutionManager.getSectionFieldsGeoCoordinates() == null) {
                        sectionFieldsGeopositionRequester.wait(this.gpsUtils.getWaitGeoCoordinatesCaptureTimeOut());
                    }
                } catch (InterruptedException e) {
                    // An interrupt just ends the wait; doAction then decides by whether
                    // coordinates were stored.
                    e.printStackTrace();
                }
            }
        }
    }
}
