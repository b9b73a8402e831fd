package com.cyvavik.umovandroid.view.lib;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the fields of the section being answered into the pages of the fields screens, and keeps
 * what happened to the answers while those pages are shown (changed by the user, changed by an
 * expression, a page fed manually or a media answer deleted), so the actions that leave the
 * screen know whether there is something to save.
 */
public class FieldsPagesManager {

	/** Fields shown on one page of the fields screens. */
	public static final int FIELDS_PER_PAGE = 10;

	private static FieldsPagesManager instance;

	private final List<List<Field>> pages = new ArrayList<List<Field>>();
	private boolean valueChangedByUser;
	private boolean valueChangedByExpressionValue;
	private boolean manualPageFeedOccurredOrMediaDeleted;

	private FieldsPagesManager() {
	}

	public static synchronized FieldsPagesManager getInstance() {
		if (instance == null) {
			instance = new FieldsPagesManager();
		}
		return instance;
	}

	/**
	 * Starts the pages of a section: FIELDS_PER_PAGE fields a page, in the order given; a
	 * multimedia image field has a page of its own, which the material screen shows full screen. A section without fields has no page. The change flags
	 * are cleared.
	 */
	public void buildPages(List<Field> fields) {
		pages.clear();
		List<Field> page = null;
		if (fields != null) {
			for (Field field : fields) {
				boolean alone = isMultimediaFieldOpenInApp(field);
				if (page == null || page.size() == FIELDS_PER_PAGE || alone || isMultimediaFieldOpenInApp(page.get(0))) {
					page = new ArrayList<Field>();
					pages.add(page);
				}
				page.add(field);
			}
		}
		clearChanges();
	}

	/** A multimedia image field ("M", image subtype): its image opens in the app. */
	public static boolean isMultimediaFieldOpenInApp(Field field) {
		return "M".equalsIgnoreCase(field.getFieldType()) && ComponentsFactory.MULTIMEDIA_IMAGE_SUBTYPE.equalsIgnoreCase(field.getSubType());
	}

	/** True when the page holds only a multimedia field opened in the app. */
	public boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage(int page) {
		List<Field> pageFields = getPageFields(page);
		return pageFields.size() == 1 && isMultimediaFieldOpenInApp(pageFields.get(0));
	}

	public int getPageCount() {
		return pages.size();
	}

	/** The fields of a page (0-based); an empty list outside the pages. */
	public List<Field> getPageFields(int page) {
		if (page < 0 || page >= pages.size()) {
			return new ArrayList<Field>();
		}
		return pages.get(page);
	}

	public boolean hasPreviousPage(int page) {
		return page > 0;
	}

	public boolean hasNextPage(int page) {
		return page + 1 < pages.size();
	}

	public void onValueChangedByUser() {
		valueChangedByUser = true;
	}

	public void onValueChangedByExpressionValue() {
		valueChangedByExpressionValue = true;
	}

	public boolean isValueChangedByUser() {
		return valueChangedByUser;
	}

	public void setManualPageFeedOccurredOrMediaDeleted(boolean manualPageFeedOccurredOrMediaDeleted) {
		this.manualPageFeedOccurredOrMediaDeleted = manualPageFeedOccurredOrMediaDeleted;
	}

	/** True when an answer of the pages changed since they were built or last saved. */
	public boolean hasChanges() {
		return valueChangedByUser || valueChangedByExpressionValue || manualPageFeedOccurredOrMediaDeleted;
	}

	/** Called once the answers were saved (or discarded). */
	public void clearChanges() {
		valueChangedByUser = false;
		valueChangedByExpressionValue = false;
		manualPageFeedOccurredOrMediaDeleted = false;
	}
}
