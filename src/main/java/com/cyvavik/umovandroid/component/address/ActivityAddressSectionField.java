package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * The address field's screen: the agent searches an address (suggestions from the geocoder),
 * takes the one of the current position, or types its parts; OK hands the address back to the
 * fields screen as a UMovAddress in the extra UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD.
 */
public class ActivityAddressSectionField extends TTActivity implements View.OnClickListener {

	/** Result extra: the address chosen (UMovAddress). */
	public static final String EXTRA_ADDRESS_TO_SEND = "UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD";
	/** Optional input extra: the field's current address (UMovAddress). */
	public static final String EXTRA_CURRENT_ADDRESS = "UMOVADDRESS_FROM_ADDRESS_FIELD";
	/** Optional input extra: the field's caption, shown as the screen title. */
	public static final String EXTRA_FIELD_DESCRIPTION = "ADDRESS_FIELD_DESCRIPTION";

	private AutoCompleteTextView searchView;
	private EditText streetView;
	private EditText numberView;
	private EditText complementView;
	private EditText neighborhoodView;
	private EditText cityView;
	private EditText stateView;
	private EditText countryView;
	private EditText zipCodeView;

	private SuggestedAddressAdapter suggestedAddressAdapter;
	/** The last address found (search or position), kept for its coordinates. */
	private UMovAddress selectedAddress;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_section_field);

		String fieldDescription = getIntent().getStringExtra(EXTRA_FIELD_DESCRIPTION);
		if (!TextUtils.isEmpty(fieldDescription)) {
			setTitle(fieldDescription);
		}

		searchView = (AutoCompleteTextView) findViewById(R.id.addressSectionField_search);
		streetView = (EditText) findViewById(R.id.addressSectionField_street);
		numberView = (EditText) findViewById(R.id.addressSectionField_number);
		complementView = (EditText) findViewById(R.id.addressSectionField_complement);
		neighborhoodView = (EditText) findViewById(R.id.addressSectionField_neighborhood);
		cityView = (EditText) findViewById(R.id.addressSectionField_city);
		stateView = (EditText) findViewById(R.id.addressSectionField_state);
		countryView = (EditText) findViewById(R.id.addressSectionField_country);
		zipCodeView = (EditText) findViewById(R.id.addressSectionField_zipCode);

		suggestedAddressAdapter = new SuggestedAddressAdapter(this);
		AppRuntime appRuntime = new AppRuntime(this);
		suggestedAddressAdapter.setCityContext(appRuntime.getAddressSectionFieldCityContext());
		suggestedAddressAdapter.setStateContext(appRuntime.getAddressSectionFieldStateContext());
		suggestedAddressAdapter.setCountryContext(appRuntime.getAddressSectionFieldCountryContext());

		searchView.setAdapter(suggestedAddressAdapter);
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				fillFieldsFromUMovAddress(suggestedAddressAdapter.getItem(position), false);
			}
		});

		((Button) findViewById(R.id.addressSectionField_currentPosition)).setOnClickListener(this);
		((Button) findViewById(R.id.addressSectionField_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.addressSectionField_clear)).setOnClickListener(this);

		UMovAddress currentAddress = (UMovAddress) getIntent().getSerializableExtra(EXTRA_CURRENT_ADDRESS);
		if (currentAddress != null) {
			fillFieldsFromUMovAddress(currentAddress, false);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.addressSectionField_currentPosition) {
			new ActionLoadAddressFromGeoCoordinates(this, true, suggestedAddressAdapter).execute();
		} else if (id == R.id.addressSectionField_ok) {
			confirmAddress();
		} else if (id == R.id.addressSectionField_clear) {
			selectedAddress = null;
			searchView.setText("");
			for (TextView textView : new TextView[]{streetView, numberView, complementView, neighborhoodView, cityView, stateView, countryView, zipCodeView}) {
				textView.setText("");
			}
		}
	}

	/**
	 * Shows the address's parts in the fields. With keepTypedValues, only the empty fields are
	 * filled (what the agent typed stays). The address's city, state and country become the
	 * context of the next searches. May be called from any thread.
	 */
	public void fillFieldsFromUMovAddress(final UMovAddress address, final boolean keepTypedValues) {
		if (address == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				selectedAddress = address;
				fill(streetView, address.getStreet(), keepTypedValues);
				fill(numberView, address.getNumber(), keepTypedValues);
				fill(complementView, address.getComplement(), keepTypedValues);
				fill(neighborhoodView, address.getNeighborhood(), keepTypedValues);
				fill(cityView, address.getCity(), keepTypedValues);
				fill(stateView, address.getState(), keepTypedValues);
				fill(countryView, address.getCountry(), keepTypedValues);
				fill(zipCodeView, address.getZipCode(), keepTypedValues);

				suggestedAddressAdapter.setCityContext(address.getCity());
				suggestedAddressAdapter.setStateContext(address.getState());
				suggestedAddressAdapter.setCountryContext(address.getCountry());
			}
		});
	}

	private void fill(EditText view, String value, boolean keepTypedValues) {
		if (keepTypedValues && view.getText().length() > 0) {
			return;
		}
		view.setText(value == null ? "" : value);
	}

	/**
	 * The address as the fields show it (what the agent typed wins over what was found), with the
	 * coordinates of the address found when there is one.
	 */
	private UMovAddress readAddressFromFields() {
		UMovAddress address = new UMovAddress();
		address.setStreet(streetView.getText().toString().trim());
		address.setNumber(numberView.getText().toString().trim());
		address.setComplement(complementView.getText().toString().trim());
		address.setNeighborhood(neighborhoodView.getText().toString().trim());
		address.setCity(cityView.getText().toString().trim());
		address.setState(stateView.getText().toString().trim());
		address.setCountry(countryView.getText().toString().trim());
		address.setZipCode(zipCodeView.getText().toString().trim());
		if (selectedAddress != null && selectedAddress.hasCoordinates()) {
			address.setCoordinates(selectedAddress.getLatitude(), selectedAddress.getLongitude());
		}
		return address;
	}

	private void confirmAddress() {
		UMovAddress address = readAddressFromFields();
		if (TextUtils.isEmpty(address.getFormattedAddress())) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			AppRuntime appRuntime = new AppRuntime(this);
			appRuntime.setAddressSectionFieldCityContext(address.getCity());
			appRuntime.setAddressSectionFieldStateContext(address.getState());
			appRuntime.setAddressSectionFieldCountryContext(address.getCountry());

			Intent result = new Intent();
			result.putExtra(EXTRA_ADDRESS_TO_SEND, address);
			setResult(Activity.RESULT_OK, result);
		}
		finish();
	}
}
