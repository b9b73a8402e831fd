/*
 * Gets a GPS fix, reverse-geocodes it in the background, and stores the resulting city, state and
 * country as context in AppRuntime and in the suggestion adapter. It can also fill the hosting
 * screen's address fields. The class is its own capture callback: doAction starts
 * GettingGeoCoordinate, which reports back through the on* methods. onCaptureProgress shows the
 * processing dialog. Every failure path dismisses that dialog and shows a message titled by the
 * "general.message" language entry. Only onCaptureSuccess goes on to the geocoding task, whose
 * result reaches showAddress.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.location.Location;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActionLoadAddressFromGeoCoordinates extends LinkedAction implements GeoCoordinateCaptureCallback {

    private final boolean fillAddressFields;
    private final GettingGeoCoordinate gettingGeocoordinate;
    private final ProcessingDialog processingDialog;
    private final MaterialDesignShowMessageService materialDesignShowMessageService;
    private final SuggestedAddressAdapter suggestedAddressAdapter;
    /**
     * Field initializers run after the super constructor returns, so getActivity() here sees
     * whatever LinkedAction stored from the activity argument.
     */
    private final AppRuntime appRuntime = new AppRuntime(getActivity());

    public ActionLoadAddressFromGeoCoordinates(Activity activity, boolean fillAddressFields, SuggestedAddressAdapter suggestedAddressAdapter) {
        super(activity, true);
        this.fillAddressFields = fillAddressFields;
        // Passing this as the callback is what routes capture progress, success and every failure
        // back into the methods below.
        this.gettingGeocoordinate = new GettingGeoCoordinate(getActivity(), this);
        this.processingDialog = new ProcessingDialog(getActivity());
        this.materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance();
        this.suggestedAddressAdapter = suggestedAddressAdapter;
    }

    /**
     * Keeps the runtime context and the adapter context in step by writing the same three values
     * to both.
     */
    private void storeAddressContextPreferences(UMovAddress address) {
        appRuntime.setAddressSectionFieldCityContext(address.getCity());
        appRuntime.setAddressSectionFieldStateContext(address.getState());
        appRuntime.setAddressSectionFieldCountryContext(address.getCountry());

        suggestedAddressAdapter.setCityContext(address.getCity());
        suggestedAddressAdapter.setStateContext(address.getState());
        suggestedAddressAdapter.setCountryContext(address.getCountry());
    }

    @Override
    public void doAction() {
        // Only starts the capture; the dialog appears when the capture reports progress.
        gettingGeocoordinate.getGeoCoordinate();
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void flowOnCaptureFail(final String errorMessage) {
        processingDialog.dismiss();
        materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), errorMessage, null, false, null);
    }

    @Override
    public void onCaptureError() {
        processingDialog.dismiss();
        final String message = getActivity().getResources().getString(R.string.address_error_consulting_address_by_coordinates);
        materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), message, null, false, null);
    }

    @Override
    public void onCaptureOutOfPrecision(Location location) {
        processingDialog.dismiss();
        final String message = getActivity().getResources().getString(R.string.gps_out_of_precision);
        materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), message, null, false, null);
    }

    @Override
    public void onCaptureProgress() {
        // The dialog stays up until a failure callback or showAddress dismisses it.
        processingDialog.setMode(ProcessingDialog.MODE_PROCESSING, getActivity().getResources().getString(R.string.address_consulting_address_by_coordinates));
        processingDialog.show();
    }

    @Override
    public void onCaptureSuccess(Location location) {
        // The lookup runs in the background and its address comes back on the UI thread.
        new GeocoderAsyncTaskByGeoCoordinate(getActivity()) {
            @Override
            protected void onPostExecute(UMovAddress returnedAddress) {
                // Reached for both found and not-found lookups, because the task hands null to
                // onPostExecute on failure.
                showAddress(returnedAddress);
            }
        }.execute(location.getLatitude(), location.getLongitude());
    }

    private void showAddress(UMovAddress returnedAddress) {
        try {
            // The task returns null when no address is found or the lookup throws. A null address
            // makes the next calls throw, and the catch below turns that into the error message.
            processingDialog.dismiss();

            // The context is stored before the fields are filled, so if the fill step throws, the
            // context has already been saved.
            storeAddressContextPreferences(returnedAddress);

            // The cast assumes the hosting activity is an ActivityAddressSectionField; any other
            // activity throws ClassCastException, which the catch turns into the error message.
            if (fillAddressFields)
                ((ActivityAddressSectionField)getActivity()).fillFieldsFromUMovAddress(returnedAddress, false);

        } catch (Exception e) {
            processingDialog.dismiss();
            final String message = getActivity().getResources().getString(R.string.address_error_consulting_address_by_coordinates);
            materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), message, null, false, null);
        }
    }

    @Override
    public void onCaptureUsingMockLocation(Location location) {
        // A mock location is rejected outright: the location is ignored and no lookup runs.
        processingDialog.dismiss();
        final String message = getActivity().getResources().getString(R.string.gps_used_mock_location);
        materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), message, null, false, null);
    }

    @Override
    public void onDeniedPermission(String errorMessage) {
        // The text comes from a fixed resource, so the errorMessage argument is not shown.
        processingDialog.dismiss();
        final String message = getActivity().getResources().getString(R.string.gps_location_permission_denied);
        materialDesignShowMessageService.showSimpleMessage(this.getActivity(), LanguageService.getValue(getActivity(), "general.message"), message, null, false, null);
    }

}
