/*
 * An OK dialog whose OK or Back reports the sync outcome to the listener through onSyncEnd, then
 * calls finishActivity on the listener's action behavior when one exists; a null listener makes
 * both steps do nothing.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;

import com.cyvavik.umovandroid.sync.SyncListener;

public class SyncMessageDialog extends MessageDialog {

	public SyncMessageDialog(Context ctx, String message, final SyncListener syncListener, final boolean connectionOk, final boolean serverOk) {
		super(ctx, message, new Runnable() {
			public void run() {
				if (syncListener != null) {
					syncListener.onSyncEnd(connectionOk, serverOk);
					if (syncListener.getActionBehavior() != null) {
						syncListener.getActionBehavior().finishActivity();
					}
				}
			}
		});
	}
}
