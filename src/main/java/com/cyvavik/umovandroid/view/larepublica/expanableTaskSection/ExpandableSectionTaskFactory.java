/*
 * Chooses and builds the Section that renders one group of tasks, based on the TaskViewType given
 * at construction. The constructor only stores its arguments, and makeSection does the work. It
 * first lets getTasksWithShowDetailsOrIfAvailable set display flags on the task list, then passes
 * that same list to a horizontal, vertical or grid section. The three card types go to
 * ExpandableHorizontalTaskSection along with the type itself, the list and banner types go to
 * ExpandableVerticalTaskSection with a per-type item layout, and GRID_WITH_CARD_50 goes to
 * ExpandableVerticalGridTaskSection.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableSectionTaskFactory {

    private final String sectionTagIdentifier;
    /**
     * Kept by reference, so the flags that getTasksWithShowDetailsOrIfAvailable sets on these
     * tasks are visible to every holder of the same Task objects.
     */
    private final List<Task> tasks;
    private final TaskViewType viewTaskType;
    private final Activity activity;
    private final SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
    private final String groupDescription;
    private final boolean showHeaderDataLocationAndTask;
    /**
     * The four exhibition field values are forwarded unchanged to whichever section makeSection
     * builds; unlike the other fields, they are protected and not final.
     */
    protected String
            taskExhibitionField1,
            taskExhibitionField2,
            taskExhibitionField3,
            taskExhibitionField4;
    /**
     * Read only to decide whether the first-task flags are applied.
     */
    private final SystemParameters systemParameters;
    private final ActivityType activityType;

    public ExpandableSectionTaskFactory(String sectionTagIdentifier, Activity activity, ActivityType activityType, List<Task> tasks, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter,
                                        String groupDescription, TaskViewType viewTaskType, boolean showHeaderDataLocationAndTask,
                                        String taskExhibitionField1, String taskExhibitionField2, String taskExhibitionField3, String taskExhibitionField4,
                                        SystemParameters systemParameters) {
        this.sectionTagIdentifier = sectionTagIdentifier;
        this.tasks = tasks;
        this.activity = activity;
        this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
        this.groupDescription = groupDescription;
        this.viewTaskType = viewTaskType;
        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
        this.taskExhibitionField1 = taskExhibitionField1;
        this.taskExhibitionField2 = taskExhibitionField2;
        this.taskExhibitionField3 = taskExhibitionField3;
        this.taskExhibitionField4 = taskExhibitionField4;
        this.activityType = activityType;
        this.systemParameters = systemParameters;
    }

    /**
     * When isShowFirstTaskOnlyData is true, sets a flag on at most the first two tasks; in every
     * case it returns the same list. With three tasks, task 0 gets
     * setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(true), task 1 gets
     * setFirstTaskAvailable(true) and task 2 is left alone. With one task only the first flag is
     * set, and with an empty list nothing happens. These flags are only ever set to true here, so
     * repeated calls leave the same state.
     */
    private List<Task> getTasksWithShowDetailsOrIfAvailable() {
        if (systemParameters.isShowFirstTaskOnlyData()){
            // The size checks keep get(0) and get(1) from throwing on lists with fewer than two
            // tasks.
            if (tasks.size() > 0) tasks.get(0).setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(true);
            if (tasks.size() > 1) tasks.get(1).setFirstTaskAvailable(true);
        }
        return tasks;
    }

    /**
     * Builds a new section on each call. A null viewTaskType makes the enum switch throw a
     * NullPointerException; the default branch only covers non-null types that have no case of
     * their own.
     */
    public Section makeSection(){

        switch (viewTaskType) {
            case CARD_33:
                // The horizontal section turns the card type into a width divisor of 3, 2 or 1 for
                // CARD_33, CARD_50 and CARD_100. On a 1080-pixel-wide display, CARD_33 with four
                // tasks gives cards of (1080 - 70) / 3 = 336 pixels, and with three tasks (1080 -
                // 30) / 3 = 350 pixels.
                return new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), TaskViewType.CARD_33, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            case CARD_50:
                return new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), TaskViewType.CARD_50, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            case CARD_100:
                return new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), TaskViewType.CARD_100, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            // Vertical sections take a layout resource instead of a type, so the four list and
            // banner cases differ only in the item layout they pass.
            case LIST_WITH_TEXT_AND_SMALL_IMAGE:
                return new ExpandableVerticalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_item_simple_list_with_small_image, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            case LIST_WITHOUT_IMAGE_ONLY_TEXT:
                return new ExpandableVerticalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_item_simple_list_without_image, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            case BANNER:
                return new ExpandableVerticalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_item_banner, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            case LIST_WITH_TEXT_AND_BIG_IMAGE:
                return new ExpandableVerticalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_item_simple_list_with_big_image, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            // GRID_WITH_CARD_50 is the only type routed to the grid section.
            case GRID_WITH_CARD_50:
                return new ExpandableVerticalGridTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_grid_card, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
            default:  // Se o tipo de visualizacao da tarefa não foi identificado, então a tarefa será exibida no layout simples "com texto e imagem de tamanho pequeno".
                return new ExpandableVerticalTaskSection(sectionTagIdentifier, activity, activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(), R.layout.fragment_task_section_item_simple_list_with_small_image, sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask,
                        taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
        }
    }
}
