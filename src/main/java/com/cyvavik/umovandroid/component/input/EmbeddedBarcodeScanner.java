/*
 * Configures and starts the embedded barcode scanner from one of three host screens. read() first
 * checks the camera permission with a request code chosen by activity type. Only when that check
 * returns true does it build ScanOptions: camera, prompt and barcode formats chosen by barcodeType
 * and feature toggles. It then calls the host's launch method. For ActivityFields, setSectionField
 * must be called before read(), or nothing happens. A host of any other type never gets a
 * permission check or a scan.
 */
package com.cyvavik.umovandroid.component.input;

import com.journeyapps.barcodescanner.ScanOptions;

import android.app.Activity;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedBarcodeScanner {

    private final Activity activity;
    private final int barcodeType;
    private Field sectionField;
    private final FeatureToggle featureToggle;

    public EmbeddedBarcodeScanner(final Activity activity, final int barcodeType) {
        this.activity = activity;
        this.barcodeType = barcodeType;
        featureToggle = new FeatureToggleService(this.activity).getFeatureToggle();
    }

    public void read() {
        MarshmallowOrHigherVersionDangerousPermissionsService dangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(activity);
        // The transaction id passed to the permission check is 9000 for ActivityTasks, 10000 for
        // ActivityItems, and the field's order index for ActivityFields. It stays 0 if no branch
        // matches, and allowOpenCamera then stays false.
        int idTransaction = 0;
        boolean allowOpenCamera = false;

        if (activity instanceof ActivityTasks) {
            idTransaction = 9000;
            allowOpenCamera = dangerousPermissionsService.verifyCameraPermission(idTransaction);
        } else if (activity instanceof ActivityItems) {
            idTransaction = 10000;
            allowOpenCamera = dangerousPermissionsService.verifyCameraPermission(idTransaction);
        } else if (activity instanceof ActivityFields) {
            // Without a section field, the permission check is skipped, so the scan cannot start
            // from an ActivityFields host.
            if (sectionField != null) {
                idTransaction = sectionField.getOrderIndex();
                allowOpenCamera = dangerousPermissionsService.verifyCameraPermission(idTransaction);
            }
        }

        if (allowOpenCamera) {
            ScanOptions barcodeScannerOptions = new ScanOptions();
            // Uses camera 0, with no saved barcode image and no beep, and lets the scan screen
            // rotate.
            barcodeScannerOptions.setCameraId(0);
            barcodeScannerOptions.setBarcodeImageEnabled(false);
            barcodeScannerOptions.setBeepEnabled(false);
            barcodeScannerOptions.setOrientationLocked(false);

            // Task and item hosts have no section field, so they get an empty prompt; field hosts
            // show the field description.
            if (sectionField == null)
                barcodeScannerOptions.setPrompt("");
            else
                barcodeScannerOptions.setPrompt(sectionField.getDescription());

            // 1: linear barcodes, 2: QR code, 3: Data Matrix, 4: linear barcodes, QR code and Data Matrix
            switch (barcodeType) {
                // The toggles are tested in order, so EAN-8/EAN-13 wins when both are on; with
                // neither on, all linear formats from ONE_D_CODE_TYPES are allowed.
                case 1:
                    if (featureToggle.isBarcodeReaderOnlyEan8AndEan13()) {
                        List<String> arrayOfBarcodes = new ArrayList<>(2);
                        arrayOfBarcodes.add("EAN_8");
                        arrayOfBarcodes.add("EAN_13");
                        barcodeScannerOptions.setDesiredBarcodeFormats(arrayOfBarcodes);
                    }
                    else if (featureToggle.isBarcodeReaderOnlyCode39AndCode128()) {
                        List<String> arrayOfBarcodes = new ArrayList<>(2);
                        arrayOfBarcodes.add("CODE_128");
                        arrayOfBarcodes.add("CODE_39");
                        barcodeScannerOptions.setDesiredBarcodeFormats(arrayOfBarcodes);
                    }
                    else {
                        barcodeScannerOptions.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES);
                    }
                    break;
                case 2:
                    barcodeScannerOptions.setDesiredBarcodeFormats("QR_CODE");
                    break;
                case 3:
                    barcodeScannerOptions.setDesiredBarcodeFormats("DATA_MATRIX");
                    break;
                case 4:
                    // The linear types are copied into a new list before QR and Data Matrix are
                    // added, so the library's shared collection is left unchanged. A barcodeType
                    // outside 1 to 4 leaves the desired formats unset.
                    List<String> arrayOfBarcodes = new ArrayList<>(ScanOptions.ONE_D_CODE_TYPES);
                    arrayOfBarcodes.add("QR_CODE");
                    arrayOfBarcodes.add("DATA_MATRIX");
                    barcodeScannerOptions.setDesiredBarcodeFormats(arrayOfBarcodes);
                    break;
            }

            // The launch branches follow the same order as the permission branches; a field host
            // is identified by the field id, not the order index used for permission.
            if (activity instanceof ActivityTasks) {
                ActivityTasks currentActivity = (ActivityTasks) activity;
                currentActivity.launchEmbeddedBarcodeScanner(barcodeScannerOptions);
            } else if (activity instanceof ActivityItems) {
                ActivityItems currentActivity = (ActivityItems) activity;
                currentActivity.launchEmbeddedBarcodeScanner(barcodeScannerOptions);
            } else if (activity instanceof ActivityFields) {
                ActivityFields currentActivity = (ActivityFields) activity;
                if (sectionField != null) {
                    currentActivity.launchEmbeddedBarcodeScanner(sectionField.getId(), barcodeScannerOptions);
                }
            }
        }
    }

    /**
     * Must be set before read() for field hosts; it also supplies the prompt text.
     */
    public void setSectionField(Field sectionField) {
        this.sectionField = sectionField;
    }
}
