/*
 * Holds the settings for looking up one custom entity record: the entity id, which value to
 * return, and the list of where clauses. The return target is described by flags for a custom
 * field (with its id and whether it is numeric), the alternative id, or the description. The
 * clause list starts empty and is handed out as the list itself, so callers fill it by adding to
 * what the getter returns. hasWhereClauseWithCustomField scans that same list.
 */
package com.cyvavik.umovandroid.dao.customcriteria.customentitymultiplefilterfunctionoperandsqlmodel;

import java.util.ArrayList;

public class CustomEntityMultipleFilterSQL {

    private long customEntityId;
    private long customFieldIdToBeReturned;
    private boolean customFieldIdToBeReturnedIsNumeric;
    private boolean fieldToBeReturnedIsIdAlternativeId;
    private boolean fieldToBeReturnedIsIdDescription;
    private boolean fieldToBeReturnedIsCustomField;

    /**
     * Created at construction, so the getter never returns null.
     */
    private ArrayList<WhereClauseToGetCustomEntityRecord> whereClauseList = new ArrayList<>();

    public long getCustomEntityId() {
        return customEntityId;
    }

    public long getCustomFieldIdToBeReturned() {
        return customFieldIdToBeReturned;
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller change this object's
     * clauses.
     */
    public ArrayList<WhereClauseToGetCustomEntityRecord> getWhereClauseToGetCustomEntityRecordArrayList() {
        return whereClauseList;
    }

    /**
     * Stops at the first clause flagged as a custom field; an empty list gives false.
     */
    public boolean hasWhereClauseWithCustomField() {
        for(WhereClauseToGetCustomEntityRecord whereClause: getWhereClauseToGetCustomEntityRecordArrayList()) {
            if (whereClause.isCustomField())
                return true;
        }
        return false;
    }

    public boolean isCustomFieldIdToBeReturnedIsNumeric() {
        return customFieldIdToBeReturnedIsNumeric;
    }

    public boolean isFieldToBeReturnedIsCustomField() {
        return fieldToBeReturnedIsCustomField;
    }

    public boolean isFieldToBeReturnedIsIdAlternativeId() {
        return fieldToBeReturnedIsIdAlternativeId;
    }

    public void setCustomEntityId(long customEntityId) {
        this.customEntityId = customEntityId;
    }

    public void setCustomFieldIdToBeReturned(long customFieldIdToBeReturned) {
        this.customFieldIdToBeReturned = customFieldIdToBeReturned;
    }

    public void setCustomFieldIdToBeReturnedIsNumeric(boolean customFieldIdToBeReturnedIsNumeric) {
        this.customFieldIdToBeReturnedIsNumeric = customFieldIdToBeReturnedIsNumeric;
    }

    public void setFieldToBeReturnedIsCustomField(boolean fieldToBeReturnedIsCustomField) {
        this.fieldToBeReturnedIsCustomField = fieldToBeReturnedIsCustomField;
    }

    public void setFieldToBeReturnedIsIdAlternativeId(boolean fieldToBeReturnedIsIdAlternativeId) {
        this.fieldToBeReturnedIsIdAlternativeId = fieldToBeReturnedIsIdAlternativeId;
    }

    public void setFieldToBeReturnedIsIdDescription(boolean fieldToBeReturnedIsIdDescription) {
        this.fieldToBeReturnedIsIdDescription = fieldToBeReturnedIsIdDescription;
    }
}
