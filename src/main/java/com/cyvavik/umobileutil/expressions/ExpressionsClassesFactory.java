/*
 * Supplies the expression classes with their collaborators: an activity field manipulator, a
 * language expressions retriever, and attribute retrievers for items, locations, people and tasks.
 * ExpressionParser and the calculators each take one and hand it to LanguageHandler, and the
 * parser also gives it to the operand classes.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.field.ActivityFieldManipulator;
import com.cyvavik.umobileutil.expressions.operand.item.ItemAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.location.LocationAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.person.PersonAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.task.TaskAttributeRetriever;
import com.cyvavik.umobileutil.language.LanguageExpressionsRetriever;

public interface ExpressionsClassesFactory {
  ActivityFieldManipulator getActivityFieldManipulator();
  LanguageExpressionsRetriever getLanguageExpressionsRetriever();
  ItemAttributeRetriever getItemAttributeRetriever();
  LocationAttributeRetriever getLocationAttributeRetriever();
  PersonAttributeRetriever getPersonAttributeRetriever();
  TaskAttributeRetriever getTaskAttributeRetriever();
}
