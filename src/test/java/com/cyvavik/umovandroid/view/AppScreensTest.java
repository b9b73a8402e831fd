/*
 * Drives screens that need a running app: permission requests and the disclosure screen, classic
 * and material settings, the update check, the management panel web view, and the intents for
 * companion apps. open starts a screen with the given extras from the top activity and asserts
 * that it became the top one. Robolectric shadows provide permission grants, resolvable intents,
 * the download manager and web view history. app.outside is read for the intent the app sends
 * outside itself.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionManageUpdateVersion;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.AutomaticSync;

/** Permissions and disclosure, settings, update check, management panel and the Stemac companion apps, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Nothing in the code opens these screens: they are started as their callers would. */
	private void open(Class<? extends Activity> screen, Intent extras) throws Exception {
		// putExtras copies the extras of the given intent into the one that starts the screen.
		app.top().startActivity(new Intent(app.top(), screen).putExtras(extras));
		app.step("wait", 1);
		assertEquals(screen, app.top().getClass());
	}

	@Test
	public void permissionsAreAskedThenTheLoginOpensAndTheDisclosureAsksOrLogsOff() throws Exception {
		open(ActivityPermissions.class, new Intent().putExtra("workspace", "demo").putExtra("user", "ana"));
		app.step("tap:Allow", 2);
		app.step("wait", 2);
		// The first Allow asks for four permissions at once.
		assertEquals(4, shadowOf(app.top()).getLastRequestedPermission().requestedPermissions.length);
		shadowOf(app.top().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA);
		// With three of them granted, the next Allow asks only for RECORD_AUDIO, the one still
		// missing.
		app.step("tap:Allow", 3);
		app.step("wait", 3);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(app.top()).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app.top().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		app.step("tap:Allow", 4);
		app.step("wait", 4);
		assertEquals(ActivityLogin.class, app.top().getClass());
		Activity login = app.top();
		// Mode 5 makes the disclosure button request RECORD_AUDIO and then return to the same
		// login instance that was on top before.
		open(ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class, new Intent().putExtra("mode", 5));
		Activity disclosure = app.top();
		app.step("tap:location_or_audio_or_sync_disclosure_button", 5);
		app.step("wait", 5);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(disclosure).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(login, app.top());
		// Mode 1 with the back key logs off instead, as the new login instance afterwards shows.
		open(ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class, new Intent().putExtra("mode", 1));
		app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the back key, as the device sends it
		app.step("wait", 6);
		assertEquals(ActivityLogin.class, app.top().getClass());
		assertNotSame(login, app.top()); // the logoff opens a new login screen
	}

	@Test
	public void classicSettingsChangeTheLanguageOfTheNextScreens() throws Exception {
		Login.as(app, "ana.silva", "1234");
		open(ActivitySettings.class, new Intent());
		// English is the language shown, so it is tapped to open the choice before Portuguese is
		// picked. The confirmation that follows is already in Portuguese.
		app.step("tap:English", 10);
		app.step("tap:Portuguese", 11);
		app.step("tap:layoutSettingsCheckClassic", 12); // the OK row, beside its text and image
		app.step("wait", 13);
		assertEquals("Configurações salvas.", app.dialogText());
		app.step("tap:OK", 14);
		app.step("wait", 15);
		assertEquals("TAREFAS", ((TextView) app.find("activityMenu_button_tasks")).getText().toString());
		// The next menu shows its tasks label in Portuguese, and the locale is stored as pt_BR.
		assertEquals("pt_BR", new SystemParametersService(app.top()).getSystemParameters().getLocale());
	}

	@Test
	public void materialSettingsKeepTheSearchOptionsAndLogOff() throws Exception {
		Login.as(app, "carla.lima", "5678");
		open(ActivitySettings.class, new Intent());
		// Each option is tapped from its shown value to the new one. Reopening the screen must
		// still show Numeric and QR code.
		app.step("tap:Alphanumeric", 10);
		app.step("tap:Numeric", 11);
		app.step("tap:None", 12);
		app.step("tap:QR code", 13);
		app.step("tap:fabSettings", 14);
		app.step("wait", 15);
		assertEquals("Settings saved.", app.dialogText());
		app.step("tap:OK", 16);
		open(ActivitySettings.class, new Intent());
		app.find("Numeric");
		app.find("QR code");
		// Exit followed by Yes logs the agent off to the login screen.
		app.step("tap:Exit", 17);
		app.step("wait", 18);
		app.step("tap:Yes", 19);
		app.step("wait", 20);
		assertEquals(ActivityLogin.class, app.top().getClass());
	}

	/** Nothing in the code runs the update check: it is run from the menu. */
	@Test
	public void theUpdateCheckDownloadsTheApkOrOpensTheStorePage() throws Exception {
		Login.as(app, "ana.silva", "1234");
		// With true, the check ends in an outward intent whose data is the store page for the
		// app's package.
		new ActionManageUpdateVersion(app.top(), true).execute();
		app.step("wait", 10);
		assertTrue(app.outside.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.cyvavik.umovandroid"));
		SystemParametersService service = new SystemParametersService(app.top());
		SystemParameters parameters = service.getSystemParameters();
		// Pointing the new-version address at StandIn makes the run with false ask to download it.
		parameters.setNewVersionUrl("http://127.0.0.1:" + standIn.port + "/apk/umov.apk");
		service.update(parameters);
		new ActionManageUpdateVersion(app.top(), false).execute();
		app.step("wait", 11);
		assertEquals("A new version of the app is available. Do you want to download it now?", app.dialogText());
		app.step("tap:Yes", 12);
		app.step("wait", 13);
		assertEquals("The new version is being downloaded. Open the download notification to install it.", app.dialogText());
		DownloadManager downloads = (DownloadManager) app.top().getSystemService(Context.DOWNLOAD_SERVICE);
		// The download manager's first request must carry exactly the configured address.
		assertEquals(parameters.getNewVersionUrl(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void theManagementPanelLoadsRetriesAndGoesBackThroughItsPages() throws Exception {
		Login.as(app, "ana.silva", "1234");
		open(ActivityManagementPanel.class, new Intent());
		app.step("wait", 10);
		WebView web = app.top().findViewById(R.id.webView_managementPanel);
		// The panel address carries the agent's login and password as query parameters.
		String panel = "http://127.0.0.1:" + standIn.port + "/managementPanel?agelogin=ana.silva&agesen=1234";
		assertEquals(panel, shadowOf(web).getLastLoadedUrl());
		// The error is reported for a stylesheet request that is not the main frame, and the web
		// view is still hidden.
		shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse("http://127.0.0.1:" + standIn.port + "/panel.css");
			}

			public boolean isForMainFrame() {
				return false;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public java.util.Map<String, String> getRequestHeaders() {
				return null;
			}
		}, null);
		assertEquals(View.GONE, web.getVisibility());
		// Try again shows the web view again and hides the error container.
		app.step("tap:Try again", 11);
		app.step("wait", 12);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, app.top().findViewById(R.id.errorPageContainer).getVisibility());
		// The page's own links: the web view's history (Robolectric's WebView keeps what it is told).
		shadowOf(web).pushEntryToHistory(panel);
		shadowOf(web).pushEntryToHistory(panel + "#tasks");
		app.step("back", 13);
		assertEquals(ActivityManagementPanel.class, app.top().getClass());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		app.step("back", 14);
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	@Test
	public void stemacAppsGetTheLocationAndTheExitStopsTheSync() throws Exception {
		// A resolve info is registered for each of the three companion actions, so the package
		// manager finds an app for every intent the test expects.
		for (String action : new String[] { "StemacActivity", "StemacExtras", "StemacQuit" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = "com.stemac.apps";
			info.activityInfo.name = action;
			shadowOf(app.top().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
		}
		Login.as(app, "pedro.stemac", "4321");
		app.step("tap:APLICATIVOS", 10);
		// Tapping the apps button sends the extras action outward.
		assertEquals("StemacExtras", app.outside.getAction());
		app.step("tap:activityMenu_button_tasks", 11);
		app.step("wait", 11);
		app.step("tap:Equipment check - Padaria Central", 12);
		app.step("wait", 12);
		app.step("tap:activityTask_detalle", 13);
		assertEquals("StemacActivity", app.outside.getAction());
		// The context extra carries the task's description and coordinate as XML elements.
		assertTrue(app.outside.getStringExtra("context").contains("<description>Padaria Central</description><geoCoordinate>-30.0277,-51.2287</geoCoordinate>"));
		app.step("back", 14);
		app.step("back", 15);
		// Reflection reads the private static instance field, to see the sync instance exist
		// before exit and be null after it.
		java.lang.reflect.Field sync = AutomaticSync.class.getDeclaredField("instance");
		sync.setAccessible(true);
		assertNotNull(sync.get(null));
		app.step("tap:activityMenu_button_exit", 16);
		assertNull(sync.get(null));
		assertEquals("StemacQuit", app.outside.getAction());
		// The quit intent is sent with FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, app.outside.getFlags());
	}
}
