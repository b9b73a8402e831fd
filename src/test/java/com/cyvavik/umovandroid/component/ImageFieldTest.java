/*
 * Takes a photo field through the camera round trip with no real camera. setUp grants CAMERA,
 * registers a camera activity for the capture intent and opens the field page. takePhoto catches
 * the outgoing intent, writes a JPEG into the file the app named, and returns RESULT_OK. The test
 * then reads the field's state text after a capture, after Delete, and after a capture over the
 * size limit set in SystemParameters.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityFields;

/** A photo field, from the start: the camera app's picture becomes the answer, Delete clears it, a too large one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ImageFieldTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.camera";
		camera.activityInfo.name = "Camera";
		// Without an activity that resolves ACTION_IMAGE_CAPTURE the app would have nothing to
		// launch; this entry gives the package manager one.
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait:1000", 11);
		// Each step is followed by a wait, walking from the task list into the Bread display field
		// page.
		for (String step : new String[] { "tap:Monthly visit - Padaria Central", "menu:task_menu_action_execute_task", "tap:Store visit", "tap:Displays", "tap:Bread display" }) {
			app.step(step, 12);
			app.step("wait", 13);
		}
		// Fails early if the walk did not end on the field page.
		assertEquals(ActivityFields.class, app.top().getClass());
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Taps the field, and the camera app writes a noisy picture of the given side into its file. */
	private void takePhoto(int side) throws Exception {
		app.step("tap:ttimage_photoButton", 20);
		// Polls for at most ten waits until the app hands the capture intent out.
		for (int i = 0; i < 10 && app.outside == null; i++)
			app.step("wait", 20);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.outside.getAction());
		// The camera is started with request code 505, and the result is matched back by that
		// code.
		assertEquals(505, app.outsideRequestCode);
		Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		// A fixed seed gives the same pixels on each run. Random opaque colours compress poorly,
		// so a larger side gives a larger file.
		Random random = new Random(1);
		for (int x = 0; x < side; x++)
			for (int y = 0; y < side; y++)
				picture.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
		// The picture is written to the file the app chose for the camera output, found through
		// ActionOpenCamera on the top activity.
		try (FileOutputStream out = new FileOutputStream(ActionOpenCamera.getCameraOutputFile(app.top()))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// No data intent is returned; the app must read the picture from that file.
		app.answerOutside(Activity.RESULT_OK, null);
	}

	private String state() {
		return ((TextView) app.find("ttimage_state")).getText().toString();
	}

	@Test
	public void thePictureBecomesTheAnswerDeleteClearsItAndATooLargeOneIsRefused() throws Exception {
		takePhoto(120);
		assertEquals("Tap to see the image", state());
		// On a field that already has a picture, the button offers Delete instead of capturing
		// again.
		app.step("tap:ttimage_photoButton", 21);
		app.step("tap:Delete", 22);
		assertEquals("Tap to capture the image", state());

		SystemParametersService service = new SystemParametersService(app.top());
		SystemParameters parameters = service.getSystemParameters();
		// The limit of 1 is stored through the service before the second capture.
		parameters.setPhotoMaxSize(1);
		service.update(parameters);
		// Cleared so takePhoto waits for the new capture intent instead of taking the old one as
		// already sent.
		app.outside = null;
		takePhoto(200);
		// The dialog text is passed as the failure message, so a different wording shows in the
		// report.
		assertTrue(app.dialogText(), app.dialogText().startsWith("The image is too large. The maximum size is 1"));
		app.step("tap:OK", 23);
		// After OK the oversized picture is not kept, and the field is empty again.
		assertEquals("Tap to capture the image", state());
	}
}
