package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.input.EmbeddedBarcodeScanner;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;

/**
 * The search layout of a material screen (its search_value field and search_additional button):
 * the keyboard's search key searches the items of the screen's fragment; the additional button
 * reads the text from a code with the embedded scanner, as the settings say (bar code, QR code,
 * Data Matrix or any of them), and the scanned text is searched the same way.
 */
public class ItemsAndTasksSearchManager {

	public static final int SEARCH_ITEMS = 1;

	/** MobileParameters.additionalSearchType: 0 none, 1 bar code, 2 QR code, 3 Data Matrix, 4 NFC, 5 any code. */
	private static final int ADDITIONAL_SEARCH_NFC = 4;
	private static final int ADDITIONAL_SEARCH_ANY_CODE = 5;

	protected final Activity activity;
	protected final View searchLayout;
	protected final int searchType;
	protected final Section section;
	protected EditText searchValue;
	protected View additionalSearchButton;
	protected ItemsFragment sectionFragment;

	public ItemsAndTasksSearchManager(Activity activity, View searchLayout, int searchType, Section section) {
		this.activity = activity;
		this.searchLayout = searchLayout;
		this.searchType = searchType;
		this.section = section;
	}

	/**
	 * Wires the layout's field (keyboard from the settings, search key) and the additional search
	 * button (shown only when the settings choose a code to read).
	 */
	public void doConfiguration() {
		if (searchLayout == null) {
			return;
		}
		searchValue = searchLayout.findViewById(R.id.search_value);
		additionalSearchButton = searchLayout.findViewById(R.id.search_additional);
		MobileParameters mobileParameters = new MobileParametersService(activity).getMobileParameters();

		if (searchValue != null) {
			searchValue.setHint(LanguageService.getValue(activity, "screen.items.search"));
			if (mobileParameters != null && mobileParameters.getKeyboardType() == 1) {
				searchValue.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			searchValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
					boolean searchKey = actionId == EditorInfo.IME_ACTION_SEARCH
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
					if (searchKey) {
						search(view.getText().toString());
						return true;
					}
					return false;
				}
			});
		}

		if (additionalSearchButton != null) {
			boolean offered = offersAdditionalSearch(mobileParameters);
			additionalSearchButton.setVisibility(offered ? View.VISIBLE : View.GONE);
			additionalSearchButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					executeAdditionalSearch();
				}
			});
		}
	}

	protected boolean offersAdditionalSearch(MobileParameters mobileParameters) {
		return getBarcodeType(mobileParameters) > 0;
	}

	/**
	 * The embedded scanner's code type for the settings' additional search: 1 bar codes, 2 QR
	 * code, 3 Data Matrix, 4 all of them; 0 when no code is read (none, NFC).
	 */
	protected static int getBarcodeType(MobileParameters mobileParameters) {
		int additionalSearchType = mobileParameters == null ? 0 : mobileParameters.getAdditionalSearchType();
		if (additionalSearchType == ADDITIONAL_SEARCH_ANY_CODE) {
			return 4;
		}
		if (additionalSearchType <= 0 || additionalSearchType == ADDITIONAL_SEARCH_NFC) {
			return 0;
		}
		return additionalSearchType;
	}

	/**
	 * Searches the fragment's items for the text (kept for when the agent comes back).
	 */
	protected void search(String value) {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(value == null ? "" : value.trim());
		hideKeyboard();
		if (searchType == SEARCH_ITEMS && sectionFragment != null) {
			sectionFragment.searchItems(value == null ? "" : value.trim());
		}
	}

	private void hideKeyboard() {
		if (searchValue == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchValue.getWindowToken(), 0);
		}
	}

	/**
	 * Puts the text in the field, without searching (the screen brings back the last search).
	 */
	public void setValue(String value) {
		if (searchValue != null) {
			searchValue.setText(value == null ? "" : value);
			searchValue.setSelection(searchValue.getText().length());
		}
	}

	/**
	 * Reads a code with the camera (asking for its permission first); the screen searches the
	 * text read.
	 */
	public void executeAdditionalSearch() {
		int barcodeType = getBarcodeType(new MobileParametersService(activity).getMobileParameters());
		if (barcodeType > 0) {
			new EmbeddedBarcodeScanner(activity, barcodeType).read();
		}
	}

	public void setSectionFragment(ItemsFragment sectionFragment) {
		this.sectionFragment = sectionFragment;
	}
}
