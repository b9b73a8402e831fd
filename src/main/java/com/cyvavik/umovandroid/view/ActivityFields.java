/*
 * Shows one page of the current section's fields and wires the navigation buttons for that page.
 * The views come from TTComponent objects supplied by TaskExecutionManager. Intent extras give the
 * page number and say whether a previous and a next page exist; these pick back or cancel, and
 * forward or finish. Each choice is bound to an action object. Answers are saved in the
 * instance-state bundle keyed by field id and restored into the same components. Results from
 * other screens return through onActivityResult, with the field id as the request code.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBack;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNext;
import com.cyvavik.umovandroid.action.ActionActivityFieldsOk;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTGeoCoordinateNew;
import com.cyvavik.umovandroid.error.ImageTooLargeException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.List;

public class ActivityFields extends TTActivity {
	
	public static final String ID_EXTRA_CURRENT_PAGE = "com.cyvavik.umovandroid.view.CurrentPage";
	public static final String ID_EXTRA_FIELDS = "com.cyvavik.umovandroid.view.Fields";
	public static final String ID_EXTRA_HAS_NEXT_PAGE = "com.cyvavik.umovandroid.view.HasNextPage";
	public static final String ID_EXTRA_HAS_PREVIOUS_PAGE = "com.cyvavik.umovandroid.view.HasPreviousPage";
	
	public static final int ID_MAIN_LINEAR_LAYOUT = 1;
	public static final int ID_MAIN_SCROLL_VIEW = 2;
	public static final int ID_LINEAR_LAYOUT = 3;

	/**
	 * Set in onCreate from TaskExecutionManager; saving, restoring and result handling all walk
	 * this list.
	 */
	private List<TTComponent> components;
	private int currentPage;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Each answer is keyed by its field id in decimal, e.g. field 42 under "42". Media answers
		// are stored as bytes, all others as Strings.
		for (TTComponent component : components) {
			if (component.isMediaType()) {
				outState.putByteArray(String.valueOf(component.getSectionField().getId()), component.getAnswerBytes());
			} else {
				// The cast requires non-media answers to be Strings, or saving throws.
				outState.putString(String.valueOf(component.getSectionField().getId()), (String) component.getAnswer());
			}
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onCreate, so components is already set when the loop runs.
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			for (TTComponent component : components) {
				try {
					String key = String.valueOf(component.getSectionField().getId());
					if (component.isMediaType()) {
						// A key missing from the bundle yields null, which is set as the answer.
						component.setAnswer(savedInstanceState.getByteArray(key));
					} else {
						component.setAnswer(savedInstanceState.getString(key));
					}
				} catch (FieldManipulationException e) {
					// A component that rejects its answer is only logged; the loop goes on with
					// the next one.
					e.printStackTrace();
				}
			}
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_field);
		
		setUpTitle();
		
		LinearLayout mainLinearLayout = (LinearLayout)findViewById( R.id.activityField_mainLinearLayout);
		
		components = TaskExecutionManager.getInstance().getCurrentComponents();
		
		// The extra must be an Integer; a missing one fails on unboxing.
		currentPage = (Integer) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_PAGE);
		
		for(int i = 0 ; i < components.size() ; i++) {
			View currentView;
			
			// somente a primeiro campo eh focado
			if(i == 0 && components.get(i).getSectionField().isEditable()) {
				currentView = components.get(i).createView(this, true);
			} else {
				currentView = components.get(i).createView(this, false);
			}
			mainLinearLayout.addView(currentView);
			// a field that an expression hid keeps its component (and answer) but is not shown
			if (!components.get(i).mustShow())
				currentView.setVisibility(View.GONE);
		}
		
		// Buttons are set up after all views exist, and the intent extras are read again there.
		manageButtons();
	}
	
	/**
	 * Faz o tratamento do botoes de navegacao
	 */
	private void manageButtons() {
		// Both flags must be present in the intent, as unboxing a missing one throws.
		boolean hasPreviousPage = (Boolean) getIntent().getSerializableExtra(ID_EXTRA_HAS_PREVIOUS_PAGE);
		boolean hasNextPage = (Boolean) getIntent().getSerializableExtra(ID_EXTRA_HAS_NEXT_PAGE);

		if (hasPreviousPage) {
			Button backButton = (Button)findViewById(R.id.activityField_back);
			backButton.setVisibility(Button.VISIBLE);
			backButton.setText(LanguageService.getValue(this, "general.back").toUpperCase());
			// The action object itself is the click listener and carries the current page number.
			backButton.setOnClickListener(new ActionActivityFieldsBack(this, currentPage));
		} else {
			Button cancelButton = (Button)findViewById(R.id.activityField_cancel);
			cancelButton.setVisibility(Button.VISIBLE);
			cancelButton.setText(LanguageService.getValue(this, "general.cancel").toUpperCase());
			// On the first page Cancel stands in for Back and cancels the current item.
			cancelButton.setOnClickListener(new ActionCancelItem(this, TaskExecutionManager.getInstance().getCurrentItem()));
		}
		
		if (hasNextPage) {
			Button forwardButton = (Button)findViewById(R.id.activityField_forward);
			forwardButton.setVisibility(Button.VISIBLE);
			forwardButton.setText(LanguageService.getValue(this, "criteriaSectionActivity.action.go").toUpperCase());
			forwardButton.setOnClickListener(new ActionActivityFieldsNext(this, currentPage, true));
		} else {
			Button finishButton = (Button)findViewById(R.id.activityField_finish);
			finishButton.setVisibility(Button.VISIBLE);
			
			// Finish label: accelerated with another section gives OK with an item list, else the
			// go label; accelerated on the last section gives OK or "finalize activity"; otherwise
			// OK.
			if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()) {
				if (new SectionService(this).hasNextSection(TaskExecutionManager.getInstance().getCurrentSection())) {
					if (TaskExecutionManager.getInstance().isUsingItemList()) {
						finishButton.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
					} else {
						finishButton.setText(LanguageService.getValue(this, "criteriaSectionActivity.action.go").toUpperCase());
					}
				} else {
					if (TaskExecutionManager.getInstance().isUsingItemList()) {
						finishButton.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
					} else {
						finishButton.setText(LanguageService.getValue(this, "general.finalizeActivity").toUpperCase());
					}
				}
			} else {
				finishButton.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
			}
			// Whatever its label, the finish button runs ActionActivityFieldsOk for this page.
			finishButton.setOnClickListener(new ActionActivityFieldsOk(this, currentPage));
		}
	}

	
	/**
	 * Seta o titulo da activity
	 */
	private void setUpTitle() {
		SystemParametersService systemParametersService = new SystemParametersService(this);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		
		Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		
		// Title priority: the item's description unless it is the default item, then the section's
		// description in section-list mode, else the task's description.
		if (currentItem != null && 
				currentItem.getId() != systemParameters.getDefaultItemId()) {
			this.setTitle(currentItem.getDescription());
		} else if (TaskExecutionManager.getInstance().isUsingSectionList()) {
			this.setTitle(TaskExecutionManager.getInstance().getCurrentSection().getDescription());
		} else {
			this.setTitle(TaskExecutionManager.getInstance().getCurrentTask().getDescription());
		}
	}
	
	private void cancelItem() {
		new ActionCancelItem(this, TaskExecutionManager.getInstance().getCurrentItem()).executeSafety();
	}
	
	private void back() {
		// Re-reads the same flag as manageButtons, so the hardware back key matches the visible
		// Back or Cancel button.
		boolean hasPreviousPage = (Boolean) getIntent().getSerializableExtra(ID_EXTRA_HAS_PREVIOUS_PAGE);
		if (hasPreviousPage) {
			new ActionActivityFieldsBack(this, currentPage).executeSafety();
		} else {
			cancelItem();
		}
	}
	
	/**
	 * Vai para a activity anterior
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		
		// The back key is consumed by returning true, so the superclass never sees it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		
		return returnValue;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results other than RESULT_OK, such as a cancelled capture, change no answer.
		if (resultCode != RESULT_OK) {
			return;
		}
		for(TTComponent component : components) {
			// Only the first component whose field id equals the request code is updated; an
			// unmatched code changes nothing.
			if(component.getSectionField().getId() == requestCode) {
				if(component.isMediaType()) {
					imageFlow(component, intent);
				} else {
					// Every non-media component takes this path, including map-picked coordinates.
					barcodeScannerFlow(component, intent);
				}
				return;
			}
		}
	}

	private void imageFlow(TTComponent component, Intent intent) {
		try {
			// input method 3: a drawing (ActivityDraw left it as the current photo)
			if (component.getSectionField().getInputMethod() == 3) {
				component.setAnswer(UMovUtils.getJpegImageBytes(this,
						TaskExecutionManager.getInstance().getCurrentPhoto(), true));
			} else {
				// Other input methods take their image from UMovUtils.getResizableImage and encode
				// it as JPEG.
				component.setAnswer(UMovUtils.getJpegImageBytes(this,
						UMovUtils.getResizableImage(this), false));
			}
		} catch (ImageTooLargeException itle) {
			// The error message is filled with the configured maximum photo size.
			SystemParametersService systemParametersService = new SystemParametersService(this);
			SystemParameters systemParameters = systemParametersService.getSystemParameters();
			
			new MessageDialog(this, 
					LanguageService.getValue(this, "message.errorImageTooLarge", systemParameters.getPhotoMaxSize())).show();
		} catch (FieldManipulationException fme) {
			fme.printStackTrace();
		}
	}
	
	private void barcodeScannerFlow(TTComponent component, Intent intent) {
		try {
			// A missing "SCAN_RESULT" extra sets the answer to null; the map screen gives its point.
			if (component instanceof TTGeoCoordinateNew) {
				component.setAnswer(intent.getStringExtra(ActivityGeocoordinateFieldMapView.GEOCOORDINATES_FROM_MAPVIEW));
				((TTGeoCoordinateNew) component).updateViewWithGeoCoordinates();
				return;
			}
			component.setAnswer(intent.getStringExtra("SCAN_RESULT"));
		} catch (FieldManipulationException fme) {
			fme.printStackTrace();
		}
	}
}
