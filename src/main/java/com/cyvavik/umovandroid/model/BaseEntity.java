package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/** A stored entity, known by its id (tasks, activity executions, fields, ...). */
public interface BaseEntity extends Serializable {

	int getId();
}
