/*
 * Builds an AlertDialog with localized buttons in one of two modes: a single OK button, or Yes and
 * No. OK runs the ActionBehavior's executeSafety if one was given, otherwise the Runnable. Yes and
 * No wrap the behavior's confirm callbacks in a Runnable passed to ActionManager.executeSafety.
 * Back maps to OK or No by mode, so each mode has a defined outcome for Back.
 */
package com.cyvavik.umovandroid.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cyvavik.umovandroid.action.ActionManager;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;

public class MessageDialog extends AlertDialog {

    /**
     * Any other byte adds no buttons in initButtons and gives Back no handler of its own.
     */
    public static final byte BUTTONS_MODE_YES_NO = 1;
    public static final byte BUTTONS_MODE_OK = 2;
    private Context context;
    private ActionBehavior actionBehavior;
    private byte buttonsMode;
    /**
     * Only used when actionBehavior is null.
     */
    private Runnable runnable;

    private MessageDialog(Context context, String title, String message, byte buttonsMode, Runnable runnable, ActionBehavior actionBehavior) {
        super(context);
        this.context = context;
        this.buttonsMode = buttonsMode;
        this.runnable = runnable;
        this.actionBehavior = actionBehavior;

        // A null title falls back to the localized general message title.
        if (title == null) {
            setTitle(LanguageService.getValue(context, "general.message"));
        } else {
            setTitle(title);
        }

        setMessage(message);
        initButtons();
    }

    public MessageDialog(Context ctx, String title, String message) {
        this(ctx, title, message, BUTTONS_MODE_OK, null, null);
    }

    public MessageDialog(Context ctx, String message) {
        this(ctx, null, message, BUTTONS_MODE_OK, null, null);
    }

    public MessageDialog(Context ctx, String message, Runnable r) {
        this(ctx, null, message, BUTTONS_MODE_OK, r, null);
    }

    /**
     * The only public constructor that can select yes/no mode; with a null behavior, Yes and No
     * just close the dialog.
     */
    public MessageDialog(Context ctx, String message, byte buttonsMode, ActionBehavior actionBehavior) {
        this(ctx, null, message, buttonsMode, null, actionBehavior);
    }

    private void initButtons() {
        if (buttonsMode == BUTTONS_MODE_OK) {
            // OK mode uses the neutral button slot.
            setButton(AlertDialog.BUTTON_NEUTRAL, LanguageService.getValue(context, "general.ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onClickOk();
                }
            });
        } else if (buttonsMode == BUTTONS_MODE_YES_NO) {
            setButton(AlertDialog.BUTTON_POSITIVE, LanguageService.getValue(context, "general.yes"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onClickYes();
                }
            });
            setButton(AlertDialog.BUTTON_NEGATIVE, LanguageService.getValue(context, "general.no"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onClickNo();
                }
            });
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                break;
        }
        // Even after onClickBack runs, the key is still passed to super, so the dialog's default
        // Back handling follows.
        return super.onKeyDown(keyCode, event);
    }

    private void onClickYes() {
        if (actionBehavior != null) {
            ActionManager manager = new ActionManager();

            // The behavior's own mustShowProcessingDialog flag and the behavior itself go to
            // ActionManager along with the wrapped callback.
            manager.executeSafety(context, new Runnable() {
                public void run() {
                    actionBehavior.onConfirmMessageYes();
                }
            }, actionBehavior.mustShowProcessingDialog(), actionBehavior
            );
        }
    }

    private void onClickNo() {
        if (actionBehavior != null) {
            ActionManager manager = new ActionManager();

            manager.executeSafety(context, new Runnable() {
                public void run() {
                    actionBehavior.onConfirmMessageNo();
                }
            }, actionBehavior.mustShowProcessingDialog(), actionBehavior);
        }
    }

    /**
     * The behavior takes priority over the runnable; no constructor sets both, so at most one of
     * them runs.
     */
    private void onClickOk() {
        if (actionBehavior != null) {
            actionBehavior.executeSafety();
        } else if (runnable != null) {
            runnable.run();
        }
    }

    private void onClickBack() {
        // In yes/no mode Back counts as No.
        if ((buttonsMode == BUTTONS_MODE_OK)) {
            onClickOk();
        } else if ((buttonsMode == BUTTONS_MODE_YES_NO)) {
            onClickNo();
        }
    }
}
