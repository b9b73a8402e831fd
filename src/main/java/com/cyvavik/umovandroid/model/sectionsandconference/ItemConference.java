package com.cyvavik.umovandroid.model.sectionsandconference;

import android.text.Html;
import android.view.View;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.UMovUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An answered item on the sections-and-conference screen (and in the execution report): the item, its
 * answers in the order of the fields, and the views the screen made for it.
 */
public class ItemConference implements Serializable {

	private static final long serialVersionUID = 1L;

	private Item item;
	private List<FieldHistorical> fieldHistoricals = new ArrayList<FieldHistorical>();
	private boolean expanded;

	private transient List<View> views;

	public ItemConference() {
	}

	public ItemConference(Item item, List<FieldHistorical> fieldHistoricals) {
		this.item = item;
		this.fieldHistoricals = fieldHistoricals;
	}

	public List<View> getViews() {
		if (views == null) {
			views = new ArrayList<View>();
		}
		return views;
	}

	/** The item's heading in the execution report (PDF). */
	public String toHtml(MultimediaLinksService multimediaLinksService, UMovUtils uMovUtils) {
		String description = item == null || item.getDescription() == null ? "" : item.getDescription();
		return "<h3>" + Html.escapeHtml(description) + "</h3>";
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public List<FieldHistorical> getFieldHistoricals() {
		return fieldHistoricals;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
