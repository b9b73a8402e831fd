package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.view.ActivityFields;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fields page of the current item: makes the page's components with the answers already
 * kept for the item, runs the fields' pre expressions and opens the fields screen (the material
 * one when the interface toggle is on). Page 0 going forward starts the item: its fields are split
 * into pages again. A page whose fields are all hidden by expressions is passed over in the
 * direction of the move; past the last page the item is finished as by OK, before the first one
 * the item is left as by cancel.
 */
public class ActionShowFields extends ActionBehavior {

	public static final byte MODE_FORWARD = 1;
	public static final byte MODE_BACKWARD = 2;

	private int page;
	private final byte mode;
	private final boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;

	/**
	 * @param page the page to show, 0 the first
	 * @param mode MODE_FORWARD or MODE_BACKWARD: the way to go on when the page has nothing to show
	 * @param someScreenWasShowed whether a fields page of the item was shown already
	 */
	public ActionShowFields(Activity activity, int page, byte mode, boolean someScreenWasShowed) {
		super(activity, true);
		this.page = page;
		this.mode = mode;
		this.someScreenWasShowed = someScreenWasShowed;
	}

	/** The item was opened from the sections and conference screen, which the fields go back to. */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		FieldsPagesManager pagesManager = FieldsPagesManager.getInstance();
		// The fields screen closes this action's dialog when it comes up, if it is still shown.
		taskExecutionManager.setActionShowFieldsDialog(getProcessingDialog());

		if ((page == 0 && mode == MODE_FORWARD) || pagesManager.getPageCount() == 0) {
			DataResult<Field> fields = new FieldService(activity).retrieveVisibleFieldsBySection(taskExecutionManager.getCurrentSection());
			if (!fields.isOk()) {
				showMessage(fields.getMessage());
				return;
			}
			pagesManager.buildPages(fields.getQueryResult());
		}

		while (true) {
			if (page >= pagesManager.getPageCount()) {
				// Nothing more to show: the item is saved and finished as by OK.
				taskExecutionManager.setCurrentComponents(new ArrayList<TTComponent>());
				new ActionActivityFieldsOk(activity, page, someScreenWasShowed).executeProxy();
				return;
			}
			if (page < 0) {
				new ActionCancelItem(activity, taskExecutionManager.getCurrentItem()).executeProxy();
				return;
			}

			List<TTComponent> components = makeComponents(pagesManager.getPageFields(page));
			taskExecutionManager.setCurrentComponents(components);
			// The answers just loaded are the saved ones: nothing is changed yet.
			pagesManager.clearChanges();

			ExpressionsControllerAndroid expressionsController = ExpressionsControllerAndroid.getInstance(activity);
			expressionsController.setCurrentEditableFieldsIds(getFieldsIds(components));
			ExpressionsFlow expressionsFlow = expressionsController.executePreFieldExpressions();
			if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK) {
				showMessage(expressionsFlow.getMessage());
				return;
			}

			if (hasSomeComponentToShow(components)) {
				if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE) {
					showMessage(expressionsFlow.getMessage());
				}
				showScreen(pagesManager);
				return;
			}
			page += mode == MODE_BACKWARD ? -1 : 1;
		}
	}

	/**
	 * The components of the page's fields, each with the answer kept for the current item (or the
	 * field's default value while it has none).
	 */
	private List<TTComponent> makeComponents(List<Field> fields) {
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		List<TTComponent> components = new ArrayList<TTComponent>();
		for (Field field : fields) {
			// the pages keep their fields: the page's expressions decide anew whether one is hidden
			field.setInvisibleByExpressions(false);
			TTComponent component = ComponentsFactory.getInstance().makeComponent(field, activity);
			FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistoricalFromField(field.getId());
			if (fieldHistorical != null) {
				component.setLastValueSettedByValueExpressions(fieldHistorical.getLastValueSettedByValueExpressions());
				try {
					// A media answer is given back as its file.
					component.setAnswer(fieldHistorical.isMediaAnswer() ? fieldHistorical.getMediaAnswerFileNameWithPath() : fieldHistorical.getValue());
				} catch (Exception e) {
					// A kept answer the component no longer takes (list option removed...) is left
					// out; the field shows empty.
					e.printStackTrace();
				}
			} else if (field.getDefaultValue() != null && field.getDefaultValue().length() > 0) {
				// A field not answered yet starts with the default value the server gives it.
				try {
					component.setAnswer(field.getDefaultValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			components.add(component);
		}
		return components;
	}

	private int[] getFieldsIds(List<TTComponent> components) {
		int[] ids = new int[components.size()];
		for (int i = 0; i < components.size(); i++) {
			ids[i] = components.get(i).getSectionField().getId();
		}
		return ids;
	}

	private boolean hasSomeComponentToShow(List<TTComponent> components) {
		for (TTComponent component : components) {
			if (component.mustShow()) {
				return true;
			}
		}
		return false;
	}

	private void showScreen(FieldsPagesManager pagesManager) {
		boolean hasPreviousPage = pagesManager.hasPreviousPage(page);
		boolean hasNextPage = pagesManager.hasNextPage(page);
		Intent intent;

		if (new FeatureToggleService(activity).getFeatureToggle().isEnableMaterialDesignInterface()) {
			intent = new Intent(activity, com.cyvavik.umovandroid.view.materialdesign.ActivityFields.class);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_CURRENT_PAGE, page);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_HAS_PREVIOUS_PAGE, hasPreviousPage);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_HAS_NEXT_PAGE, hasNextPage);
			int itemIndex = getCurrentItemIndex();
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_HAS_PREVIOUS_ITEM, itemIndex > 0);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_HAS_NEXT_ITEM, itemIndex >= 0 && itemIndex + 1 < getCurrentItemsCount());
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, mustBackToSectionsAndConference);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE,
					pagesManager.hasOnlyOneMultimediaURLFieldOpenInAppOnPage(page));
			// The newest gallery image before the page: photos an outside camera app also puts in
			// the gallery are deleted from it after being answered.
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.ID_EXTRA_LAST_MEDIA_FROM_MEDIA_GALLERY,
					new ImageService(activity).getLastMediaIdFromMediaGallery(activity.getContentResolver()));
			if (activity instanceof com.cyvavik.umovandroid.view.materialdesign.ActivityFields) {
				// The screen already shown takes the new page in onNewIntent.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		} else {
			intent = new Intent(activity, ActivityFields.class);
			intent.putExtra(ActivityFields.ID_EXTRA_CURRENT_PAGE, Integer.valueOf(page));
			intent.putExtra(ActivityFields.ID_EXTRA_HAS_PREVIOUS_PAGE, Boolean.valueOf(hasPreviousPage));
			intent.putExtra(ActivityFields.ID_EXTRA_HAS_NEXT_PAGE, Boolean.valueOf(hasNextPage));
			// Each page is a screen of its own: the page left is closed.
			setActivityMustBeFinishedAfterAction(activity instanceof ActivityFields);
		}
		activity.startActivity(intent);
	}

	/** The position of the current item in the item list being walked, or -1. */
	private int getCurrentItemIndex() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Item currentItem = taskExecutionManager.getCurrentItem();
		DataResult<Item> items = taskExecutionManager.getCurrentItems();
		if (currentItem == null || items == null || items.getQueryResult() == null) {
			return -1;
		}
		for (int i = 0; i < items.getQueryResult().size(); i++) {
			if (items.getQueryResult().get(i).getId() == currentItem.getId()) {
				return i;
			}
		}
		return -1;
	}

	private int getCurrentItemsCount() {
		DataResult<Item> items = TaskExecutionManager.getInstance().getCurrentItems();
		return items == null || items.getQueryResult() == null ? 0 : items.getQueryResult().size();
	}
}
