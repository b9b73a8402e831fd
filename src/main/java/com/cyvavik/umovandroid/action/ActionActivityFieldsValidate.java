package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the fields page being shown (each answer valid, mandatory fields answered, no field
 * holding the user on the screen, the fields' post expressions), saves its answers as the current
 * item's field historicals and then runs flow(), which the subclasses define (next page, OK...).
 * A warning expression shows its message and then goes on; a blocking one stops here.
 */
public abstract class ActionActivityFieldsValidate extends ActionBehavior {

	protected int currentPage;

	public ActionActivityFieldsValidate(Activity activity, int currentPage) {
		super(activity, true);
		this.currentPage = currentPage;
	}

	/** What to do once the page is valid and saved. */
	protected abstract void flow();

	@Override
	public void run() {
		List<TTComponent> components = TaskExecutionManager.getInstance().getCurrentComponents();
		if (components == null) {
			components = new ArrayList<TTComponent>();
		}

		String problem = validateComponents(components);
		if (problem != null) {
			showMessage(problem);
			return;
		}

		ExpressionsFlow expressionsFlow = mustExecutePostFieldExpressions()
				? ExpressionsControllerAndroid.getInstance(activity).executePostFieldExpressions()
				: new ExpressionsFlow(ExpressionsFlow.FLOW_CONTINUE, "");
		if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK) {
			showMessage(expressionsFlow.getMessage());
			return;
		}

		saveComponents(components);

		if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE) {
			showMessage(expressionsFlow.getMessage(), new Runnable() {
				@Override
				public void run() {
					new ActionManager().executeSafety(activity, new Runnable() {
						@Override
						public void run() {
							flow();
						}
					}, true, ActionActivityFieldsValidate.this);
				}
			});
		} else {
			flow();
		}
	}

	/** False where leaving the page must not run the fields' post expressions (going back). */
	protected boolean mustExecutePostFieldExpressions() {
		return true;
	}

	/**
	 * The message of the first field that cannot be saved as it is, or null when every one can.
	 */
	protected String validateComponents(List<TTComponent> components) {
		for (TTComponent component : components) {
			component.onEditingEnded();
		}
		for (TTComponent component : components) {
			String fieldDescription = component.getSectionField().getDescription();
			if (component.isMustBlockExitFromFieldsScreen()) {
				return component.getBlockExitFromFieldsScreenMessage();
			}
			if (!component.hasValidContent()) {
				return LanguageService.getValue(activity, "message.fieldWithInvalidValue", fieldDescription);
			}
			if (component.mustShow() && component.isEditable() && !component.getSectionField().isAcceptNull() && !component.hasAnswer()) {
				return LanguageService.getValue(activity, "message.mandatoryFieldNotFilled", fieldDescription);
			}
		}
		return null;
	}

	/**
	 * Keeps each answer as a field historical of the current item and section.
	 */
	protected void saveComponents(List<TTComponent> components) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		for (TTComponent component : components) {
			fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentSection());
		}
		FieldsPagesManager.getInstance().clearChanges();
	}
}
