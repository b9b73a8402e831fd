package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * A condition checked before a LinkedAction runs. A failed result stops the action, shows its
 * message and runs its redirection action, if any.
 */
public interface ActionConstraint {

	ActionConstraintResult validate(LinkedAction actionToExecute);
}
