package com.cyvavik.umovandroid.action.lib;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cyvavik.umovandroid.action.ActionManager;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.view.MessageDialog;
import com.cyvavik.umovandroid.view.ProcessingDialog;

/**
 * An action of a screen: run() holds its work. executeSafety() runs it in the background behind the
 * processing dialog, executeProxy() runs it on the current thread (to chain it from another action).
 * A click on a view that has it as listener runs executeSafety(). It is also a LinkedAction (run()
 * is its doAction()), so the newer screens run it with execute() and it can use constraints and
 * the result; after executeSafety()/executeProxy() the result is carried out in finishActivity().
 */
public abstract class ActionBehavior extends LinkedAction {

	private boolean activityMustBeFinishedAfterAction = false;

	public ActionBehavior(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	public abstract void run();

	@Override
	public void doAction() {
		run();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	public void executeSafety() {
		if (!checkConstraints()) {
			processResult();
			return;
		}
		new ActionManager().executeSafety(activity, this, mustShowProcessingDialog());
	}

	public void executeProxy() {
		if (!checkConstraints()) {
			processResult();
			return;
		}
		new ActionManager().executeProxy(activity, this);
	}

	@Override
	public void onClick(View view) {
		executeSafety();
	}

	public void setActivityMustBeFinishedAfterAction(boolean activityMustBeFinishedAfterAction) {
		this.activityMustBeFinishedAfterAction = activityMustBeFinishedAfterAction;
	}

	/**
	 * Called once the action has run (by ActionManager): carries out what run() left in the
	 * result, then closes the screen when the action asked for it.
	 */
	public void finishActivity() {
		processResult();
	}

	@Override
	protected void onFinished() {
		if (activityMustBeFinishedAfterAction) {
			activity.finish();
		}
	}

	public void changeModeProcessingDialog(final byte mode) {
		final ProcessingDialog processingDialog = getProcessingDialog();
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
