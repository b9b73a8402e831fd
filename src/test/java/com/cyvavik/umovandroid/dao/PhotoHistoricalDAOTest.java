/*
 * Checks PhotoHistoricalDAO's create, read, update, delete and count calls against the Robolectric
 * application's database, with a fresh DAO per test. Rows come from create(), which fixes activity
 * id 5 and a three-byte photo and fails the test if the insert is not ok. The tests compare the
 * retrieved lists through their printed form.
 */
package com.cyvavik.umovandroid.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvavik.umovandroid.model.PhotoHistorical;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoHistoricalDAOTest {

	private PhotoHistoricalDAO dao;

	@Before
	public void setUp() {
		dao = new PhotoHistoricalDAO(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds and inserts one row for the given task, photo number and completed flag, and returns
	 * the model so tests can update or delete that same row.
	 */
	private PhotoHistorical create(int taskId, int photoNumber, boolean completed) {
		PhotoHistorical photo = new PhotoHistorical();
		photo.setTaskId(taskId);
		photo.setActivityId(5);
		photo.setPhotoNumber(photoNumber);
		photo.setCompleted(completed);
		photo.setPhoto(new byte[] { 1, 2, 3 });
		assertTrue(dao.create(photo).isOk());
		return photo;
	}

	@Test
	public void createGivesAnIdAndTheRowReadsBack() {
		PhotoHistorical photo = create(7, 1, false);

		PhotoHistorical read = dao.retrieve(photo).getFirstElementFromQueryResult();
		// Create writes the new positive id back into the model.
		assertTrue(photo.getId() > 0);
		assertEquals(7, read.getTaskId());
		assertArrayEquals(new byte[] { 1, 2, 3 }, read.getPhoto());
	}

	@Test
	public void retrieveByCriteriaMatchesBooleansAndOrdersByPhotoNumber() {
		create(7, 2, false);
		create(7, 1, false);
		create(7, 3, true);
		create(8, 4, false);

		// Of task 7, only the two incomplete rows come back, though they were inserted as photo 2
		// then 1. The completed photo 3 and task 8's row are left out, and the list prints as [1,
		// 2].
		assertEquals("[1, 2]", dao.retrieveIncompletedByTaskIdAndActivityTask(7, 5).getQueryResult().toString());
		dao.completeHistoricals(9);
		dao.setCompletedHistoricalsAsCanSend();
		// After completing and marking as sendable, exactly one row is ready to send.
		assertEquals("[1]", dao.retrievePictureToSend().getQueryResult().toString());
	}

	@Test
	public void updateWritesTheModelAndCriteriaUpdatesMatchingRows() {
		PhotoHistorical photo = create(7, 1, false);
		photo.setIdentifier("front");
		dao.update(photo);
		// Every row of task 7 is moved to task 700 by a criteria update, not through the model.
		dao.replaceTaskIdWithCentralId(7, 700);

		PhotoHistorical read = dao.retrieveAll().getFirstElementFromQueryResult();
		// The identifier written by update survives the task id change.
		assertEquals("front", read.getIdentifier());
		assertEquals(700, read.getTaskId());
	}

	@Test
	public void deleteRemovesOnlyMatchingRows() {
		PhotoHistorical photo = create(7, 1, false);
		create(7, 2, true);
		create(8, 3, false);
		// Two photos of task 9, one complete and one not, are tied to activity historical 3
		// through update.
		for (PhotoHistorical ofExecution : new PhotoHistorical[] { create(9, 4, true), create(9, 5, false) }) {
			ofExecution.setActivityHistoricalId(3);
			dao.update(ofExecution);
		}

		// Removes the incomplete row of task 8.
		dao.deleteIncompletedByTaskId(8);
		// Deleting by the model removes only that row, photo 1.
		dao.delete(photo);
		dao.deleteIncompletedByActivityHistoricalId(3); // the completed photo 4 still waits to be sent
		// What remains is task 7's completed photo 2 and task 9's completed photo 4.
		assertEquals("[2, 4]", dao.retrieveAll().getQueryResult().toString());
	}

	@Test
	public void countCountsMatchingRows() {
		create(7, 1, true);
		create(7, 2, true);
		create(7, 3, false);

		// Only completed rows are counted, two of the three.
		assertEquals(2, dao.getCompletedHistoricalsCount());
		assertTrue(dao.hasRecordsHistoricalsCompleted());
	}

	@Test
	public void deleteThroughNotInClauseKeepsOnlyTheListedValues() {
		create(1, 1, false);
		create(2, 2, false);
		create(3, 3, false);

		// Rows whose taskId is in the list are kept and every other row is deleted, so task 2's
		// row goes.
		dao.deleteThroughNotInClause("taskId", Arrays.asList(1, 3));
		assertEquals("[1, 3]", dao.retrieveAll().getQueryResult().toString());
	}
}
