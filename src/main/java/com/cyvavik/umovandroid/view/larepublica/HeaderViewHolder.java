/*
 * Holds the views of a list header row and fills its spinner with the order_options string array.
 * Picking any entry after the first shows a short toast with that entry's text and then sets the
 * spinner back to position zero.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

		public final TextView tvTitle;
		public final ImageView imgArrow;
		public final Spinner orderOptions;
		public final View line;
		public final View rootView;

		public HeaderViewHolder(Activity activity, View itemView) {
			super(itemView);
			rootView = itemView;
			tvTitle = itemView.findViewById(R.id.tvTitle);
			imgArrow = itemView.findViewById(R.id.imgArrow);
			orderOptions = itemView.findViewById(R.id.order_options);
			line = itemView.findViewById(R.id.preform_line);

			// Create an ArrayAdapter using the string array and a default spinner layout
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
							R.array.order_options, android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			orderOptions.setAdapter(adapter);
			orderOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is ignored, which covers both the first callback after the
					// adapter is set and the one fired by setSelection(0) just below, so the reset
					// does not repeat itself.
					if (position > 0) {
						Toast.makeText(activity, "selected " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
						orderOptions.setSelection(0);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});

		}
}
