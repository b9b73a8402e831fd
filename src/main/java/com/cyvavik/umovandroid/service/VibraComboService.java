/*
 * Validates sold quantities in a combo section against minimum and maximum limits stored in a
 * custom entity, reports a single combo's status, and flags item groups as complete. Each public
 * method first calls loadComboCustomEntityAndCustomFields. That call fills the four instance
 * fields the private helpers read, so the helpers are only valid after it has returned true.
 * Limits are looked up per item group through the custom entity entry whose alternative identifier
 * equals the group's. The sold quantity is the sum of the quantity field's records for that group
 * in the current activity historical. The validation and status messages are in Portuguese and
 * shown as built.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umobileutil.vo.CustomEntity;
import com.cyvavik.umobileutil.vo.CustomEntityEntry;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.List;

public class VibraComboService {

    private final Context context;
    /**
     * These four lookups are refreshed on every public call. When a lookup finds nothing, the
     * field holds null.
     */
    private CustomEntity customEntity;
    private CustomField minQuantityField;
    private CustomField maxQuantityField;
    private Field vibraQuantityField;

    public VibraComboService(Context context) {
        this.context = context;
    }

    /**
     * A null value or an empty external value counts as "no limit set".
     */
    private boolean customFieldValueHasValue(CustomFieldValue customFieldValue) {
        return customFieldValue != null && !TextUtils.isEmpty(customFieldValue.getExternalValue());
    }

    /**
     * Adds the integer values of the quantity field's records for one activity historical, section
     * and item group. For example, records "2" and "3" give 5, and no records give 0. Every value
     * must parse as an int, otherwise Integer.parseInt throws NumberFormatException.
     * vibraQuantityField must already be loaded.
     */
    private int getSumOfQuantitiesFromCombo(FieldHistoricalService fieldHistoricalService,
                                            long activityHistoricalId,
                                            long sectionId,
                                            long itemGroupId) {
        List<FieldHistorical> fieldHistoricals;
        int sum;

        fieldHistoricals = fieldHistoricalService.retrieveByActivityHistoricalIdSectionIdItemGroupIdAndFieldId(activityHistoricalId,
                sectionId,
                itemGroupId,
                vibraQuantityField.getId()).getQueryResult();

        if (fieldHistoricals.isEmpty()) {
            return 0;
        }

        sum = 0;
        for (FieldHistorical fh : fieldHistoricals) {
            sum += Integer.parseInt(fh.getValue());
        }

        return sum;
    }

    /**
     * Looks up the entity "combos", its fields "qtd_min_combo" and "qtd_max_combo", and the
     * section field "qtd_vibra" by alternative identifier. The three fields are queried only when
     * the entity exists. Returns true only when all four were found.
     */
    private boolean loadComboCustomEntityAndCustomFields(Section vibraCombo) {
        CustomEntityService customEntityService;
        CustomFieldService customFieldService;
        FieldService fieldService;

        customEntityService = new CustomEntityService(context);
        this.customEntity = customEntityService.retrieveByAlternativeIdentifier("combos").getFirstElementFromQueryResult();
        if (this.customEntity != null) {
            customFieldService = new CustomFieldService(context);
            this.minQuantityField = customFieldService.retrieveByAlternativeIdentifierOnCustomEntity("qtd_min_combo").getFirstElementFromQueryResult();
            this.maxQuantityField = customFieldService.retrieveByAlternativeIdentifierOnCustomEntity("qtd_max_combo").getFirstElementFromQueryResult();

            fieldService = new FieldService(context);
            this.vibraQuantityField = fieldService.retrieveByAlternativeIdAndSection("qtd_vibra", vibraCombo.getId()).getFirstElementFromQueryResult();
        }

        return this.customEntity != null && this.minQuantityField != null && this.maxQuantityField != null && this.vibraQuantityField != null;
    }

    /**
     * Counts the records of this item group in the combo section for the current activity
     * historical. Groups where nothing was recorded are skipped.
     */
    private boolean thereAreHistoricalForVibraCombo(ItemGroup itemGroup, FieldHistoricalService fieldHistoricalService, Section vibraCombo, TaskExecutionManager taskExecutionManager) {
        int countHistoricals;
        countHistoricals = fieldHistoricalService.countByActivityHistoricalIdSectionIdAndItemGroupId(taskExecutionManager.getCurrentActivityHistorical().getId(), vibraCombo.getId(), itemGroup.getId());
        return countHistoricals > 0;
    }

    /**
     * Writes a failure into result instead of returning a value. result is left unchanged when the
     * group has no entry, when neither limit is set, or when the sum is within the limits. The
     * minimum is checked first and returns on failure, so only one message is set. With min 3 and
     * max 6, a sum of 2 fails on the minimum, 7 fails on the maximum, and 4 passes.
     */
    private void validateMinAndMaxValuesFromCombosCustomEntity(GeneralStatusMessageAndData result,
                                                               ItemGroup itemGroup,
                                                               CustomEntityEntryService customEntityEntryService,
                                                               CustomFieldValueService customFieldValueService,
                                                               FieldHistoricalService fieldHistoricalService,
                                                               Section vibraCombo,
                                                               TaskExecutionManager taskExecutionManager) {
        CustomEntityEntry customEntityEntry;
        CustomFieldValue minQuantity;
        CustomFieldValue maxQuantity;
        int sumVibraQuantity;
        int minValue;
        int maxValue;

        customEntityEntry = customEntityEntryService.retrieveByCustomEntityIdAndAlternativeIdentifier(this.customEntity.getId(), itemGroup.getAlternativeId()).getFirstElementFromQueryResult();
        if (customEntityEntry != null) {
            // Limit values are keyed by the entry's id as record id and by the custom field's
            // central id, not its local id.
            minQuantity = customFieldValueService.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.minQuantityField.getCentralId()).getFirstElementFromQueryResult();
            maxQuantity = customFieldValueService.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.maxQuantityField.getCentralId()).getFirstElementFromQueryResult();

            if ((customFieldValueHasValue(minQuantity) || customFieldValueHasValue(maxQuantity))) {
                sumVibraQuantity = this.getSumOfQuantitiesFromCombo(fieldHistoricalService,
                        taskExecutionManager.getCurrentActivityHistorical().getId(),
                        vibraCombo.getId(),
                        itemGroup.getId());

                if (customFieldValueHasValue(minQuantity)) {
                    minValue = Integer.parseInt(minQuantity.getExternalValue());
                    if (sumVibraQuantity < minValue) {
                        result.setOk(false);
                        result.setMessage("A quantidade de produtos vendida(" + sumVibraQuantity + ") é inferior a quantidade mínima(" + minValue + ") definida pelo combo " + itemGroup.getDescription());
                        return;
                    }
                }

                if (customFieldValueHasValue(maxQuantity)) {
                    maxValue = Integer.parseInt(maxQuantity.getExternalValue());
                    if (sumVibraQuantity > maxValue) {
                        result.setOk(false);
                        result.setMessage("A quantidade de produtos vendida(" + sumVibraQuantity + ") é superior a quantidade máxima(" + maxValue + ") definida pelo combo " + itemGroup.getDescription());
                    }
                }
            }
        }
    }

    /**
     * Starts as ok, and a section without the combo structural function passes at once. Validation
     * runs only when the section has any record. Missing configuration fails with a message. The
     * loop stops at the first failing group. For a combo section, the completed flag in AppRuntime
     * is set whenever the result stays ok, including when the section has no records; it is never
     * cleared here.
     */
    public GeneralStatusMessageAndData doComboValidation(Section vibraCombo, TaskExecutionManager taskExecutionManager) {
        GeneralStatusMessageAndData result;
        FieldHistoricalService fieldHistoricalService;
        CustomEntityEntryService customEntityEntryService;
        CustomFieldValueService customFieldValueService;
        AppRuntime appRuntime;

        result = new GeneralStatusMessageAndData();
        result.setOk(true);

        if (!vibraCombo.isVibraComboStructuralFunction()) {
            return result;
        }

        //The combos are only validated when the section has some historical
        fieldHistoricalService = new FieldHistoricalService(context);
        if (fieldHistoricalService.hasSomeHistoricalFromSection(vibraCombo.getId(), taskExecutionManager)) {
            if (this.loadComboCustomEntityAndCustomFields(vibraCombo)) {
                customEntityEntryService = new CustomEntityEntryService(context);
                customFieldValueService = new CustomFieldValueService(context);

                // Only the item groups of the current execution are checked, not every entry of
                // the custom entity.
                for (ItemGroup itemGroup : taskExecutionManager.getCurrentItemGroups().getQueryResult()) {
                    if (!this.thereAreHistoricalForVibraCombo(itemGroup, fieldHistoricalService, vibraCombo, taskExecutionManager)) {
                        continue;
                    }

                    this.validateMinAndMaxValuesFromCombosCustomEntity(result,
                            itemGroup,
                            customEntityEntryService,
                            customFieldValueService,
                            fieldHistoricalService,
                            vibraCombo,
                            taskExecutionManager);

                    if (!result.isOk()) {
                        break;
                    }
                }
            } else {
                result.setOk(false);
                result.setMessage("Não foi possível localizar o cadastro customizável de combos ou os campos customizáveis qtd_min_combo e qtd_max_combo");
            }
        }

        appRuntime = new AppRuntime(context);
        if (result.isOk()) {
            appRuntime.setVibraComboSectionCompleted(true);
        }

        return result;
    }

    /**
     * Builds a display summary for one group: minimum, maximum and sold quantity, with 0 shown for
     * an unset limit. ok is set to true only when the sum is above zero. It is never compared with
     * the limits, unlike in doComboValidation. When the configuration is missing, only the error
     * message is set.
     */
    public GeneralStatusMessageAndData getComboStatus(ItemGroup itemGroup, Section vibraCombo, TaskExecutionManager taskExecutionManager) {
        GeneralStatusMessageAndData result;
        FieldHistoricalService fieldHistoricalService;
        int totalQuantity;
        int minQuantity;
        int maxQuantity;
        CustomEntityEntryService customEntityEntryService;
        CustomEntityEntry customEntityEntry;
        CustomFieldValueService cfvs;
        CustomFieldValue tempCFV;

        result = new GeneralStatusMessageAndData();

        if (!this.loadComboCustomEntityAndCustomFields(vibraCombo)) {
            result.setMessage("Não foi possível localizar o cadastro customizável de combos ou os campos customizáveis qtd_min_combo e qtd_max_combo");
            return result;
        }
        minQuantity = 0;
        maxQuantity = 0;

        customEntityEntryService = new CustomEntityEntryService(context);
        customEntityEntry = customEntityEntryService.retrieveByCustomEntityIdAndAlternativeIdentifier(this.customEntity.getId(), itemGroup.getAlternativeId()).getFirstElementFromQueryResult();

        if (customEntityEntry != null) {
            cfvs = new CustomFieldValueService(context);
            tempCFV = cfvs.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.minQuantityField.getCentralId()).getFirstElementFromQueryResult();

            if (customFieldValueHasValue(tempCFV)) {
                minQuantity = Integer.parseInt(tempCFV.getExternalValue());
            }

            tempCFV = cfvs.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.maxQuantityField.getCentralId()).getFirstElementFromQueryResult();

            if (customFieldValueHasValue(tempCFV)) {
                maxQuantity = Integer.parseInt(tempCFV.getExternalValue());
            }
        }

        fieldHistoricalService = new FieldHistoricalService(context);
        totalQuantity = this.getSumOfQuantitiesFromCombo(fieldHistoricalService,
                taskExecutionManager.getCurrentActivityHistorical().getId(),
                vibraCombo.getId(),
                itemGroup.getId());

        if (totalQuantity > 0) {
            result.setOk(true);
        }

        result.setMessage("Dados do Combo\n" +
                "Quantidade mínima: " + minQuantity + "\n" +
                "Quantidade máxima: " + maxQuantity + "\n" +
                "Quantidade vendida: " + totalQuantity);

        return result;
    }

    /**
     * Sets each given group's completed flag. The flag is true when the sum is above zero and lies
     * within the limits. An unset minimum counts as 0 and an unset maximum as Integer.MAX_VALUE,
     * so missing limits place no restriction. With min 2 and max 5, a sum of 0 gives false, 3
     * gives true and 6 gives false. Returns without changes for a non-combo section, a null or
     * empty list, or missing configuration.
     */
    public void setCombosAsCompleted(Section vibraCombo, List<ItemGroup> itemGroups) {
        CustomEntityEntryService customEntityEntryService;
        CustomEntityEntry customEntityEntry;
        CustomFieldValue tempCFV;
        int minQuantity;
        int maxQuantity;
        int totalQuantity;
        CustomFieldValueService customFieldValueService;
        FieldHistoricalService fieldHistoricalService;

        if (!vibraCombo.isVibraComboStructuralFunction() || itemGroups == null || itemGroups.isEmpty()) {
            return;
        }

        if (!this.loadComboCustomEntityAndCustomFields(vibraCombo)) {
            return;
        }
        customEntityEntryService = new CustomEntityEntryService(context);
        customFieldValueService = new CustomFieldValueService(context);
        fieldHistoricalService = new FieldHistoricalService(context);

        for (ItemGroup itemGroup : itemGroups) {
            minQuantity = 0;
            maxQuantity = Integer.MAX_VALUE;
            customEntityEntry = customEntityEntryService.retrieveByCustomEntityIdAndAlternativeIdentifier(this.customEntity.getId(), itemGroup.getAlternativeId()).getFirstElementFromQueryResult();

            if (customEntityEntry != null) {
                tempCFV = customFieldValueService.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.minQuantityField.getCentralId()).getFirstElementFromQueryResult();
                if (customFieldValueHasValue(tempCFV)) {
                    minQuantity = Integer.parseInt(tempCFV.getExternalValue());
                }
                tempCFV = customFieldValueService.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), this.maxQuantityField.getCentralId()).getFirstElementFromQueryResult();
                if (customFieldValueHasValue(tempCFV)) {
                    maxQuantity = Integer.parseInt(tempCFV.getExternalValue());
                }
            }

            // Uses the TaskExecutionManager singleton's activity historical, because this method
            // receives no manager parameter.
            totalQuantity = this.getSumOfQuantitiesFromCombo(fieldHistoricalService,
                    TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId(),
                    vibraCombo.getId(),
                    itemGroup.getId());

            itemGroup.setVibraComboCompleted(totalQuantity > 0 && totalQuantity >= minQuantity && totalQuantity <= maxQuantity);
        }
    }
}
