/*
 * Exercises three field pieces. The first test drives a time field through the app host with a
 * real picker dialog. The second builds a rating straight from ComponentsFactory with an option
 * list. The third uses the multiple-choice list adapter with no app at all. Only the first test
 * needs a running StandIn and a logged-in session; the other two need just the Robolectric
 * application or a bare activity.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.TTMultipleListAdapter;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.ActivityFieldsTest;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/** The field components: what they take, refuse and keep. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

	@Test
	public void anHourPickedOnTheFieldPageIsTheAnswerAndCountsAsAChange() throws Exception {
		StandIn standIn = new StandIn();
		try {
			AppHostSession app = new AppHostSession();
			app.quiet = true;
			app.start();
			Login.as(app, "ana.silva", "1234");
			ActivityFieldsTest.openSection(app, "Arrival");
			app.step("tap:ttdatetime_button", 20);
			// The tap must open a TimePickerDialog; anything else fails here with a
			// ClassCastException.
			TimePickerDialog picker = (TimePickerDialog) app.showingDialog();
			picker.updateTime(9, 30);
			// Pressing the positive button commits the picked time to the field.
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			app.step("wait", 21);
			// The answer is kept as zero-padded hour and minute text, so 9:30 becomes 09:30. The
			// time field is the second of the current components.
			assertEquals("09:30", TaskExecutionManager.getInstance().getCurrentComponents().get(1).getAnswer());
			// Picking the time also marks the page as changed by the user, not only the answer.
			assertTrue(FieldsPagesManager.getInstance().isValueChangedByUser());
		} finally {
			// Stopping in finally ends the StandIn even when an assertion above fails.
			standIn.stop();
		}
	}

	@Test
	public void aRatingRefusesAnAnswerThatIsNoneOfItsOptions() throws Exception {
		Field field = new Field();
		field.setId(506);
		field.setFieldType("Q");
		field.setEditable(true);
		// Values and labels sit on either side of the semicolon, each item ending in @, and they
		// pair by position, so value 2 shows as Fair.
		field.setListData("1@2@3@;Bad@Fair@Good@");
		TTComponent rating = ComponentsFactory.getInstance().makeComponent(field, RuntimeEnvironment.getApplication());
		rating.setAnswer("2");
		assertEquals("Fair", rating.getAnswerExternalValue());
		try {
			rating.setAnswer("9");
			fail("an answer that is no option was taken");
		} catch (FieldManipulationException expected) {
			// The refused value leaves the earlier answer 2 in place instead of clearing it.
			assertEquals("2", rating.getAnswer());
		}
	}

	@Test
	public void aPreselectedOptionUncheckedInTheListStaysUncheckedWhenItsRowIsShownAgain() {
		Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		List<Object> options = new ArrayList<Object>(Arrays.asList("Bread", "Cakes"));
		TTMultipleListAdapter adapter = new TTMultipleListAdapter(options, activity);
		// Bread is marked as chosen before any row exists, so its first row shows checked.
		adapter.setOptionsAlreadySelectedFromField(new ArrayList<Object>(Arrays.asList("Bread")));
		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(0, null, parent);
		CheckBox box = row.findViewById(R.id.checkbox);
		assertTrue(box.isChecked());
		box.performClick();
		// The old row is handed back as the recycled view. Its box must stay unchecked after the
		// user's click, and Bread must also be gone from the dialog's selection.
		row = adapter.getView(0, row, parent);
		assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
		assertFalse(adapter.getSelectedOptionsFromDialog().contains("Bread"));
	}
}
