/*
 * Logs carla.lima in, opens the chat inbox of a task and runs one conversation end to end. An
 * empty send is refused, and a typed reply must then appear in the StandIn's message-answers file.
 * Deleting the open conversation, then a second one from the list, must leave an empty inbox
 * showing its message. inboxSize and delete both act on whatever screen is on top.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** The chat of a task whose type has it: the inbox, a conversation, a reply sent to the stand-in, deleting down to an empty inbox. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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

	private int inboxSize() {
		ListView list = app.top().findViewById(R.id.list_messages);
		// Counts only a visible list; a hidden or gone list reads 0, whatever its adapter holds.
		return list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
	}

	/**
	 * Opens the conversation by its subject, checks the confirm dialog's text, answers Yes and
	 * waits for the deletion.
	 */
	private void delete(String subject, int step) throws Exception {
		ActivityFieldsTest.tapWhenShown(app, subject);
		app.step("menu:action_delete_message", step);
		assertEquals("Delete this conversation?", app.dialogText());
		app.step("tap:Yes", step + 1);
		app.step("wait", step + 2);
	}

	@Test
	public void theInboxOpensAConversationSendsTheReplyAndEmptiesOnDelete() throws Exception {
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Visit with chat - Padaria Central");
		app.step("menu:action_menu_option_custom_chat", 1);
		app.step("wait", 2);
		assertEquals(ActivityListMessages.class, app.top().getClass());
		assertEquals(2, inboxSize());
		ActivityFieldsTest.tapWhenShown(app, "Price check");
		assertEquals(ActivityMessages.class, app.top().getClass());
		app.step("tap:textViewSendDescription", 3);
		assertEquals("Type an answer before sending.", app.dialogText());
		app.step("tap:OK", 4);
		app.step("type:editText=Prices checked, all fine.", 5);
		app.step("tap:textViewSendDescription", 6);
		app.step("wait:1500", 7);
		// Read after the wait so the send has finished. Only the 705|91| part of the stored line
		// is checked, so its other fields may differ.
		assertTrue(Files.readString(standIn.store.resolve("agents/carla.lima/message-answers.txt")).contains("705|91|"));
		// Deleting from the open conversation must return to the inbox with one conversation left.
		app.step("menu:action_delete_message", 8);
		app.step("tap:Yes", 9);
		app.step("wait", 10);
		assertEquals(ActivityListMessages.class, app.top().getClass());
		assertEquals(1, inboxSize());
		delete("Holiday", 11);
		assertEquals(0, inboxSize());
		app.find("There are no messages.");
	}
}
