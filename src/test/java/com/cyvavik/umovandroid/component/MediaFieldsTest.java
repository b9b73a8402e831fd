/*
 * Fills four media fields, three in the Attachments section and one in the Voice note section,
 * then finalizes the activity so StandIn receives them. Picked files come from file() and are
 * returned through answerOutside as if from the system picker. The signature is drawn with touch
 * events on ActivityDraw, and bytes are written by hand into the recording's answer path. The
 * final checks read StandIn's store: the number of media files and the answers file.
 */
package com.cyvavik.umovandroid.component;

import static com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.view.draw.ActivityDraw;

/** Document, video, signature and audio fields on the material page, from the start: each picked file, drawing or recording becomes the field's answer, and its file reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaFieldsTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "eva.svptoi", "4321");
		for (String name : new String[] { "activityMenu_button_tasks", "Registration - Farmácia Boa Saúde", "Registration", "Attachments" })
			tapWhenShown(app, name);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Writes six fixed bytes to a file of the given name in a new temporary directory and returns
	 * its file Uri, so each pick gets a real, non-empty file.
	 */
	private Uri file(String name) throws Exception {
		File file = new File(Files.createTempDirectory("picked").toFile(), name);
		Files.write(file.toPath(), new byte[] { 37, 80, 68, 70, 45, 49 });
		return Uri.fromFile(file);
	}

	@Test
	public void thePickedDocumentAndVideoTheSignatureAndTheRecordingAreAnsweredAndTheirFilesReachTheStandIn() throws Exception {
		app.step("tap:ttdocument_pick", 20);
		// Documents are picked with ACTION_OPEN_DOCUMENT, and the shown name ends with the picked
		// file's name.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, app.outside.getAction());
		app.answerOutside(Activity.RESULT_OK, new Intent().setData(file("contract.pdf")));
		assertTrue(((TextView) app.find("ttdocument_name")).getText().toString().endsWith("contract.pdf"));

		// Cleared so the next check sees the video intent and not the document one.
		app.outside = null;
		app.step("tap:ttvideo_pick", 21);
		// Video is picked with ACTION_GET_CONTENT instead of the document picker.
		assertEquals(Intent.ACTION_GET_CONTENT, app.outside.getAction());
		app.answerOutside(Activity.RESULT_OK, new Intent().setData(file("store.mp4")));
		app.step("wait", 22);
		assertTrue(((TextView) app.find("ttvideo_name")).getText().toString().matches("field_586_\\d+\\.mp4")); // the app's copy

		// The signature field opens ActivityDraw through the same photo button id the image field
		// uses.
		app.step("tap:ttimage_photoButton", 23);
		app.step("wait", 24);
		assertEquals(ActivityDraw.class, app.top().getClass());
		// The drawing view is the first child of the activity's content frame.
		View canvas = ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
		// One stroke: down at (10, 10), a move to (80, 90) at 10 ms, and up there at 20 ms.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));
		// OK in the menu ends the drawing, and the field then reports a stored image.
		app.step("menu:OK", 25);
		app.step("wait", 26);
		assertEquals("Tap to see the image", ((TextView) app.find("ttimage_state")).getText().toString());

		app.step("tap:activity_sectionFields_bottomBar_btnSave", 40);
		tapWhenShown(app, "Voice note");
		// The first tap starts the recording and the second stops it.
		app.step("tap:ttaudio_record", 41);
		app.step("tap:ttaudio_record", 42);
		// The voice note is the first current component of its section, and its answer is the
		// recording's file path.
		Object audio = com.cyvavik.umovandroid.manager.TaskExecutionManager.getInstance().getCurrentComponents().get(0).getAnswer();
		Files.write(new File((String) audio).toPath(), new byte[] { 1, 2 }); // what the microphone would have written
		// Save, finalize, confirm with Yes, then wait for the send.
		for (String step : new String[] { "tap:activity_sectionFields_bottomBar_btnSave", "menu:menuActivitySectionsFinalizeActivityNew", "tap:Yes", "wait:3000" })
			app.step(step, 43);
		// Four media files arrive: the document, the video, the signature and the recording.
		assertEquals(4, standIn.store.resolve("agents/eva.svptoi/medias").toFile().list().length);
		String answers = Files.readString(standIn.store.resolve("agents/eva.svptoi/answers.txt"));
		// Exactly four answer lines must match, each ending with one of the four media field ids
		// and a number.
		assertTrue(answers, answers.matches("(.*\\|(585|586|587|591)\\|\\d+\n){4}")); // the media's id, no path on the phone
	}
}
