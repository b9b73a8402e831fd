package com.cyvavik.umovandroid.type;

/** Where the agent came from to the check-data screen (ActivityCheckDataLR), for its back action. */
public enum ActivityCheckDataPreviousFlow {
	UNSPECIFIED
}
