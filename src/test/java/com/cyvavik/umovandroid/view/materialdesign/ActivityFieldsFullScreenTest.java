package com.cyvavik.umovandroid.view.materialdesign;

import static com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** The material field page of a section with a single multimedia image field (carla.lima, task 2070). */
@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsFullScreenTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "carla.lima", "5678");
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void aSingleImageFieldFillsThePageAndItsImageOpensAndShares() throws Exception {
		for (String name : new String[] { "activityMenu_button_tasks", "Product sheet - Padaria Central", "Product sheet", "Product photo" })
			tapWhenShown(app, name);
		ImageView image = (ImageView) app.find("activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewSectionFieldMultimediaURL");
		for (int waited = 0; waited < 20 && !(image.getDrawable() instanceof BitmapDrawable); waited++)
			app.step("wait:500", 30);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0); // the stand-in's logo1.png, set by the value expression
		assertEquals(View.GONE, app.top().findViewById(com.cyvavik.umovandroid.R.id.activity_sectionFields_bottomBar).getVisibility());
		app.step("tap:activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewSectionFieldMultimediaURL", 31);
		Intent open = app.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("content", open.getData().getScheme());
		image.performLongClick();
		app.step("wait", 32);
		Intent share = app.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
	}
}
