package com.cyvavik.umovandroid.model.larepublica;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/** A button of the check-data cards that knows the item and section it acts on, and the line above it. */
public class CheckDataButton extends Button {

	private Item item;
	private Section section;
	private View line;

	public CheckDataButton(Context context) {
		super(context);
	}

	public CheckDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void configureButton(Item item, Section section, int drawable, String text, View line) {
		this.item = item;
		this.section = section;
		this.line = line;
		setText(text);
		setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
	}

	public Item getItem() {
		return item;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public View getLine() {
		return line;
	}
}
