/*
 * Builds a blank white drawing canvas for a signature or draw field, optionally with text laid out
 * above the drawing area, saves it as the field's JPEG image and opens the photo editor on it. run
 * creates the page-sized bitmap, one of the two compose methods paints it, and
 * loadDefaultDrawBackgroundImage stores the file and makes its path the field's answer.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionOpenDraw extends ActionBehavior {

	private final TTComponent component;
    private final String textToDrawOnCanvas;
    private final boolean mustOpenSigantureOrDrawFieldOnLandscapeMode;
	
	public ActionOpenDraw(Activity activity, TTComponent component, boolean canLetUserSkipFields, String textToDrawOnCanvas, boolean mustOpenSigantureOrDrawFieldOnLandscapeMode) {		
		super(activity, canLetUserSkipFields);
		this.component = component;
        this.textToDrawOnCanvas = textToDrawOnCanvas;
        this.mustOpenSigantureOrDrawFieldOnLandscapeMode = mustOpenSigantureOrDrawFieldOnLandscapeMode;
	}

    /**
     * A new ARGB_8888 bitmap starts transparent, so it is filled white before the source is drawn
     * on top; JPEG has no alpha channel.
     */
    private Bitmap getBitmapWithoutValueFormula(Bitmap bitmapJpegWithoutText) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapJpegWithoutText.getWidth(), bitmapJpegWithoutText.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmapJpegWithoutText, 0, 0, null);

        return bitmap;
    }

    /**
     * The text is wrapped to the bitmap's width and drawn at the top, and the source bitmap is
     * shifted down by the text height; for a 1080x1920 source and text 120 pixels high the result
     * is 1080x2040.
     */
    private Bitmap getBitmapWithValueFormula(Bitmap bitmapJpegWithoutText) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getActivity().getResources().getDimension(R.dimen.xlarge));
        textPaint.setColor(Color.BLACK);

        StaticLayout staticLayout
                = new StaticLayout(textToDrawOnCanvas, textPaint,
                bitmapJpegWithoutText.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        int newCanvasHeight = (bitmapJpegWithoutText.getHeight() + staticLayout.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(bitmapJpegWithoutText.getWidth(), newCanvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        staticLayout.draw(canvas);
        canvas.drawBitmap(bitmapJpegWithoutText,0f, staticLayout.getHeight(), textPaint);

        return bitmap;
    }

    private boolean hasTexToDrawOnCanvas() {
        return !TextUtils.isEmpty(textToDrawOnCanvas);
    }

    /**
     * If the save fails nothing else happens and no message is shown; errors while setting the
     * answer or opening the editor are printed and swallowed, so steps done before the failure
     * stay in effect.
     */
    private void loadDefaultDrawBackgroundImage(byte[] defaultDrawImageInJpgFormat, TTComponent component){
        ImageService imageService = new ImageService(getActivity());
        WriteFileResult savetImageResult = imageService.saveSectionFieldImage(defaultDrawImageInJpgFormat, component.getSectionField().getId());
        if (savetImageResult.isSuccess()) {
            try {
                component.setAnswer(savetImageResult.getFileNameWithPath());
                // Called after setAnswer so the change is reported with the new path already in
                // place.
                FieldsPagesManager.getInstance().onValueChangedByExpressionValue();
                imageService.showPhotoEditor(getActivity(), component);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

	@Override
	public void run() {
        // Mock the layout for generating the image
        Bitmap bitmapImage = null;
        if (mustOpenSigantureOrDrawFieldOnLandscapeMode) {
            // Width and height are swapped by orientation: 1920x1080 for landscape, 1080x1920
            // otherwise.
            bitmapImage = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        } else {
            bitmapImage = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        }

        Bitmap bitmapWithoutAndWithText = null;
        if (hasTexToDrawOnCanvas()) {
            bitmapWithoutAndWithText = getBitmapWithValueFormula(bitmapImage);
        } else {
            bitmapWithoutAndWithText = getBitmapWithoutValueFormula(bitmapImage);
        }

        byte[] defaultDrawImageInJpgFormat = ImageUtils.convertBitmapToJpeg(getActivity(), bitmapWithoutAndWithText);

        loadDefaultDrawBackgroundImage(defaultDrawImageInJpgFormat, component);

	}

}
