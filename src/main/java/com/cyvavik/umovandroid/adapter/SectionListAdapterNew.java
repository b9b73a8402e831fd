/*
 * Binds each section to a template_list_item_new row. Its icon and cancel button depend on two
 * checks: whether the execution state names this section as holding the incomplete item, and
 * whether the section is complete. Each bind sets fresh listeners. The row runs
 * ActionExecuteSection and the visible button runs ActionCancelSection, each for the bound section
 * through executeSafety.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * The sections of an activity on the newer screen. A filled section, or the one holding the item
 * left incomplete (the execution state tells), shows its status and the button that cancels it;
 * a tap runs the section.
 */
public class SectionListAdapterNew extends BaseAdapter {

	private final Activity activity;
	private final List<Section> sections;
	private final ExecutionState executionState;

	public SectionListAdapterNew(Activity activity, List<Section> sections, ExecutionState executionState) {
		this.activity = activity;
		this.sections = sections;
		this.executionState = executionState;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Section getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	private boolean holdsIncompleteItem(Section section) {
		// A null execution state means no section holds the incomplete item; otherwise the state's
		// section id is compared with this section's id.
		return executionState != null && executionState.getIncompleteItemSectionId() == section.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.template_list_item_new, parent, false);
		}
		final Section section = getItem(position);
		boolean incomplete = holdsIncompleteItem(section);

		// The warning wins: a section that is both incomplete and complete shows list_warning, a
		// complete one list_section_completed, any other list_section.
		int icon = incomplete ? R.drawable.list_warning : section.isComplete() ? R.drawable.list_section_completed : R.drawable.list_section;
		((ImageView) convertView.findViewById(R.id.list_item_new_icon)).setImageResource(icon);
		((TextView) convertView.findViewById(R.id.list_item_new_description)).setText(section.getDescription());

		View cancelButton = convertView.findViewById(R.id.list_item_new_button);
		// Visibility is set in both branches because a recycled row may still show the button of
		// another section. A button set to GONE can not be tapped, so its old listener does no
		// harm.
		if (incomplete || section.isComplete()) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					new ActionCancelSection(activity, section).executeSafety();
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		// The row's listener is replaced on each bind, so a reused row runs the section at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new ActionExecuteSection(activity, section).executeSafety();
			}
		});
		return convertView;
	}
}
