/*
 * Builds the check-data screen in one of two modes. loadCollectedDataDetails walks the activity's
 * sections, turns each section's answer keys into items and passes them to a section layout.
 * loadUnfilledItemsDetails lists, per section, the items whose first copy has no answer. Both
 * first empty the static list that getViews() returns and set filledItems, so getViews() and
 * isFilledItems() reflect the last load. The abstract hooks decide where answers, items and field
 * answers come from, and how headings, fields and icons are drawn.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the views of the check-data screens (static getViews()): the data collected in each section
 * of the execution, or the items still unfilled. Subclasses lay the views out and choose where the
 * answers come from (current execution or finished one).
 */
public abstract class DataCheckingService {

	/**
	 * Static, so every instance shares it: a load on any instance empties what an earlier one
	 * built.
	 */
	private static final List<Object> views = new ArrayList<Object>();

	private final Context context;
	private boolean filledItems;

	public DataCheckingService(Context context) {
		this.context = context;
	}

	public static List<Object> getViews() {
		return views;
	}

	protected Context getContext() {
		return context;
	}

	/** True while the collected data is listed, false while the unfilled items are. */
	protected boolean isFilledItems() {
		return filledItems;
	}

	protected MobileParametersService getMobileParametersService() {
		return new MobileParametersService(context);
	}

	public void loadCollectedDataDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
		// The list is cleared and the mode set before the null check, so a null activityTask
		// leaves an empty list in this mode.
		views.clear();
		filledItems = true;
		if (activityTask == null)
			return;
		// Used to tell item-less sections apart: answers filed under this item id belong to no
		// real item.
		long defaultItemId = new SystemParametersService(context).getSystemParameters().getDefaultItemId();
		ItemService itemService = new ItemService(context);
		FieldService fieldService = new FieldService(context);
		for (Section section : new SectionService(context).retrieveSectionsFromActivity(activityTask).getQueryResult()) {
			Map<String, Map<Long, FieldHistorical>> answers = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
			if (answers == null || answers.isEmpty())
				continue;
			List<Item> items = new ArrayList<Item>();
			boolean sectionWithoutItems = true;
			for (String itemKey : answers.keySet()) {
				// Keys have the form "itemId_groupingDuplicateItemId", as
				// FieldHistoricalService.getItemKey builds them; "12_3" gives item 12, copy 3.
				String[] key = itemKey.split("_");
				long itemId = Long.parseLong(key[0]);
				// Stays true only while every key's item id is the default one. With default 5,
				// keys "5_0" keep it true, and adding "7_0" makes it false.
				sectionWithoutItems &= itemId == defaultItemId;
				Item example = new Item();
				example.setId((int) itemId);
				// Every item returned for a key takes that key's copy number, so copies of one
				// item become separate entries.
				for (Item item : getItemsFromDatabaseOrMemory(itemService, itemId, example, section.getId())) {
					item.setGroupingDuplicateItemId(Long.parseLong(key[1]));
					items.add(item);
				}
			}
			// A section whose answers resolve to no item is skipped, and it gets no heading.
			if (items.isEmpty())
				continue;
			List<Field> fields = fieldService.retrieveBySection(section).getQueryResult();
			// The section heading is added before the subclass lays out its fields, so the heading
			// comes first.
			addSectionInformations(section, sectionWithoutItems);
			if (sectionWithoutItems)
				createLayoutSectionWithoutItems(section, items, fields, taskExecutionManager);
			else
				createLayoutSectionWithItems(section, items, fields, taskExecutionManager);
		}
		// Called once, after all sections; it is not reached on the unfilled path or when
		// activityTask is null. The default does nothing.
		collectedDataAdded();
	}

	public void loadUnfilledItemsDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
		views.clear();
		filledItems = false;
		if (activityTask == null)
			return;
		ItemService itemService = new ItemService(context);
		MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);
		// Spans all sections, so the unfilled heading appears once, before the first unfilled
		// item, and not at all when every item is answered.
		boolean titleAdded = false;
		for (Section section : new SectionService(context).retrieveSectionsFromActivity(activityTask).getQueryResult()) {
			Map<String, Map<Long, FieldHistorical>> answers = getSectionFromDatabaseOrMemory(activityHistorical, section, taskExecutionManager);
			boolean sectionAdded = false;
			for (Item item : itemService.retrieveBySection(section).getQueryResult()) {
				// Only the key of copy 0 is checked, so an item counts as filled only through its
				// first copy; null answers leave every item of the section listed.
				if (answers != null && answers.containsKey(FieldHistoricalService.getItemKey(item.getId(), 0)))
					continue;
				if (!titleAdded) {
					addUnfilledItemsInformation(LanguageService.getValue(context, "checkData.unfilledItems"));
					titleAdded = true;
				}
				// Reset per section, so a section gets a heading only if it has at least one
				// unfilled item.
				if (!sectionAdded) {
					addSectionInformations(section, false);
					sectionAdded = true;
				}
				addFieldInformationUnfilledItem(item.getDescription(), getImageItem(multimediaLinksService, item.getUrlIconDownload()));
			}
		}
	}

	/** The answers of the item's fields shown at check data, through addFieldInformationsSection. */
	protected void createFieldLayout(Section section, Item item, List<Field> fields, TaskExecutionManager taskExecutionManager) {
		for (Field field : fields) {
			// Fields not flagged for check data are skipped, as are fields with no answer from
			// getFieldHistoricalFromDatabaseOrMemory.
			if (!field.isShowAtCheckData())
				continue;
			FieldHistorical fieldHistorical = getFieldHistoricalFromDatabaseOrMemory(section, item, field, taskExecutionManager);
			if (fieldHistorical != null)
				addFieldInformationsSection(field, fieldHistorical, taskExecutionManager);
		}
	}

	/** The item's icon when it was downloaded already, else null. */
	protected BitmapDrawable getImageItem(MultimediaLinksService multimediaLinksService, String url) {
		// The media id is taken from the icon's URL and looked up locally; a missing file or a
		// bitmap that fails to decode gives null.
		File file = multimediaLinksService.getFile(multimediaLinksService.extractMultimediaIdFromUrl(url), false, null);
		Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	protected String getFormattedAnswerSectionWithoutItems(Field field, FieldHistorical fieldHistorical) {
		return fieldHistorical.getAnswerText(new DateFormatter());
	}

	/** An audio answer gets a player (addAudioComponentLR); images, documents and videos a thumbnail that opens them. */
	protected void addMediaComponent(Field field, final FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager, LinearLayout container) {
		final String path = fieldHistorical.getMediaAnswerFileNameWithPath();
		// The type is compared without case. If setAnswer fails, the stack trace is printed and
		// the player is still added, without that answer.
		if (Field.TYPE_AUDIO_RECORDER.equalsIgnoreCase(fieldHistorical.getFieldType())) {
			TTAudioRecorder audioRecorder = new TTAudioRecorder(field, taskExecutionManager, true);
			try {
				audioRecorder.setAnswer(path);
			} catch (FieldManipulationException e) {
				e.printStackTrace();
			}
			addAudioComponentLR(audioRecorder, container);
			return;
		}
		ImageView thumbnail = new ImageView(context);
		// The cast applies before doubling: a dimension of 24.5 px gives 24, then a 48 px square.
		int size = (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem) * 2;
		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only images are decoded for the thumbnail; video gets a play icon, and any other type
		// gets the PDF icon.
		if (Field.TYPE_IMAGE.equalsIgnoreCase(fieldHistorical.getFieldType()))
			thumbnail.setImageBitmap(BitmapFactory.decodeFile(path, ImageManager.bitmapOptionToImageButton()));
		else
			thumbnail.setImageResource(Field.TYPE_VIDEO.equalsIgnoreCase(fieldHistorical.getFieldType()) ? R.drawable.icon_play_video : R.drawable.icon_pdf_attached);
		thumbnail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Captures the final path and fieldHistorical; a new MultimediaLinksService is
				// built on each tap.
				new MultimediaLinksService(context).openMultimediaFile(new File(path), fieldHistorical.getFieldDescription(), fieldHistorical.getSubType());
			}
		});
		container.addView(thumbnail);
	}

	/** Type 0: a label or answer; type 1: a heading. */
	protected TextView getTextView(int typeTextView, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setPadding(10, 5, 10, 5);
		// Any type other than 1 keeps the normal weight.
		if (typeTextView == 1)
			textView.setTypeface(null, Typeface.BOLD);
		return textView;
	}

	protected void collectedDataAdded() {
	}

	protected abstract void createLayoutSectionWithoutItems(Section section, List<Item> itemList, List<Field> fieldList, TaskExecutionManager taskExecutionManager);

	protected abstract void createLayoutSectionWithItems(Section section, List<Item> itemList, List<Field> fieldList, TaskExecutionManager taskExecutionManager);

	public abstract Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager);

	protected abstract void addSectionInformations(Section section, boolean sectionWithoutItems);

	protected abstract void addFieldInformationUnfilledItem(String itemDescription, BitmapDrawable imageItem);

	protected abstract void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager);

	protected abstract void addUnfilledItemsInformation(String unfilledItens);

	protected abstract void addAudioComponentLR(TTAudioRecorder audioRecorder, LinearLayout linearLayout);

	public abstract List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long defaultValue, Item item, long sectionId);

	public abstract FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager);

	protected abstract ImageView getCompletedItemIcon(BitmapDrawable imageItem);

	protected abstract ImageView getItemIcon(BitmapDrawable imageItem);
}
