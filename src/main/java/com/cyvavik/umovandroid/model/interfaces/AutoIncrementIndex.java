package com.cyvavik.umovandroid.model.interfaces;

/**
 * A model whose id the database assigns: DAO.create writes no id while it is 0 and sets the new
 * row's id on the model after the insert.
 */
public interface AutoIncrementIndex {

	int getId();

	void setId(int id);
}
