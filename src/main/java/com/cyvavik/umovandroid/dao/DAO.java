package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.db.DatabaseHelper;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes one table of the app's database (DatabaseHelper). A subclass maps its model to
 * columns (setContentValuesToCreateOrUpdate, readFromCursor) and names the criteria that picks a
 * model's own row (getDefaultCriteriaToCompare; null means every row). A null Criteria below also
 * means every row. Database errors come back as a failed DataResult with the error's message.
 */
public abstract class DAO<T> {

	private final String tableName;
	private final Context context;

	public DAO(String tableName, Context context) {
		this.tableName = tableName;
		this.context = context;
	}

	protected abstract void setContentValuesToCreateOrUpdate(T model, ContentValues values);

	protected abstract Criteria getDefaultCriteriaToCompare(T model);

	protected abstract T readFromCursor(Cursor cursor);

	/** Columns the retrieved rows are ordered by; null keeps the table's order. */
	protected String[] getOrderByCollumnNames() {
		return null;
	}

	public Context getContext() {
		return context;
	}

	public String getTableName() {
		return tableName;
	}

	protected SQLiteDatabase getDatabase() {
		return DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Inserts the model; a row with the same key is replaced. An AutoIncrementIndex model gets the
	 * new row's id.
	 */
	public DataResult<T> create(T model) {
		ContentValues values = new ContentValues();
		setContentValuesToCreateOrUpdate(model, values);
		try {
			// replaceOrThrow: a failure throws, so a row whose key is -1 (made on the device) is no error.
			long rowId = getDatabase().replaceOrThrow(tableName, null, values);
			if (model instanceof AutoIncrementIndex && ((AutoIncrementIndex) model).getId() == 0) {
				((AutoIncrementIndex) model).setId((int) rowId);
			}
			return success(model);
		} catch (SQLException e) {
			return failure(e.getMessage());
		}
	}

	public DataResult<T> update(T model) {
		ContentValues values = new ContentValues();
		setContentValuesToCreateOrUpdate(model, values);
		DataResult<T> result = update(values, getDefaultCriteriaToCompare(model));
		return result.isOk() ? success(model) : result;
	}

	/** Updates the model's row when there is one, otherwise creates it. */
	public DataResult<T> createOrUpdate(T model) {
		return getRecordsCount(getDefaultCriteriaToCompare(model)) > 0 ? update(model) : create(model);
	}

	public DataResult<T> delete(T model) {
		return delete(getDefaultCriteriaToCompare(model));
	}

	public DataResult<T> deleteAll() {
		return delete((Criteria) null);
	}

	public DataResult<T> retrieve(T model) {
		return retrieve(getDefaultCriteriaToCompare(model));
	}

	public DataResult<T> retrieveAll() {
		return retrieve((Criteria) null);
	}

	public DataResult<T> update(ContentValues values, Criteria criteria) {
		try {
			getDatabase().update(tableName, values, where(criteria), arguments(criteria));
			return success(null);
		} catch (SQLException e) {
			return failure(e.getMessage());
		}
	}

	public DataResult<T> delete(Criteria criteria) {
		try {
			getDatabase().delete(tableName, where(criteria), arguments(criteria));
			return success(null);
		} catch (SQLException e) {
			return failure(e.getMessage());
		}
	}

	public DataResult<T> retrieve(Criteria criteria) {
		return retrieve(criteria, 0);
	}

	/** Retrieves at most maxRows rows (0: all), in getOrderByCollumnNames order. */
	public DataResult<T> retrieve(Criteria criteria, int maxRows) {
		String[] orderBy = getOrderByCollumnNames();
		List<T> models = new ArrayList<T>();
		try (Cursor cursor = getDatabase().query(tableName, null, where(criteria), arguments(criteria), null, null,
				orderBy == null ? null : TextUtils.join(", ", orderBy), maxRows > 0 ? String.valueOf(maxRows) : null)) {
			while (cursor.moveToNext()) {
				models.add(readFromCursor(cursor));
			}
			return new DataResult<T>(true, "", models);
		} catch (SQLException e) {
			return failure(e.getMessage());
		}
	}

	public int getRecordsCount(Criteria criteria) {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), tableName, where(criteria), arguments(criteria));
	}

	/** Deletes the rows whose column holds none of the values (all rows when values is empty). */
	public DataResult<T> deleteThroughNotInClause(String column, List<Integer> values) {
		String where = null;
		String[] arguments = null;
		if (!values.isEmpty()) {
			where = column + " NOT IN (" + TextUtils.join(", ", Collections.nCopies(values.size(), "?")) + ")";
			arguments = new String[values.size()];
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = String.valueOf(values.get(i));
			}
		}
		try {
			getDatabase().delete(tableName, where, arguments);
			return success(null);
		} catch (SQLException e) {
			return failure(e.getMessage());
		}
	}

	private static String where(Criteria criteria) {
		return criteria == null ? null : criteria.getWhereClause();
	}

	private static String[] arguments(Criteria criteria) {
		return criteria == null ? null : criteria.getWhereArguments();
	}

	private DataResult<T> success(T model) {
		List<T> result = new ArrayList<T>();
		if (model != null) {
			result.add(model);
		}
		return new DataResult<T>(true, "", result);
	}

	private DataResult<T> failure(String message) {
		return new DataResult<T>(false, message, null);
	}
}
