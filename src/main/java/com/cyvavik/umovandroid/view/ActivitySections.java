/*
 * Lists the sections of the current task and lets the user open one, cancel one through its row
 * button, cancel the whole activity task, or finalize it. The view is built in onStart rather than
 * onCreate, so the list is reloaded from SectionService each time the screen comes back into view.
 * Row taps and row buttons arrive through ListAdapterListener as a position, which is resolved to
 * a Section through the list view.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.adapter.SectionListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivitySections extends TTActivity implements ListAdapterListener {
	/**
	 * An index into the inflated menu, not an id: onPrepareOptionsMenu relies on the check data
	 * entry being the first item of menu_ativity_sections.
	 */
	private static final int MENU_CHECK_DATA = 0;

	/**
	 * Kept as a field so the adapter callbacks can map a position back to its Section.
	 */
	private ListView listViewSection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back is bound to the same kind of action as the cancel button created in onStart.
		setBackAction(new ActionCancelActivityTask(this, true));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting the content view here replaces the layout on every start, so the title, list and
		// buttons are rebuilt with current data each time.
		setContentView(R.layout.activity_sections);

		// Titulo da tela.
		setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());

		// Lista view das seções.
		this.listViewSection = (ListView) findViewById(R.id.activitySections_listView);
		this.listViewSection.setAdapter(new SectionListAdapter(this, new SectionService(ActivitySections.this).getCurrentSections()));

		// Botão de cancelar.
		Button cancelButton = (Button) findViewById(R.id.activitySections_cancel);
		cancelButton.setText(LanguageService.getValue(this, "general.cancelActivity").toUpperCase());
		// The action objects double as click listeners, and new ones are created on every start.
		cancelButton.setOnClickListener(new ActionCancelActivityTask(this, true));

		// Botão de ok.
		Button okButton = (Button) findViewById(R.id.activitySections_ok);
		okButton.setText(LanguageService.getValue(this, "general.finalizeActivity").toUpperCase());
		okButton.setOnClickListener(new ActionFinalizeActivityTask1PrePhotos(ActivitySections.this));
	}

	/**
	 * Atualiza o título do item do menu no idioma corrente.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(MENU_CHECK_DATA).setTitle(LanguageService.getValue(this, "general.showSummaryOfInformedData"));

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ativity_sections, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including any that the switch does not handle.
		switch (item.getItemId()) {
		case R.id.menu_activity_sections_check_data:
			ActionCheckData actionShowTaskData = new ActionCheckData(ActivitySections.this, false);
			actionShowTaskData.executeSafety();
			break;
		}

		return true;
	}

	@Override
	public void onItemSelect(int position) {
		// Positions come from the list view, so getItemAtPosition returns the Section the adapter
		// holds at that row.
		ActionExecuteSection actionExecuteSection = new ActionExecuteSection(ActivitySections.this, (Section) this.listViewSection.getItemAtPosition(position));
		actionExecuteSection.executeSafety();
	}

	@Override
	public void onAdapterButtonClick(int position) {
		ActionCancelSection actionCancelSection = new ActionCancelSection(ActivitySections.this, (Section) this.listViewSection.getItemAtPosition(position));
		actionCancelSection.executeSafety();
	}
}
