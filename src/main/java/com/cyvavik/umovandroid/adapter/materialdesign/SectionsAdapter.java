/*
 * Lists the visible sections of a task execution as tappable rows with an icon, a description and
 * a delete icon. Visible sections are picked once at construction, so later changes to the passed
 * list do not show here. Each bind sets the delete icon from completion and from the execution
 * state's incomplete-item section, dims sections that are blocked, and wires row taps to execute
 * the section and delete taps to cancel it. The context must be an Activity because both listeners
 * cast it.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

public class SectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Filtered by SectionService at construction. Positions and the item count refer to this list,
	 * not to the one passed in.
	 */
	private final List<Section> visibleSections;
	private final Context context;
	private final SystemParameters systemParameters;
	private final MultimediaLinksService multimediaLinksService;
	/**
	 * getDimension gives pixels as a float, truncated here to int, and the value serves as both
	 * width and height of the icon request.
	 */
	private final int sectionIconSize;
	private final ExecutionState executionState;
	private final SectionService sectionService;
	private final CustomTheme customTheme;

	class SectionViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView description;
		final ImageView deleteIcon;
		final View rootView;
		final TextView deleteDescription;
		final LinearLayout deleteLayout;

		public SectionViewHolder(View view) {
			super(view);

			this.rootView = view;
			this.icon = view.findViewById(R.id.section_icon);
			this.description = view.findViewById(R.id.section_description);
			this.deleteIcon = view.findViewById(R.id.section_delete_icon);
			this.deleteDescription = view.findViewById(R.id.section_delete_text);
			this.deleteLayout = view.findViewById(R.id.section_delete_layout);
		}
	}

	public SectionsAdapter(Context context, List<Section> sections, ExecutionState executionState) {
		this.context = context;
		this.executionState = executionState;
		this.sectionService = new SectionService(this.context);
		this.visibleSections = this.sectionService.getVisibleSections(sections);
		this.multimediaLinksService = new MultimediaLinksService(this.context);
		this.sectionIconSize = (int) this.context.getResources().getDimension(R.dimen.tt_grid_item_icon_size);
		this.systemParameters = new SystemParametersService(context).getSystemParameters();

		CustomThemeService customThemeService = new CustomThemeService(context);
		this.customTheme = customThemeService.getCustomTheme();
	}

	/**
	 * True when this section holds the item that the execution state marks as incomplete, which
	 * counts as started for both the delete icon and enabling.
	 */
	private boolean isSectionHasIncompleteItem(Section section) {
		return this.executionState.getIncompleteItemSectionId() == section.getId();
	}

	private void setIconDescriptionAndStatus(Section section, SectionViewHolder viewHolder) {

		viewHolder.description.setText(section.getDescription());

		// Only a complete section, or one holding the incomplete item, shows the delete icon; the
		// delete layout is hidden in both branches.
		if (isSectionHasIncompleteItem(section) || section.isComplete()) {
			viewHolder.deleteIcon.setVisibility(View.VISIBLE);
			viewHolder.deleteIcon.setImageResource(R.drawable.tt_remove_circle);
			viewHolder.deleteLayout.setVisibility(View.GONE);
		} else {
			viewHolder.deleteIcon.setVisibility(View.GONE);
			viewHolder.deleteLayout.setVisibility(View.GONE);
		}
		// Passes the system default section image URL and the section's own icon URL, with the
		// icon size as both width and height.
		multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlSectionImageDefault(),
				section.getUrlIconDownload(), viewHolder.icon, false, 0, sectionIconSize, sectionIconSize);
	}

	/**
	 * Click listeners are reattached on every bind so that a recycled holder acts on the section
	 * it now shows.
	 */
	private void setOnSelectedClickListener(final Section section, final SectionViewHolder sectionViewHolder) {
		sectionViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionExecuteSection((Activity) context, section).execute();
			}
		});
	}

	private void setSectionDeleteDescriptionColor(SectionViewHolder viewHolder) {
		viewHolder.deleteDescription.setTextColor(this.customTheme.getComponentsPrimaryColor());
	}

	private void setSectionDeleteListener(final Section section, final SectionViewHolder viewHolder) {
		viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new ActionCancelSection((Activity) context, section).execute();
			}
		});
	}

	@Override
	public int getItemCount() {
		return this.visibleSections.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SectionViewHolder viewHolder = (SectionViewHolder) holder;
		Section section = this.visibleSections.get(position);

		setIconDescriptionAndStatus(section, viewHolder);
		setSectionDeleteDescriptionColor(viewHolder);
		setSectionAsEnableOrDisable(section, viewHolder);
		setOnSelectedClickListener(section, viewHolder);
		setSectionDeleteListener(section, viewHolder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.template_tt_section, parent, false);
		return new SectionViewHolder(itemView);
	}

	/**
	 * First writes the finisher flag onto the section, so the flag is recomputed against the
	 * current visible list on every bind. A section is disabled when it is not started (neither
	 * complete nor holding the incomplete item) and has a predecessor, as checked against the
	 * shared TaskExecutionManager. It is also disabled when it finishes the activity while the
	 * other mandatory sections are not all executed.
	 */
	protected void setSectionAsEnableOrDisable(Section section, SectionViewHolder holder) {
		boolean sectionDisable = false;

		section.setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(this.sectionService.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(section, this.visibleSections));

		if ((!section.isComplete() && !isSectionHasIncompleteItem(section) && this.sectionService.hasPredecessorSection(section, TaskExecutionManager.getInstance()))
				|| section.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted()) {
			sectionDisable = true;
		}

		if (sectionDisable) {

			// Disabled rows draw the icon at alpha 126 of 255 and the text in black at half alpha.
			// Enabled rows restore 255 and full black, which recycled holders need after showing a
			// disabled section.
			holder.icon.setImageAlpha(126);
			holder.description.setTextColor(UMovUtils.adjustAlpha(ContextCompat.getColor(this.context, R.color.black), 0.5f));
		} else {
			holder.icon.setImageAlpha(255);
			holder.description.setTextColor(UMovUtils.adjustAlpha(ContextCompat.getColor(this.context, R.color.black), 1f));
		}
	}
}
