/*
 * Opens an image field for capture or review. With no stored answer outside data-checking mode it
 * goes straight to capture. Otherwise it posts a dialog with the stored image through the
 * TTActivityBase handler, so that branch needs a TTActivityBase activity. Back drops the bitmap.
 * Delete, offered only outside data checking, clears the answer and restarts capture, so the user
 * retakes in one step.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class ActionTTImagePhotoButton extends ActionBehavior{
	private TTComponent component;
	private boolean dataChecking;
	/**
	 * Decoded bitmap kept only while the dialog is open; releaseImage clears it so the memory can
	 * be reclaimed.
	 */
	private Bitmap image = null;

	public ActionTTImagePhotoButton(Activity activity, TTComponent component, boolean dataChecking){
		super(activity, true);
		this.component = component;
		this.dataChecking = dataChecking;
	}
	
	public void run(){
		// Exibe imagem caso dataChecking seja verdadeiro ou jah exista uma foto armazenada.
		if(component.getAnswer() == null && !dataChecking){
			executeFlow();
		}else{
			((TTActivityBase)activity).getHandler().post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert  = new AlertDialog.Builder(activity);
					ImageView imageView = new ImageView(activity);
					// The answer is encoded image bytes or, for drawings and newer photos, the image file's path.
					Object answer = component.getAnswer();
					// A null answer, reachable only when dataChecking is true, decodes nothing and
					// the dialog shows whatever image holds, null after a release.
					if(answer instanceof byte[])
						image = BitmapFactory.decodeByteArray((byte[]) answer, 0, ((byte[]) answer).length);
					else if(answer != null)
						image = BitmapFactory.decodeFile(answer.toString());
					imageView.setImageBitmap(image);
					alert.setView(imageView);
					alert.setCancelable(false);
					alert.setPositiveButton(LanguageService.getValue(activity, "general.back"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							releaseImage();
						}
					});
					if(!dataChecking){
						alert.setNegativeButton(LanguageService.getValue(activity, "general.delete"), new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int whichButton){
								// A failed setAnswer is ignored, so the bitmap release and the new
								// capture still run.
								try{
									component.setAnswer(null);
								}catch(FieldManipulationException e){
								}
								releaseImage();
								executeFlow();
							}
						});
					}
					alert.create().show();
				}
			});
		}
	}
	
	private void releaseImage(){
		image = null;
		System.gc();
	}
	
	private void executeFlow(){
		// Input method 3 is drawing; anything else uses the camera
		if(component.getSectionField().getInputMethod() == 3)
			openDrawActivity();
		else
			openCamera();
	}
	
	private void openDrawActivity(){
		new ActionOpenNewDraw(activity, component.getSectionField().getId(), true).executeProxy();
	}
	
	private void openCamera(){
		new ActionOpenCamera(activity, component.getSectionField().getId()).executeProxy();
	}

}
