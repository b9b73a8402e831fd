/*
 * Describes one condition for finding a custom entity record and renders it as SQL text. toSql
 * writes the left side, which is the alternative id, the description, or a custom field value
 * matched by field id. It compares that side with either an item column or a quoted literal. A
 * custom-field condition uses the alias CF_<id>, which the join from
 * getCustomFieldValueInnerJoinSqlStatement defines. The enclosing query must therefore include
 * that join, alias the entity table CEE, and alias the item table I.
 */
package com.cyvavik.umovandroid.dao.customcriteria.customentitymultiplefilterfunctionoperandsqlmodel;

public class WhereClauseToGetCustomEntityRecord {

    private  boolean descriptionField;
    private  boolean alternativeIdField;
    private  boolean customField;
    private  long customFieldId;
    private  String valueToCompare;
    private  boolean valueFromItemColumnToCompare;
    private  String itemColumnToCompare;

    /**
     * With customFieldId 42 the alias is "CF_42", so the join and the condition from one clause
     * name the same table.
     */
    private String getCustomFieldValueTableAlias() {
        return "CF_" + getCustomFieldId();
    }

    public long getCustomFieldId() {
        return customFieldId;
    }

    /**
     * For customFieldId 42 and customEntityId 7 this gives "inner join CUSTOMFIELDVALUE CF_42 on
     * CEE.id = CF_42.entityId and CF_42.entityType = 6 and CEE.customEntityId = 7 ". The trailing
     * space lets the next fragment be appended directly.
     */
    public String getCustomFieldValueInnerJoinSqlStatement(long customEntityId) {
        String customFieldValueTableAlias = getCustomFieldValueTableAlias();

        StringBuilder sql = new StringBuilder();
        sql.append("inner join CUSTOMFIELDVALUE ");
        sql.append(customFieldValueTableAlias);
        sql.append(" on CEE.id = ");
        sql.append(customFieldValueTableAlias);
        sql.append(".entityId and ");
        sql.append(customFieldValueTableAlias);
        sql.append(".entityType = ");
        sql.append(6);
        sql.append(" and CEE.customEntityId = ");
        sql.append(customEntityId);
        sql.append(" ");

        return sql.toString();
    }

    public String getItemColumnToCompare() {
        return itemColumnToCompare;
    }

    public String getValueToCompare() {
        return valueToCompare;
    }

    public boolean isAlternativeIdField() {
        return alternativeIdField;
    }

    public boolean isCustomField() {
        return customField;
    }

    public boolean isDescriptionField() {
        return descriptionField;
    }

    public boolean isValueFromItemColumnToCompare() {
        return valueFromItemColumnToCompare;
    }

    public void setAlternativeIdField(boolean alternativeIdField) {
        this.alternativeIdField = alternativeIdField;
    }

    public void setCustomField(boolean customField) {
        this.customField = customField;
    }

    public void setCustomFieldId(long customFieldId) {
        this.customFieldId = customFieldId;
    }

    public void setDescriptionField(boolean descriptionField) {
        this.descriptionField = descriptionField;
    }

    public void setItemColumnToCompare(String itemColumnToCompare) {
        this.itemColumnToCompare = itemColumnToCompare;
    }

    public void setValueFromItemColumnToCompare(boolean valueFromItemColumnToCompare) {
        this.valueFromItemColumnToCompare = valueFromItemColumnToCompare;
    }

    public void setValueToCompare(String valueToCompare) {
        this.valueToCompare = valueToCompare;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder();

        // The alternative id takes precedence over the description, and when neither flag is set
        // the custom-field form is used whatever the customField flag says.
        if (isAlternativeIdField())
            sql.append("CEE.alternativeId = ");
        else if (isDescriptionField())
            sql.append("CEE.description = ");
        else {
            String customFieldValueTableAlias = getCustomFieldValueTableAlias();

            // Example for field 42: "CF_42.customFieldId = 42 and CF_42.externalValue = ",
            // followed by the right side.
            sql.append(customFieldValueTableAlias);
            sql.append(".customFieldId = ");
            sql.append(getCustomFieldId());
            sql.append(" and ");
            sql.append(customFieldValueTableAlias);
            sql.append(".externalValue = ");
        }

        if (isValueFromItemColumnToCompare()) {
            // The column name is appended as is, without quotes, giving for example "I.code ".
            sql.append("I.");
            sql.append(getItemColumnToCompare());
            sql.append(" ");
        }
        else {
            // single quotes inside the literal are doubled so the value cannot end the SQL string
            String value = getValueToCompare();
            sql.append("'");
            // "O'Brien" becomes 'O''Brien'. A null value is appended by StringBuilder as the text
            // null, producing 'null'.
            sql.append(value == null ? null : value.replace("'", "''"));
            sql.append("' ");
        }

        return sql.toString();
    }

}
