package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;

/**
 * The header of the execution screens: where the agent is (task, activity, section, item of
 * TaskExecutionManager) and the customer's logo, and the title of the material items and fields
 * screens.
 */
public class HeaderService {

	/** Header levels (loadHeaderData): what the header tells, down to. */
	public static final int LEVEL_TASK = 1;
	public static final int LEVEL_ACTIVITY = 2;
	public static final int LEVEL_SECTION = 3;
	public static final int LEVEL_ITEM = 4;

	private final Context context;
	private final TextView headerMessage;
	private final ImageView headerLogo;

	public HeaderService(Context context) {
		this(context, null, null);
	}

	public HeaderService(Context context, TextView headerMessage, ImageView headerLogo) {
		this.context = context;
		this.headerMessage = headerMessage;
		this.headerLogo = headerLogo;
	}

	/** Shows, in the header's views, the execution down to the level (LEVEL_*) and the logo. */
	public void loadHeaderData(int level) {
		if (headerMessage != null) {
			String message = getHeaderMessage(level);
			headerMessage.setText(message);
			headerMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
		if (headerLogo != null) {
			Bitmap logo = getLogo();
			if (logo == null) {
				headerLogo.setVisibility(View.GONE);
			} else {
				headerLogo.setImageBitmap(logo);
				headerLogo.setVisibility(View.VISIBLE);
			}
		}
	}

	/** One line for each level down to the given one: task, activity, section, item. */
	public String getHeaderMessage(int level) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		StringBuilder message = new StringBuilder();
		Task task = taskExecutionManager.getCurrentTask();
		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		Section section = taskExecutionManager.getCurrentSection();
		Item item = taskExecutionManager.getCurrentItem();
		appendLine(message, level >= LEVEL_TASK && task != null ? task.getDescription() : null);
		appendLine(message, level >= LEVEL_ACTIVITY && activityTask != null ? activityTask.getDescription() : null);
		appendLine(message, level >= LEVEL_SECTION && section != null ? section.getDescription() : null);
		appendLine(message, level >= LEVEL_ITEM && item != null ? item.getDescription() : null);
		return message.toString();
	}

	/**
	 * The title of the material items and fields screens: the current section, or the activity
	 * when no section is chosen.
	 */
	public String getTitleForMaterialItemsAndFieldsScreen() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Section section = taskExecutionManager.getCurrentSection();
		if (section != null && !TextUtils.isEmpty(section.getDescription())) {
			return section.getDescription();
		}
		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		return activityTask == null || activityTask.getDescription() == null ? "" : activityTask.getDescription();
	}

	private Bitmap getLogo() {
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		byte[] logo = systemParameters.getLogo2() != null && systemParameters.getLogo2().length > 0 ? systemParameters.getLogo2() : systemParameters.getLogo1();
		return logo == null || logo.length == 0 ? null : BitmapFactory.decodeByteArray(logo, 0, logo.length);
	}

	private static void appendLine(StringBuilder message, String line) {
		if (!TextUtils.isEmpty(line)) {
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append(line);
		}
	}
}
