/*
 * Collects the parameters for an analytical query and hands them to
 * ActionActivityAnaliticalQueryOk: start and end dates, one activity from those passed in the
 * intent, a people filter and a location description. onCreate builds the screen from
 * LanguageService texts and SystemParameters. The date buttons open picker dialogs whose results
 * flow through selectedDate into the two date fields. The query runs from the footer OK button on
 * touch devices, or from the first options-menu item otherwise, and both paths end in
 * executeAnaliticalQuery.
 */
package com.cyvavik.umovandroid.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityAnaliticalQueryOk;
import com.cyvavik.umovandroid.adapter.TTSpinnerAdapter;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.PhoneParameters;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityAnaliticalQuery extends TTActivity implements View.OnClickListener {

	private Button startDate;
	private Button endDate;
	private Button ok;

	private Spinner activitiesTaskSpinner;
	private RadioGroup container;
	private EditText locationDescription;
	
	// Dados selecionados no Activity
	private Date startDateSelected = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)).getTime();
	/**
	 * Both dates default to today at midnight local time, because the calendar is rebuilt from
	 * year, month and day only.
	 */
	private Date endDateSelected = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)).getTime();

	private SystemParameters systemParameters;
	
	// Lista para recuperar as atividades
	private List<EnabledActivity> activitiesTask;

	/**
	 * Extra holding a DataResult of EnabledActivity; getActivitiesTaskDescriptions reads it in
	 * onCreate to build the spinner.
	 */
	public static final String EXTRA_ID_ACTIVITIES_TASK = "EXTRA_ID_ACTIVITIES_TASK"; //Recebe os ATs possiveis
	/**
	 * Optional Location extra; when present, its description replaces the typed location and that
	 * field is hidden.
	 */
	public static final String EXTRA_LOCATION = "EXTRA_LOCATION"; //Recebe o local
	
	//Constantes de referencia aos dialogos
	private static final int DIALOG_DATE_PICKER_START_DATE = 0;
	/**
	 * Ids passed to showDialog and matched again in onCreateDialog.
	 */
	private static final int DIALOG_DATE_PICKER_END_DATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_analitical_query);
		setTitle(LanguageService.getValue(this, "analiticalQueryParameters.title"));
		
		// Data de Inicio
		((TextView) findViewById(R.id.activityAnaliticalQuery_textView_labelStartDate)).setText(LanguageService.getValue(this, "analiticalQueryParameters.label.startDate"));
		startDate = (Button) findViewById(R.id.activityAnaliticalQuery_button_startDate);
		startDate.setText(DateFormat.getDateInstance().format(startDateSelected));
		startDate.setOnClickListener(this);

		// Data Final
		((TextView) findViewById(R.id.activityAnaliticalQuery_textView_labelEndDate)).setText(LanguageService.getValue(this, "analiticalQueryParameters.label.finishDate"));
		endDate = (Button) findViewById(R.id.activityAnaliticalQuery_button_endDate);
		endDate.setText(DateFormat.getDateInstance().format(endDateSelected));
		endDate.setOnClickListener(this);

		// Select para recuperar as atividades
		((TextView) findViewById(R.id.activityAnaliticalQuery_textView_labelActivitiesTask)).setText(LanguageService.getValue(this, "analiticalQuery.label.activitiesTask"));
		activitiesTaskSpinner = (Spinner) findViewById(R.id.activityAnaliticalQuery_spinner_activitiesTask);
		activitiesTaskSpinner.setPrompt(LanguageService.getValue(this, "analiticalQueryParameters.label.activities"));
		// Descriptions are added in list order, so spinner position i is element i of
		// activitiesTask.
		activitiesTaskSpinner.setAdapter(new TTSpinnerAdapter(this, android.R.layout.simple_spinner_item, getActivitiesTaskDescriptions(), false));

		//Obtendo parametros de sistema
		systemParameters = new SystemParametersService(this).getSystemParameters();
		
		// Radio group opcoes Executado por mim ou todos
		container = (RadioGroup)findViewById(R.id.activityAnaliticalQuery_radioGroup_container);
		// When this filter is hidden, getFilter returns FILTER_BY_ME.
		if (systemParameters.isShowFilterPeopleAnaliticalQuery()) {
			
			RadioButton executadoPorMim = (RadioButton)findViewById(R.id.activityAnaliticalQuery_radioButton_executedByMe);
			executadoPorMim.setText(LanguageService.getValue(this, "analiticalQueryParameters.option.executedByMe"));
			
			RadioButton executadoPorTodos = (RadioButton)findViewById(R.id.activityAnaliticalQuery_radioButton_executedByAll);
			executadoPorTodos.setText(LanguageService.getValue(this, "analiticalQueryParameters.option.executedByAll"));
		} else {
			// Ocultando RadioGroup
			container.setVisibility(RadioGroup.GONE);
		}
		
		TextView lblLocationId = (TextView) findViewById(R.id.activityAnaliticalQuery_textView_labelLocation);
		lblLocationId.setText(LanguageService.getValue(this, "analiticalQueryParameters.label.local"));

		locationDescription = (EditText) findViewById(R.id.activityAnaliticalQuery_editText_location);
		// Busca o valor do sistema e setar no EditText
		locationDescription.setText(systemParameters.getAlternativeIdLocationOnlineQuery());
		// Limita a entrada em 100
		locationDescription.setFilters( new InputFilter[]{new InputFilter.LengthFilter(100)} );
		
		// Pega o local enviado de alguma tela anterior
		location = (Location) getIntent().getSerializableExtra(EXTRA_LOCATION);
		// A location from the previous screen supplies the description sent with the query, and
		// its field is hidden. Otherwise the field keeps the system parameter's default for the user to edit.
		if (location != null) {
			locationDescription.setText(location.getDescription());
			locationDescription.setVisibility(EditText.GONE);
			lblLocationId.setVisibility(TextView.GONE);
		}
		else {
			locationDescription.setVisibility(EditText.VISIBLE);
			lblLocationId.setVisibility(TextView.VISIBLE);
		}

		// Must run after setContentView. On devices without touch the footer is hidden and the OK
		// menu item takes its place.
		showFooter();
	}

	private void showFooter() {
		// Only this branch assigns ok, so the field stays null on devices without touch.
		if( PhoneParameters.getInstance().hasTouchScreen() ) {
			ok = (Button) findViewById(R.id.activityAnaliticalQuery_ok);
			ok.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
			ok.setOnClickListener(this);
		} else
			findViewById(R.id.activityAnaliticalQuery_footer).setVisibility(View.GONE);
	}
	
	/**
	 * Recupera as descrições das atividades do AT
	 * @return Lista(String)
	 */
	private ArrayList<String> getActivitiesTaskDescriptions() {
		//Recuperando a lista de atividades
		DataResult<EnabledActivity> dataResult = (DataResult<EnabledActivity>)getIntent().getSerializableExtra(EXTRA_ID_ACTIVITIES_TASK);
		// Sets the activitiesTask field as a side effect; an empty list gives an empty spinner.
		this.activitiesTask = dataResult.getQueryResult();
		
		//Recuperando as descrições das atividades
		ArrayList<String> descriptions = new ArrayList<String>(this.activitiesTask.size());
		for(EnabledActivity activityTask: this.activitiesTask)
			descriptions.add(activityTask.getDescription());
			
		return descriptions;	
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_analitical_query, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Treats the OK entry as item 0 of the inflated menu. It is hidden when the footer button
		// already does the same job.
		if( PhoneParameters.getInstance().hasTouchScreen() )
			menu.getItem(0).setVisible(false);
		else
			menu.getItem(0).setTitle(LanguageService.getValue(this, "general.ok").toUpperCase());
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		// Every item id ends in returning true, so the event is always reported as handled.
		switch (item.getItemId()) {
		case R.id.menu_activity_analitical_query_ok:
			executeAnaliticalQuery();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityAnaliticalQuery_button_startDate:
			showDialog(DIALOG_DATE_PICKER_START_DATE);
			break;
		case R.id.activityAnaliticalQuery_button_endDate:
			showDialog(DIALOG_DATE_PICKER_END_DATE);
			break;
		case R.id.activityAnaliticalQuery_ok:
			executeAnaliticalQuery();
			break;
		}
	}

	/**
	 * Executa a consulta analitica com os parametros informados
	 */
	private void executeAnaliticalQuery() {
		// Reads the spinner, the filter and the location text at call time, so the latest choices
		// are sent.
		new ActionActivityAnaliticalQueryOk(this, true, this.startDateSelected, this.endDateSelected, getSelectedActivityTask(), getFilter(), locationDescription.getText().toString()).executeSafety();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the stored date. Calendar and DatePicker both count months from 0,
		// so no adjustment is needed. Android builds each dialog once per id and then reuses it.
		// Unknown ids return null.
		switch (id) {
		case DIALOG_DATE_PICKER_START_DATE:
		{
			Calendar dataStart = Calendar.getInstance();
			dataStart.setTime(startDateSelected);
			int dia = dataStart.get(Calendar.DAY_OF_MONTH);
			int mes = dataStart.get(Calendar.MONTH);
			int ano = dataStart.get(Calendar.YEAR);

			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int ano, int mes, int dia) {
					selectedDate(ano, mes, dia, true);
				}
			}, ano, mes, dia);
		}
		case DIALOG_DATE_PICKER_END_DATE:
		{
			Calendar dataEnd = Calendar.getInstance();
			dataEnd.setTime(endDateSelected);
			int dia = dataEnd.get(Calendar.DAY_OF_MONTH);
			int mes = dataEnd.get(Calendar.MONTH);
			int ano = dataEnd.get(Calendar.YEAR);

			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int ano, int mes, int dia) {
					selectedDate(ano, mes, dia, false);
				}
			}, ano, mes, dia);
		}
		}
		return null;
	}

	private void selectedDate(int year, int month, int day, boolean startDate) {
		// Builds a midnight Date from the picker's values. For example, year 2030, month 2 and day
		// 5 give the 5th of March 2030. The flag picks which date field and button text are
		// updated.
		Date dateSelected = new GregorianCalendar(year, month, day).getTime();
		if( startDate ) {
			this.startDateSelected = dateSelected;
			this.startDate.setText(DateFormat.getDateInstance().format(dateSelected));
		} else {
			this.endDateSelected = dateSelected;
			this.endDate.setText(DateFormat.getDateInstance().format(dateSelected));
		}
	}
	
	/**
	 * Obtem EnableActivity selecionado no spinner
	 */
	private EnabledActivity getSelectedActivityTask() {
		// getSelectedItemPosition returns -1 when the spinner is empty, and get(-1) then throws
		// IndexOutOfBoundsException.
		return (this.activitiesTask.get(activitiesTaskSpinner.getSelectedItemPosition()));
	}

	/**
	 * Set from EXTRA_LOCATION in onCreate; null when no previous screen sent one.
	 */
	private Location location;

	private int getFilter() {
		// Returns FILTER_BY_ME when the filter is hidden or "executed by me" is checked. Any other
		// state gives FILTER_BY_ALL, including no button checked.
		return systemParameters.isShowFilterPeopleAnaliticalQuery() == false || container.getCheckedRadioButtonId() == R.id.activityAnaliticalQuery_radioButton_executedByMe ? FILTER_BY_ME : FILTER_BY_ALL;
	}

	/**
	 * Filter codes passed to the query action: 1 for the user's own executions, 0 for everyone's.
	 */
	public static final int FILTER_BY_ME = 1;
	public static final int FILTER_BY_ALL = 0;

}
