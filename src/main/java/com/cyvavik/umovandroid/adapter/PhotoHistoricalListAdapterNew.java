/*
 * Shows each photo history entry as a photo_historical_list_item_new row and keeps the row's three
 * views in a ViewHolder on its tag, so recycled rows skip the lookups. A bind sets the localized
 * "general.pictures" label with the photo number and a thumbnail decoded from the entry's stored
 * bytes. The row and its delete button get new listeners on every bind. These run
 * ActionSelectPhotoHistoricalList or ActionDeletePhotoHistorical for the bound entry through
 * executeSafety.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionDeletePhotoHistorical;
import com.cyvavik.umovandroid.action.ActionSelectPhotoHistoricalList;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

/**
 * Rows of the newer photos list: a thumbnail of the photo, "Pictures - n" and a delete button.
 * Tapping the row shows the photo; the button deletes it (after the agent confirms).
 */
public class PhotoHistoricalListAdapterNew extends BaseAdapter {

	/** Thumbnails are decoded at most this many pixels wide and high. */
	private static final int THUMBNAIL_SIZE = 96;

	private final Activity activity;
	private final List<PhotoHistorical> photoHistoricals;
	/**
	 * Made once from the activity and reused for every row inflated.
	 */
	private final LayoutInflater layoutInflater;

	public PhotoHistoricalListAdapterNew(Activity activity, List<PhotoHistorical> photoHistoricals) {
		this.activity = activity;
		this.photoHistoricals = photoHistoricals;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return photoHistoricals == null ? 0 : photoHistoricals.size();
	}

	@Override
	public PhotoHistorical getItem(int position) {
		return photoHistoricals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the entries' ids, not positions.
		return photoHistoricals.get(position).getId();
	}

	static class ViewHolder {
		ImageView thumbnail;
		TextView label;
		ImageButton deleteButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only with a new row; a recycled row already carries it in its tag
		// from this branch.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.photo_historical_list_item_new, parent, false);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.photoHistoricalItem_thumbnail);
			holder.label = (TextView) convertView.findViewById(R.id.photoHistoricalItem_label);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.photoHistoricalItem_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PhotoHistorical photoHistorical = getItem(position);
		holder.label.setText(LanguageService.getValue(activity, "general.pictures") + " - " + photoHistorical.getPhotoNumber());
		// Decoding runs on each bind, on the calling thread. A null bitmap clears the image a
		// recycled row still shows.
		holder.thumbnail.setImageBitmap(decodeThumbnail(photoHistorical.getPhoto()));

		// Both listeners are set again on every bind, so a reused row acts on its current entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSelectPhotoHistoricalList(activity, true, photoHistorical).executeSafety();
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionDeletePhotoHistorical(activity, true, photoHistorical).executeSafety();
			}
		});

		return convertView;
	}

	/**
	 * Decodes a small copy of the photo (sampled down by powers of two); null for bytes that are
	 * no image.
	 */
	private Bitmap decodeThumbnail(byte[] photo) {
		if (photo == null || photo.length == 0) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This first pass reads only the width and height into bounds, without allocating the
		// pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(photo, 0, photo.length, bounds);
		int sampleSize = 1;
		// Doubles the sample size while the halved size stays at least 96 on both sides. For
		// 1000x800: 500x400 gives 2, 250x200 gives 4, 125x100 gives 8, and 62 stops the loop, so
		// the decode is about 125x100. A side under 192 keeps 1.
		while (bounds.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		// The second pass decodes the pixels at the chosen sample size, a power of two as the loop
		// builds it.
		return BitmapFactory.decodeByteArray(photo, 0, photo.length, options);
	}
}
