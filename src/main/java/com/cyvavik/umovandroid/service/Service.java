package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.DataResult;

/**
 * Base of the entity services: the common operations go to the entity's DAO; a subclass adds its
 * own finders and rules around them.
 */
public abstract class Service<T> {

	private final DAO<T> dao;

	public Service(DAO<T> dao) {
		this.dao = dao;
	}

	public DAO<T> getDAO() {
		return dao;
	}

	public Context getContext() {
		return dao.getContext();
	}

	public DataResult<T> create(T model) {
		return dao.create(model);
	}

	public DataResult<T> update(T model) {
		return dao.update(model);
	}

	public DataResult<T> createOrUpdate(T model) {
		return dao.createOrUpdate(model);
	}

	public DataResult<T> delete(T model) {
		return dao.delete(model);
	}

	public DataResult<T> deleteAll() {
		return dao.deleteAll();
	}

	/** The rows that match the model's key (see the DAO's getDefaultCriteriaToCompare). */
	public DataResult<T> retrieve(T model) {
		return dao.retrieve(model);
	}

	public DataResult<T> retrieveAll() {
		return dao.retrieveAll();
	}
}
