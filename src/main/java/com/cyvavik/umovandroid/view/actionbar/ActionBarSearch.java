/*
 * Builds a single-line search field and ties it to a listener and a menu item id.
 * setActionBarSearchExpandListener stores both and hands this object back to the listener, so the
 * listener's expand and collapse callbacks can focus the field and hide the keyboard. attachToMenu
 * then sets the field as the item's collapsible action view with the listener as its expand
 * listener, so it must run after the listener is set and once the menu exists. The keyboard's
 * search key, or an Enter key-down, passes the field's text to the listener's doSearch.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The search field in the action bar of a TTActionBarActivity. A screen gives it the listener and
 * the id of its search menu item; when the menu is built the field becomes that item's action
 * view. The keyboard's search key hands the text to the listener.
 */
public class ActionBarSearch {

	/**
	 * Item ids of the keyboard popup; the click only tests for KEYBOARD_NUMBER, so any other id
	 * gives the letter keyboard.
	 */
	private static final int KEYBOARD_TEXT = 1;
	private static final int KEYBOARD_NUMBER = 2;

	private final Activity activity;
	private final EditText inputField;
	private ActionBarSearchExpandListener actionBarSearchExpandListener;
	/**
	 * Stays 0 until a listener is set, and attachToMenu does nothing while it is 0.
	 */
	private int searchMenuItemId;

	public ActionBarSearch(Activity activity) {
		this.activity = activity;
		this.inputField = new EditText(activity);
		inputField.setSingleLine(true);
		inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		inputField.setHint(LanguageService.getValue(activity, "general.search"));
		inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// An Enter key sends both a down and an up event; only the down counts, so one
				// press searches once.
				boolean searchKey = actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
				// Without a listener the action is not consumed and falls to the field's default
				// handling.
				if (searchKey && actionBarSearchExpandListener != null) {
					actionBarSearchExpandListener.doSearch(inputField.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	public void setActionBarSearchExpandListener(ActionBarSearchExpandListener listener, int searchMenuItemId) {
		this.actionBarSearchExpandListener = listener;
		this.searchMenuItemId = searchMenuItemId;
		// A null listener clears the stored one without any back link being set.
		if (listener != null) {
			listener.setSearchBar(this);
		}
	}

	public int getActionBarSearchMenuItemId() {
		return searchMenuItemId;
	}

	public ActionBarSearchExpandListener getActionBarSearchExpandListener() {
		return actionBarSearchExpandListener;
	}

	/**
	 * Puts the field on the screen's search item, once its menu is built.
	 */
	public void attachToMenu(Menu menu) {
		if (searchMenuItemId == 0 || menu == null) {
			return;
		}
		MenuItem searchItem = menu.findItem(searchMenuItemId);
		if (searchItem == null) {
			return;
		}
		// A view can have only one parent, so the field is taken out of the previous menu's layout
		// before it goes on a rebuilt menu's item.
		if (inputField.getParent() != null) {
			((android.view.ViewGroup) inputField.getParent()).removeView(inputField);
		}
		searchItem.setActionView(inputField);
		// COLLAPSE_ACTION_VIEW shows the item as an icon that expands into the field, which is
		// what calls the listener's expand and collapse methods.
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setOnActionExpandListener(actionBarSearchExpandListener);
	}

	public EditText getInputField() {
		return inputField;
	}

	public void setTextToSearch(String text) {
		// Null becomes empty text; the cursor goes to the end, e.g. after "abc" the selection is
		// at 3.
		inputField.setText(text == null ? "" : text);
		inputField.setSelection(inputField.getText().length());
	}

	public void requestFocus() {
		// The keyboard is asked for only when the field actually took the focus.
		if (inputField.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		}
	}

	/**
	 * Lets the user pick the keyboard of the search field: letters or numbers.
	 */
	public void showPopupMenuKeyboardType(Activity anchorActivity) {
		// A field without a window token is not on screen, so the popup anchors on the activity's
		// content view instead.
		View anchor = inputField.getWindowToken() != null ? inputField : anchorActivity.findViewById(android.R.id.content);
		PopupMenu popupMenu = new PopupMenu(anchorActivity, anchor);
		popupMenu.getMenu().add(Menu.NONE, KEYBOARD_TEXT, 0, LanguageService.getValue(anchorActivity, "general.keyboardText"));
		popupMenu.getMenu().add(Menu.NONE, KEYBOARD_NUMBER, 1, LanguageService.getValue(anchorActivity, "general.keyboardNumber"));
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Switching the input type changes the keyboard; requestFocus brings the new one
				// up.
				inputField.setInputType(item.getItemId() == KEYBOARD_NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
				requestFocus();
				return true;
			}
		});
		popupMenu.show();
	}
}
