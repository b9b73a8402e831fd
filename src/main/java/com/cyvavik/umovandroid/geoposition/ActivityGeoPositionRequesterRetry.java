/*
 * Requests a geoposition for an activity task while showing a GPS processing dialog, then moves
 * task finalization on to the next step. A failure runs ActionFinalizeActivityTask3GPSCheck, and
 * success runs ActionFinalizeActivityTask4PostConfirmation. Each callback lets the superclass
 * handle the result first, then posts the dialog dismissal, then starts the next action. The
 * context is cast both to Activity and to TTActivityBase, so it has to be both.
 */
package com.cyvavik.umovandroid.geoposition;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask3GPSCheck;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask4PostConfirmation;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class ActivityGeoPositionRequesterRetry extends
		ActivityTaskGeoPositionRequester {

	/**
	 * Assigned only inside the runnable posted by showProcessingDialog.
	 */
	private ProcessingDialog processingDialog;

	public ActivityGeoPositionRequesterRetry(Task task, ActivityHistorical activity, Context context){
		super(task, activity, context);
	}
	
	@Override
	public void requestGeoPosition() {
		// The dialog is posted before the superclass starts the request.
		this.showProcessingDialog();
		super.requestGeoPosition();
	}

	@Override
	protected void onFail(String errorMessage, Throwable e) {
		// The superclass handles the failure first, and only then do the dialog dismissal and the
		// GPS check step follow.
		super.onFail(errorMessage, e);
		this.dismissProcessingDialog();
		ActionFinalizeActivityTask3GPSCheck actionFinalizeActivityTask3GPSCheck = new ActionFinalizeActivityTask3GPSCheck ((Activity)context);
		actionFinalizeActivityTask3GPSCheck.executeProxy();
	}

	@Override
	protected void onGetGeocoordinates(double latitude, double longitude, String observation) {
		super.onGetGeocoordinates(latitude, longitude, observation);
		this.dismissProcessingDialog();
		ActionFinalizeActivityTask4PostConfirmation actionPostConfirmation1 = new ActionFinalizeActivityTask4PostConfirmation((Activity)context);
		actionPostConfirmation1.executeProxy();
	}
	
	/**
	 * Dialog creation is posted to the activity's handler instead of running on the calling
	 * thread.
	 */
	private void showProcessingDialog(){
		((TTActivityBase)context).getHandler().post(new Runnable() {
			@Override
			public void run() {
				processingDialog = new ProcessingDialog(context);
				processingDialog.setMode(ProcessingDialog.MODE_GPS);
				processingDialog.show();
			}
		});
	}
	
	private void dismissProcessingDialog(){
		((TTActivityBase)context).getHandler().post(new Runnable() {
			@Override
			public void run() {
				processingDialog.dismiss();
			}
		});
	}
	
}
