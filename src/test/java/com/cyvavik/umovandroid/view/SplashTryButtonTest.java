/*
 * Stores an agent through AgentService before the splash screen is built, then checks that the try
 * button is GONE and the enter button reads ENTER.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

@RunWith(RobolectricTestRunner.class)
public class SplashTryButtonTest {

	@Test
	public void theTryButtonIsGoneOnceAnAgentIsStored() {
		Agent agent = new Agent();
		agent.setLogin("ana.silva");
		new AgentService(RuntimeEnvironment.getApplication()).create(agent);
		// setup runs the lifecycle up to resume, so the buttons already reflect the agent created
		// above.
		ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		assertEquals(View.GONE, splash.findViewById(R.id.umov_button_goToUmovMe).getVisibility());
		assertEquals("ENTER", ((android.widget.Button) splash.findViewById(R.id.umov_button_enter)).getText().toString());
	}
}
