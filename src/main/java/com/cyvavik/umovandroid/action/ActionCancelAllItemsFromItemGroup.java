/*
 * Asks the user to confirm deleting every item of an item group, and on a yes cancels each of the
 * group's items in the current section through the inherited single-item cancel, then runs the
 * after-cancel success flow once.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.util.List;

public class ActionCancelAllItemsFromItemGroup extends ActionCancelItem implements ActionMessage.ActionMessageCallback{

    private final ItemGroup itemGroup;

    public ActionCancelAllItemsFromItemGroup(Activity activity, ItemGroup itemGroup) {
        // No item is known yet, so null is passed; deleteAllItemsFromItemGroup sets each item
        // before cancelling it.
        super(activity, null, TaskExecutionManager.getInstance().getCurrentSection());
        this.itemGroup = itemGroup;
    }

    @Override
    public void doAction() {
        super.setDeleteData(true);
        getResult().setMessage(new ActionMessage(null, "Confirma a exclusão de todos os itens do Combo " + itemGroup.getDescription(), ActionMessageType.CONFIRMATION, this));
    }

    @Override
    public void onMessageDismissed(boolean positiveButton) {
        // A negative answer leaves every item untouched and sets no further action.
        if (positiveButton) {
            deleteAllItemsFromItemGroup();
        }
    }

    private void deleteAllItemsFromItemGroup() {
        long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        long sectionId = TaskExecutionManager.getInstance().getCurrentSection().getId();
        List<Long> listItemIdsFromItemGroup = itemHistoricalService.retrieveItemsIdsByActivityHistoricalSectionAndItemGroup(activityHistoricalId, sectionId, itemGroup.getId());

        if (listItemIdsFromItemGroup != null && !listItemIdsFromItemGroup.isEmpty()) {
            for (Long itemId : listItemIdsFromItemGroup) {
                Item item = itemService.retrieveById(itemId);
                if (item != null) {
                    super.setItem(item);
                    super.cancelItem();
                }
            }
        }

        // Runs even when the group has no items or none of the ids resolves to an item, so the
        // success flow always follows a confirmed deletion.
        super.executeSuccessfulFlowAfterCancel();
    }

}
