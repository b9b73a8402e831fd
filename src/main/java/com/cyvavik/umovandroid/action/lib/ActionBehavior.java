package com.cyvavik.umovandroid.action.lib;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cyvavik.umovandroid.action.ActionManager;
import com.cyvavik.umovandroid.view.MessageDialog;
import com.cyvavik.umovandroid.view.ProcessingDialog;

/**
 * An action of a screen: run() holds its work. executeSafety() runs it in the background behind the
 * processing dialog, executeProxy() runs it on the current thread (to chain it from another action).
 * A click on a view that has it as listener runs executeSafety().
 */
public abstract class ActionBehavior implements View.OnClickListener {

	protected Activity activity;

	private final boolean showProcessingDialog;

	private boolean activityMustBeFinishedAfterAction = false;

	public ActionBehavior(Activity activity, boolean showProcessingDialog) {
		this.activity = activity;
		this.showProcessingDialog = showProcessingDialog;
	}

	public abstract void run();

	public void executeSafety() {
		new ActionManager().executeSafety(activity, this, showProcessingDialog);
	}

	public void executeProxy() {
		new ActionManager().executeProxy(activity, this);
	}

	@Override
	public void onClick(View view) {
		executeSafety();
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean mustShowProcessingDialog() {
		return showProcessingDialog;
	}

	public void setActivityMustBeFinishedAfterAction(boolean activityMustBeFinishedAfterAction) {
		this.activityMustBeFinishedAfterAction = activityMustBeFinishedAfterAction;
	}

	/**
	 * Called once the action has run: closes the screen when the action asked for it.
	 */
	public void finishActivity() {
		if (activityMustBeFinishedAfterAction) {
			activity.finish();
		}
	}

	public ProcessingDialog getProcessingDialog() {
		return ActionManager.getProcessingDialog();
	}

	public void changeModeProcessingDialog(final byte mode) {
		final ProcessingDialog processingDialog = ActionManager.getProcessingDialog();
		if (processingDialog != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					processingDialog.setMode(mode);
				}
			});
		}
	}

	public void showMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new MessageDialog(activity, message).show();
			}
		});
	}

	public void showMessage(final String message, final Runnable onOk) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new MessageDialog(activity, message, onOk).show();
			}
		});
	}

	public void showMessage(final String message, final ActionBehavior nextOnOk) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new MessageDialog(activity, message, MessageDialog.BUTTONS_MODE_OK, nextOnOk).show();
			}
		});
	}

	public void showConfirmMessage(String message) {
		showConfirmMessage(message, null, null);
	}

	/**
	 * A Yes/No question (MessageDialog): the answer runs onConfirmMessageYes() or
	 * onConfirmMessageNo() in the background, then finishActivity(). Null labels keep Yes and No.
	 */
	public void showConfirmMessage(final String message, final String yesLabel, final String noLabel) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				MessageDialog dialog = new MessageDialog(activity, message, MessageDialog.BUTTONS_MODE_YES_NO, ActionBehavior.this);
				dialog.show();
				if (yesLabel != null)
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(yesLabel);
				if (noLabel != null)
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(noLabel);
			}
		});
	}

	public void onConfirmMessageYes() {
	}

	public void onConfirmMessageNo() {
	}

	public void showAlertList(List<?> items, String title, boolean cancelable) {
		showAlertList(items, title, cancelable, false);
	}

	/**
	 * A list to pick from; the choice runs onSelectItemAlertList(item, position) in the background.
	 */
	public void showAlertList(final List<?> items, final String title, final boolean cancelable, final boolean showProcessingDialogOnSelect) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity, android.R.layout.select_dialog_item, items.toArray());
				new AlertDialog.Builder(activity).setTitle(title).setCancelable(cancelable)
						.setAdapter(adapter, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int which) {
								new ActionManager().executeSafety(activity, new Runnable() {
									public void run() {
										onSelectItemAlertList(items.get(which), which);
									}
								}, showProcessingDialogOnSelect, ActionBehavior.this);
							}
						}).show();
			}
		});
	}

	protected void onSelectItemAlertList(Object item, int position) {
	}
}
