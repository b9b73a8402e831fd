package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.action.constraint.ActionConstraintResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of the newer screens. doAction() holds its work and leaves what follows in
 * getResult(): a message, an intent, a list, the next action, closing the screen. Its constraints
 * are checked first; a failed one stops it with its message and runs its redirection action.
 * execute() runs it in the background behind the processing dialog, executeOnCurrentThread() on
 * the calling thread; the result is carried out on the UI thread afterwards.
 */
public abstract class LinkedAction implements View.OnClickListener {

	private static final String TAG = "uMov";

	protected Activity activity;

	private final boolean showProcessingDialog;

	private final List<ActionConstraint> constraints = new ArrayList<ActionConstraint>();

	private LinkedActionResult result = new LinkedActionResult();

	private ProcessingDialog processingDialog;

	private boolean running = false;

	public LinkedAction(Activity activity) {
		this(activity, true);
	}

	public LinkedAction(Activity activity, boolean showProcessingDialog) {
		this.activity = activity;
		this.showProcessingDialog = showProcessingDialog;
	}

	public abstract void doAction();

	/**
	 * Called when doAction() fails, to take back what it already did.
	 */
	public abstract void undoAction();

	/**
	 * Called right before doAction(), to keep what undoAction() needs.
	 */
	public abstract void saveStateForRestore();

	public Activity getActivity() {
		return activity;
	}

	public boolean mustShowProcessingDialog() {
		return showProcessingDialog;
	}

	public LinkedActionResult getResult() {
		return result;
	}

	public void addConstraint(ActionConstraint constraint) {
		constraints.add(constraint);
	}

	public ProcessingDialog getProcessingDialog() {
		return processingDialog != null ? processingDialog : ActionManager.getProcessingDialog();
	}

	@Override
	public void onClick(View view) {
		execute();
	}

	/**
	 * Runs the action in the background (behind the processing dialog when asked for), then carries
	 * out its result on the UI thread. A second call while it runs is ignored.
	 */
	public void execute() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Started from inside another action's work: the dialog and the task start on the UI
			// thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					execute();
				}
			});
			return;
		}
		if (running) {
			return;
		}
		running = true;
		final ProcessingDialog dialog = showProcessingDialog ? new ProcessingDialog(activity) : null;
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				processingDialog = dialog;
				if (dialog != null && !activity.isFinishing()) {
					dialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				performAction();
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i(TAG, "Dismiss Dialog Error: " + e);
					}
				}
				processingDialog = null;
				running = false;
				processResult();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Runs the action on the calling thread (to chain it inside another action), then its result.
	 */
	public void executeOnCurrentThread() {
		performAction();
		processResult();
	}

	/**
	 * The classic screens' name for execute() (ActionBehavior runs it through ActionManager).
	 */
	public void executeSafety() {
		execute();
	}

	/**
	 * The classic screens' name for executeOnCurrentThread() (ActionBehavior runs it through
	 * ActionManager).
	 */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	/**
	 * Runs another action as part of this one, on the current thread.
	 */
	public void executeProxyAction(LinkedAction action) {
		action.executeOnCurrentThread();
	}

	/**
	 * Checks the constraints. On the first failure the result holds its message and its
	 * redirection action, and false comes back.
	 */
	protected boolean checkConstraints() {
		for (ActionConstraint constraint : constraints) {
			ActionConstraintResult constraintResult = constraint.validate(this);
			if (constraintResult != null && !constraintResult.isValid()) {
				result = new LinkedActionResult();
				if (constraintResult.getMessage() != null) {
					result.setMessage(constraintResult.getMessage());
				}
				result.setNextAction(constraintResult.getRedirectionAction());
				return false;
			}
		}
		return true;
	}

	/**
	 * Constraints, then saveStateForRestore() and doAction(); a failure of doAction() runs
	 * undoAction() and goes on up.
	 */
	protected void performAction() {
		result = new LinkedActionResult();
		if (!checkConstraints()) {
			return;
		}
		saveStateForRestore();
		try {
			doAction();
		} catch (RuntimeException e) {
			Log.e(TAG, "Action " + getClass().getSimpleName() + " failed", e);
			undoAction();
			throw e;
		}
	}

	/**
	 * Carries out the result on the UI thread: the message first (its callback may still change the
	 * result), then the list, the intent, closing the screen and the next action.
	 */
	protected void processResult() {
		runOnUiThread(new Runnable() {
			public void run() {
				final LinkedActionResult current = result;
				ActionMessage message = current.getMessage();
				if (message != null && !activity.isFinishing()) {
					showResultMessage(message, new Runnable() {
						public void run() {
							carryOut(current);
						}
					});
				} else {
					carryOut(current);
				}
			}
		});
	}

	private void carryOut(LinkedActionResult current) {
		if (current.getBaseAdapter() != null && !activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle(current.getBaseAdapterTitle())
					.setCancelable(current.isBaseAdapterCancelable())
					.setAdapter(current.getBaseAdapter(), null).show();
		}
		if (current.getIntent() != null) {
			activity.startActivity(current.getIntent());
		}
		if (current.isFinishActivity()) {
			activity.finish();
		}
		LinkedAction nextAction = current.getNextAction();
		if (result == current) {
			result = new LinkedActionResult();
		}
		onFinished();
		if (nextAction != null) {
			nextAction.execute();
		}
	}

	/**
	 * Called on the UI thread once the result has been carried out.
	 */
	protected void onFinished() {
	}

	private void showResultMessage(final ActionMessage message, final Runnable afterDismiss) {
		String title = message.getTitle() != null ? message.getTitle() : LanguageService.getValue(activity, "general.message");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message.getText());
		final boolean[] answered = new boolean[1];
		if (message.getType() == ActionMessageType.CONFIRMATION) {
			builder.setPositiveButton(LanguageService.getValue(activity, "general.yes"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					answered[0] = true;
					dismissed(message, true, afterDismiss);
				}
			});
			builder.setNegativeButton(LanguageService.getValue(activity, "general.no"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					answered[0] = true;
					dismissed(message, false, afterDismiss);
				}
			});
		} else {
			builder.setPositiveButton(LanguageService.getValue(activity, "general.ok"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					answered[0] = true;
					dismissed(message, true, afterDismiss);
				}
			});
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (!answered[0]) {
					answered[0] = true;
					// Back on a plain message counts as read; on a question, as No.
					dismissed(message, message.getType() != ActionMessageType.CONFIRMATION, afterDismiss);
				}
			}
		});
		builder.show();
	}

	private void dismissed(ActionMessage message, boolean confirmed, Runnable afterDismiss) {
		if (message.getCallback() != null) {
			message.getCallback().onMessageDismissed(confirmed);
		}
		afterDismiss.run();
	}

	private void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			activity.runOnUiThread(runnable);
		}
	}
}
