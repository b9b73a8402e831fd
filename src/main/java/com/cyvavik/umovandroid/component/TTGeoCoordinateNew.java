/*
 * Runs a section field that captures the device's position, shows it as "latitude,longitude" text,
 * and offers reload, cancel and map actions. The constructor builds the GettingGeoCoordinate
 * helper with this object as its callback. Capture results come back through the on-capture
 * methods, which store the answer and switch the view between three states: empty, capturing and
 * captured. The answer lives in the answer field, while view references are filled only in
 * createView, so every view update first checks isComponentViewCreated. Capture errors and
 * out-of-precision fixes hand off to the superclass retry with another provider, and mock
 * locations and denied permissions end in the failure flow.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umobileutil.expressions.operand.ExpressionValue;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.ActivityGeocoordinateFieldMapView;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

public class TTGeoCoordinateNew extends TTGeoCoordinateComponent
		implements GeoCoordinateCaptureCallback, View.OnClickListener {

	private ImageButton geocoordinateButton;
	private Activity activity;
	private TextView messageView;
	private ProgressBar progressBar;
	private TextView coordinateTextView;
	private RelativeLayout captureButtonContainer;
	private LinearLayout accessoryButtonsContainer;
	/**
	 * Holds the raw "latitude,longitude" text, or null once cleared; it is written only by
	 * setAnswer and read back through validateAnswer in getAnswer.
	 */
	private String answer;

	TTGeoCoordinateNew(Field sectionField, TaskExecutionManager taskExecutionManager) {
		super(sectionField, R.layout.activity_fields_geoposition_item_new, taskExecutionManager);
		// The helper reports to this component, so every capture result arrives in the callback
		// methods below; it is bound to whichever activity is current when the component is
		// constructed.
		gettingGeoCoordinate = new GettingGeoCoordinate(ViewController.getCurrentActivity(),this);
	}

	private void addClickListenerFromGetGeocoordinateButton() {
		geocoordinateButton.setOnClickListener(this);
	}

	/**
	 * Hides the capture button immediately after starting the request; the progress bar and
	 * message appear only once onCaptureProgress is called back.
	 */
	private void geocoordinateButtonPressed() {
		gettingGeoCoordinate.getGeoCoordinate();
		hideCaptureButton();
	}

	/**
	 * Returns an empty label unless the view exists and retrying with another provider is enabled.
	 * Example: configured for Google Play Services with a retry in progress gives " (GPS)", while
	 * the same configuration without a retry gives " (Google Play Services)".
	 */
	private String getGeoCoordinateProviderDescription() {
		String providerDescription = "";
		if (super.isComponentViewCreated() && systemParameters.isMustRetryGetGeoCoordinatesWithAnotherProvider()) {
			// When retrying, the other provider than the configured one was used
			if (retryingWithAnotherProvider) {
				if (geoCoordinateParameters.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
					providerDescription = " (GPS)";
				} else {
					providerDescription = " (Google Play Services)";
				}
			} else{
				if (geoCoordinateParameters.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
					providerDescription = " (Google Play Services)";
				} else {
					providerDescription = " (GPS)";
				}
			}
		}
		return providerDescription;
	}

	private void hideAcessoryButtons() {
		accessoryButtonsContainer.setVisibility(View.GONE);
	}

	private void hideCaptureButton() {
		captureButtonContainer.setVisibility(View.GONE);
	}

	private void hideMessage() {
		messageView.setVisibility(View.GONE);
	}

	private void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * SRC_IN keeps the spinner's shape but replaces its color with the theme's primary components
	 * color.
	 */
	private void paintProgressBarWithPrimaryColorTheme() {
		CustomThemeService customThemeService = new CustomThemeService(activity);

		progressBar.getIndeterminateDrawable().setColorFilter(
				customThemeService.getCustomTheme()
						.getComponentsPrimaryColor(),
				PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Dropping the listener while a capture runs stops a second tap from starting another request;
	 * the empty-state reset, the captured-state update and the failure flow each restore it.
	 */
	private void removeClickListenerFromGetGeocoordinateButton() {
		geocoordinateButton.setOnClickListener(null);
	}

	private void setMessage(String message) {
		messageView.setText(message);
	}

	private void showAccessoryButtons() {
		accessoryButtonsContainer.setVisibility(View.VISIBLE);
	}

	private void showCaptureButton() {
		captureButtonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The current answer goes to the map screen as an extra, and the field id doubles as the
	 * request code so the returned point can be matched to this field.
	 */
	private void showMapView() {
		Intent intent = new Intent(activity, ActivityGeocoordinateFieldMapView.class);
		intent.putExtra("geocoordinates_from_section_field", getAnswer());
		if (activity instanceof ActivityFields)
			((ActivityFields)activity).launchMapViewLauncher(getSectionField().getId(), intent);
		else // the classic fields screen: the point comes back to its onActivityResult
			activity.startActivityForResult(intent, getSectionField().getId());
	}

	private void showMessage() {
		messageView.setVisibility(View.VISIBLE);
	}

	private void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the capture callbacks, this runs on the calling thread rather than posting to the UI
	 * thread.
	 */
	private void updateViewWithoutGeoCoordinates() {
		addClickListenerFromGetGeocoordinateButton();
		hideProgressBar();
		hideMessage();
		hideAcessoryButtons();
		showCaptureButton();
	}

	/**
	 * Clears the answer, stops any running request and its timer, resets to the empty state and
	 * reports the change as a user edit; an exception from setAnswer is only printed, and the
	 * remaining steps still run.
	 */
	public void cancelButtonPressed() {
		try {
			setAnswer(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gettingGeoCoordinate.stopRequestGeoPositionAndCancelTimer();
		updateViewWithoutGeoCoordinates();
		notifyValueChangedByUser();
	}

	@Override
	public void captureFailFlowOnRetry(String message) {
		flowOnCaptureFail(message);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
	}

	/**
	 * When an answer already exists at creation, the captured state is shown directly, without the
	 * provider label that updateViewWithGeoCoordinates adds.
	 */
	@Override
	public View createView(Activity activity, boolean restoreProperties) {
		View componentView = super.createView(activity, restoreProperties);
		if (isComponentViewCreated()) {
			this.activity = activity;

			TextView captionView = componentView.findViewById(R.id.field_geocoordinate_caption_new);
			captionView.setText(resources.getString(R.string.geopoints));

			coordinateTextView = componentView.findViewById(R.id.coordinate_textview_new);

			geocoordinateButton = componentView.findViewById(R.id.get_geoposition_imagebutton_new);
			geocoordinateButton.setOnClickListener(this);
			ImageButton seeOnMapImageButton = componentView.findViewById(R.id.see_on_map_imagebutton_new);
			seeOnMapImageButton.setOnClickListener(this);
			ImageButton reloadCoordinateImageButton = componentView.findViewById(R.id.reload_coordinate_imagebutton_new);
			reloadCoordinateImageButton.setOnClickListener(this);

			captureButtonContainer = componentView
					.findViewById(R.id.capture_field_geocoordinate_button_container_new);
			accessoryButtonsContainer = componentView.findViewById(R.id.geocoordinate_accessory_buttons_container);

			progressBar = componentView.findViewById(R.id.geocoordinate_animation_view);
			paintProgressBarWithPrimaryColorTheme();
			messageView = componentView.findViewById(R.id.geocoordinate_message);

			ImageButton cancelImageButton = componentView.findViewById(R.id.cancel_imagebutton_new);
			cancelImageButton.setOnClickListener(this);

			if (!TextUtils.isEmpty(getAnswer())) {
				captureButtonContainer.setVisibility(View.GONE);
				coordinateTextView.setText(getAnswer());
				showAccessoryButtons();
			}
		}

		return componentView;
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
	}

	/**
	 * Shared by mock-location, denied-permission and retry failures. It lets the user leave the
	 * screen again and clears the answer, and the view part is posted with runOnUiThread so it can
	 * be called from any thread.
	 */
	@Override
	public void flowOnCaptureFail(final String message) {
		setMustBlockExitFromFieldsScreen(false);
		try {
			setAnswer(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isComponentViewCreated()) {
			activity.runOnUiThread(new Runnable() {

				public void run() {
					addClickListenerFromGetGeocoordinateButton();
					hideProgressBar();
					hideAcessoryButtons();
					captureButtonContainer.setVisibility(View.VISIBLE);
					setMessage(message);
				}
			});
		}
	}

	@Override
	public String getAnswer() {
		return validateAnswer( answer );
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public String getBlockExitFromFieldsScreenMessage() {
		return UMovApplication.getInstance().getResources().getString(R.string.take_geocoordinates_warning);
	}

	/**
	 * The returned runnable starts a capture; onClick runs it directly when the capture button is
	 * tapped.
	 */
	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return new Runnable() {

			@Override
			public void run() {
				geocoordinateButtonPressed();
			}
		};
	}

	@Override
	public boolean hasValidContent() {
		return true;
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public void onCaptureError() {
		// Each capture callback guarded by isValid does nothing when the superclass reports the
		// component as not valid.
		if (super.isValid()) {
			super.retryGetGeoCoordinatesWithAnotherProvider(UMovApplication.getInstance().getResources().getString(R.string.geocoordinate_capture_error));
		}
	}

	@Override
	public void onCaptureOutOfPrecision(Location location) {
		if (super.isValid()) {
			super.retryGetGeoCoordinatesWithAnotherProvider(UMovApplication.getInstance().getResources().getString(R.string.out_of_precision_message));
		}
	}

	@Override
	public void onCaptureProgress() {
		if (super.isValid()) {
			// While capturing, leaving the fields screen is blocked only when the section field
			// requires the user to wait for the geoposition.
			setMustBlockExitFromFieldsScreen(super.getSectionField().isUserMustWaitForGeopositionToLeaveFieldsScreen());

			if (isComponentViewCreated()) {
				activity.runOnUiThread(new Runnable() {

					public void run() {
						removeClickListenerFromGetGeocoordinateButton();
						showProgressBar();
						setMessage(activity.getResources().getString(R.string.saving_generating_geocoordinates));
						showMessage();
						hideAcessoryButtons();
					}
				});
			}
		}
	}

	@Override
	public void onCaptureSuccess(Location location) {
		// The answer is built from the Location's doubles, so latitude -30.03 and longitude -51.23
		// give "-30.03,-51.23". Resetting the retry flag afterwards makes the next provider label
		// name the configured provider again.
		if (super.isValid()) {
			setMustBlockExitFromFieldsScreen(false);
			try {
				setAnswer(location.getLatitude() + "," + location.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyValueChangedByUser();
			notifyValueChanged(true);
			updateViewWithGeoCoordinates();
			retryingWithAnotherProvider = false;
		}
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		if (super.isValid()) {
			flowOnCaptureFail(UMovApplication.getInstance().getResources().getString(R.string.mock_location_message));
		}
	}

	@Override
	public void onClick(View view) {
		// Focus is cleared from any text field before any button is handled.
		clearFocusFromCurrentEditText();
		switch (view.getId()) {
		case R.id.get_geoposition_imagebutton_new:
			getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
			break;
		case R.id.reload_coordinate_imagebutton_new:
			reloadCoordinatePressed();
			break;
		case R.id.see_on_map_imagebutton_new:
			seeOnMapPressed();
			break;
		case R.id.cancel_imagebutton_new:
			cancelButtonPressed();
			break;
		}
	}

	@Override
	public void onDeniedPermission(String permission) {
		if (super.isValid()) {
			flowOnCaptureFail(activity.getString(R.string.error_geocoordinate_permission));
		}
	}

	@Override
	public void onEditingEnded() {
	}

	@Override
	public void refreshContent() {
	}

	/**
	 * Cancelling first clears the old answer and stops any running request before the new capture
	 * starts.
	 */
	public void reloadCoordinatePressed() {
		cancelButtonPressed();
		geocoordinateButtonPressed();
	}

	/**
	 * Does nothing without an answer. The in-app map is used when enabled. Otherwise, the Google
	 * Maps navigation intent is restricted to that app's package, or a generic geo URI is sent,
	 * e.g. "1.5,2.5" becomes "geo:1.5,2.5?q=1.5,2.5".
	 */
	public void seeOnMapPressed() {
		if (!TextUtils.isEmpty(getAnswer())) {
			if (systemParameters.isEnableMapViewOnGeoCoordinateSectionField()) {
				showMapView();
			} else {
				if (systemParameters.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("google.navigation:q="+getAnswer())).setPackage("com.google.android.apps.maps"));
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("geo:"+getAnswer()+"?q="+getAnswer())));
				}
			}
		}
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		this.answer = answer;
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue value) throws FieldManipulationException {
		// The literal CURRENT_GEOPOSITION, in any letter case, starts a live capture instead of
		// storing text, and the view then follows the capture callbacks.
		if (value.toString().equalsIgnoreCase("CURRENT_GEOPOSITION")) {
			gettingGeoCoordinate.getGeoCoordinate();
		} else {
			try {
				// For any other value, its JSON form is recorded as the last expression value, its
				// text becomes the answer, and an empty result resets to the empty state.
				setLastValueSettedByValueExpressions(value.toJsonString());

				String answer = value.toString();
				setAnswer(answer);

				if (TextUtils.isEmpty(answer)) {
					updateViewWithoutGeoCoordinates();
				} else{
					updateViewWithGeoCoordinates();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The provider label is computed on the caller's thread before the view changes are posted to
	 * the UI thread.
	 */
	public void updateViewWithGeoCoordinates() {
		if (isComponentViewCreated()) {
			final String providerDescription = getGeoCoordinateProviderDescription();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addClickListenerFromGetGeocoordinateButton();
					hideProgressBar();
					showAccessoryButtons();
					String message = getAnswer() + providerDescription;
					coordinateTextView.setText(message);
					hideMessage();
					captureButtonContainer.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		// Writes the geocoordinate base type so that whoever reads the parcel knows which
		// component kind to rebuild.
		dest.writeInt(ComponentBaseType.GEOCOORDINATE_BASE_COMPONENT.getType());
	}

	/**
	 * Rebuilds from a parcel through the superclass only; doBackupComponentProperties writes
	 * nothing, so this class adds no answer data to the parcel.
	 */
	public TTGeoCoordinateNew(Parcel in) {
		super(in);
	}
}
