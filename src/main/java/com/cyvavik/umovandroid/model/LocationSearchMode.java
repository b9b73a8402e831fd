package com.cyvavik.umovandroid.model;

/**
 * How a location search matches the text: on the id and description only, or on every field the
 * agent can see (alternative id, corporate name, address, phones, e-mail).
 */
public enum LocationSearchMode {
	ID_OR_DESCRIPTION,
	ALL_FIELDS
}
