/*
 * Supplies the expression engine with the Android-side objects it reads values from, all built on
 * the one Context given at construction. The field manipulator and the item, location, task and
 * person retrievers are each created on first request. Later calls return that same object, so any
 * state it holds lasts as long as this factory. The language retriever is the exception: each call
 * asks a fresh LanguageService for it.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.field.ActivityFieldManipulator;
import com.cyvavik.umobileutil.expressions.operand.item.ItemAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.location.LocationAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.person.PersonAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.task.TaskAttributeRetriever;
import com.cyvavik.umobileutil.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.service.LanguageService;

public class ExpressionsClassesFactoryImpl implements ExpressionsClassesFactory {
	
	/**
	 * Shared by every object this factory creates, so they all work against the same application
	 * databases.
	 */
	private Context context;
	
	public ExpressionsClassesFactoryImpl(Context context) {
		this.context = context;
	}
	
	public LanguageExpressionsRetriever getLanguageExpressionsRetriever() {
		// Not cached: every call builds a new LanguageService and returns whatever it gives.
		return new LanguageService(context).getLanguageExpressionsRetriever();
	}
	
	private ActivityFieldManipulator activityFieldManipulator;
	
	public ActivityFieldManipulator getActivityFieldManipulator() {
		// Lazy creation: the first call builds the manipulator and stores it in the field, and
		// each later call skips this branch.
		if (activityFieldManipulator == null) {
			activityFieldManipulator = new ActivityFieldManipulatorImpl(context);
		}
		return activityFieldManipulator;
	}
	
	private ItemAttributeRetriever itemAttributeRetriever;
	
	public ItemAttributeRetriever getItemAttributeRetriever() {
		// Same pattern for the item retriever, which keeps a per-instance item override between
		// calls.
		if (itemAttributeRetriever == null) {
			itemAttributeRetriever = new ItemAttributeRetrieverImpl(context);
		}
		return itemAttributeRetriever;
	}
	
	private LocationAttributeRetriever locationAttributeRetriever;

	public LocationAttributeRetriever getLocationAttributeRetriever() {
		// The location retriever is likewise created once per factory.
		if (locationAttributeRetriever == null) {
			locationAttributeRetriever = new LocationAttributeRetrieverImpl(context);
		}
		return locationAttributeRetriever;
	}
	
	private TaskAttributeRetriever taskAttributeRetriever;
	
	public TaskAttributeRetriever getTaskAttributeRetriever() {
		// The task retriever is also created once per factory.
		if (taskAttributeRetriever == null) {
			taskAttributeRetriever = new TaskAttributeRetrieverImpl(context);
		}
		return taskAttributeRetriever;
	}
	
	private PersonAttributeRetriever personAttributeRetriever;
	
	public PersonAttributeRetriever getPersonAttributeRetriever() {
		// The person retriever is also created once per factory.
		if (personAttributeRetriever == null) {
			personAttributeRetriever = new PersonAttributeRetrieverImpl(context);
		}
		return personAttributeRetriever;
	}
}
