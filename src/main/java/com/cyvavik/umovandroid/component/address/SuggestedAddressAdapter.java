package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the address search box: what the agent typed is looked up with the platform
 * geocoder, narrowed by the address context (the city, state and country of the agent's position
 * or of the last address chosen), and each match is offered as one line.
 */
public class SuggestedAddressAdapter extends ArrayAdapter<UMovAddress> implements Filterable {

	private static final int MAX_SUGGESTIONS = 5;
	/** Searches start once this many characters were typed. */
	private static final int MIN_QUERY_LENGTH = 3;

	private final Geocoder geocoder;
	private final List<UMovAddress> suggestions = new ArrayList<UMovAddress>();

	private String cityContext;
	private String stateContext;
	private String countryContext;

	public SuggestedAddressAdapter(Context context) {
		super(context, android.R.layout.simple_dropdown_item_1line);
		this.geocoder = new Geocoder(context);
	}

	public void setCityContext(String cityContext) {
		this.cityContext = cityContext;
	}

	public void setStateContext(String stateContext) {
		this.stateContext = stateContext;
	}

	public void setCountryContext(String countryContext) {
		this.countryContext = countryContext;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public UMovAddress getItem(int position) {
		return suggestions.get(position);
	}

	/**
	 * The query as the geocoder gets it: the typed text followed by the context parts that are
	 * known, e.g. "Rua A 10, Porto Alegre, RS, Brasil".
	 */
	String buildQuery(String typed) {
		StringBuilder query = new StringBuilder(typed.trim());
		for (String part : new String[]{cityContext, stateContext, countryContext}) {
			if (!TextUtils.isEmpty(part) && !typed.toLowerCase().contains(part.toLowerCase())) {
				query.append(", ").append(part);
			}
		}
		return query.toString();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread, so the geocoder's network lookup is allowed.
				FilterResults results = new FilterResults();
				List<UMovAddress> found = new ArrayList<UMovAddress>();
				if (constraint != null && constraint.toString().trim().length() >= MIN_QUERY_LENGTH) {
					try {
						List<Address> addresses = geocoder.getFromLocationName(buildQuery(constraint.toString()), MAX_SUGGESTIONS);
						if (addresses != null) {
							for (Address address : addresses) {
								found.add(new UMovAddress(address));
							}
						}
					} catch (Exception e) {
						// No geocoder service or no network: no suggestions.
						e.printStackTrace();
					}
				}
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				suggestions.clear();
				if (results != null && results.values != null) {
					suggestions.addAll((List<UMovAddress>) results.values);
				}
				if (suggestions.isEmpty()) {
					notifyDataSetInvalidated();
				} else {
					notifyDataSetChanged();
				}
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return resultValue instanceof UMovAddress ? ((UMovAddress) resultValue).getFormattedAddress() : super.convertResultToString(resultValue);
			}
		};
	}
}
