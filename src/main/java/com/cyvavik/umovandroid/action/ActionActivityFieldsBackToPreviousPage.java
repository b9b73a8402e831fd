package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * "Previous" of the material fields screen: what was answered on the page is kept (answers that
 * can be saved, without asking for the mandatory ones yet), then the previous page is shown on
 * the same screen.
 */
public class ActionActivityFieldsBackToPreviousPage extends ActionActivityFieldsValidate {

	private boolean mustBackToSectionsAndConference;
	private List<TTComponent> mediaComponents = new ArrayList<TTComponent>();

	public ActionActivityFieldsBackToPreviousPage(Activity activity, int currentPage) {
		super(activity, currentPage);
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/** The media components of the page (their answers are files, kept like the others). */
	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents == null ? new ArrayList<TTComponent>() : mediaComponents;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	/** Going back only refuses answers that cannot be saved; mandatory ones are asked later. */
	@Override
	protected String validateComponents(List<TTComponent> components) {
		for (TTComponent component : components) {
			component.onEditingEnded();
			if (!component.hasValidContent()) {
				return com.cyvavik.umovandroid.service.LanguageService.getValue(activity, "message.fieldWithInvalidValue", component.getSectionField().getDescription());
			}
		}
		return null;
	}

	@Override
	protected boolean mustExecutePostFieldExpressions() {
		return false;
	}

	@Override
	protected void flow() {
		ActionShowFields actionShowFields = new ActionShowFields(activity, currentPage - 1, ActionShowFields.MODE_BACKWARD, true);
		actionShowFields.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionShowFields.executeProxy();
	}
}
