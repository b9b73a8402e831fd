/*
 * Builds a read-only conference view of a task's sections, items and recorded answers into a
 * caller-supplied LinearLayout, and wires the taps that open, edit, delete, expand or collapse
 * them. addSectionsAndConference must run first: it stores the section list that the expand,
 * collapse and status methods read, adds a hidden share header, and then builds one card per
 * section. Each card registers its views in a fixed order that the index-based lookups depend on:
 * getViews().get(0) is always the section menu, and the item rows follow in item order. Each
 * item's own views list holds its menu and then its answer grid. Two lists collect the views a
 * caller should hide or reveal before capturing the screen as an image to share.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionEditSectionFromSectionAndConferenceScreen;
import com.cyvavik.umovandroid.action.ActionExecuteItemFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionPlayVideoOnAndroidVideoPlayer;
import com.cyvavik.umovandroid.action.ActionShowImageOnAndroidImageViewer;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;
import com.cyvavik.umovandroid.util.mask.MaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SectionsAndConferenceAdapter {

    /**
     * Icon edge length in pixels for section and item images, used as both width and height; the
     * cast truncates the dimension resource.
     */
    private final int iconSize;

    private final Activity activity;
    private final LinearLayout container;
    private final MultimediaLinksService multimediaLinksService;
    private final SystemParameters systemParameters;
    private final LayoutInflater layoutInflater;
    private final DateFormatter dateFormatter;
    private final FieldService fieldService;
    private final ExecutionState executionState;
    /**
     * Views a caller should hide before sharing the screen as an image: every expand arrow, the
     * menus of item rows in sections that have items, and the menus of sections that have answers.
     * Nothing here hides them; this adapter only collects them.
     */
    private final List<View> viewsToBeGoneOnShare;
    /**
     * Views that start hidden and should be shown when sharing as an image; the share header
     * container and its text view are added in addShareHeader.
     */
    private final List<View> viewsToBeVisibleOnShare;
    private final String title;
    private final String subtitle;
    private final long itemSearchCode;
    private final boolean readOnly;
    /**
     * Set only by addSectionsAndConference; stays null until then, so collapseAll, expandAll,
     * hasCollectedData and startSectionOpenned must not run before it.
     */
    private List<SectionConference> sectionConferences;

    /**
     * title, subtitle and itemSearchCode feed only the share header text; readOnly decides whether
     * menus are greyed out and whether edit, delete and execute taps are wired at all.
     */
    public SectionsAndConferenceAdapter(Activity activity, LinearLayout container, String title, String subtitle, long itemSearchCode, boolean readOnly) {

        this.activity = activity;
        this.container = container;
        this.multimediaLinksService = new MultimediaLinksService(activity);
        this.fieldService = new FieldService(activity);
        // System parameters and the execution state are fetched once here and reused for every
        // card, supplying default image URLs and the incomplete-section marker.
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        this.iconSize = (int) activity.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
        this.layoutInflater = LayoutInflater.from(activity);
        this.dateFormatter = new DateFormatter();
        this.executionState = new ExecutionStateService(activity).getExecutionState();
        this.viewsToBeGoneOnShare = new ArrayList<>();
        this.viewsToBeVisibleOnShare = new ArrayList<>();
        this.title = title;
        this.subtitle = subtitle;
        this.itemSearchCode = itemSearchCode;
        this.readOnly = readOnly;
    }

    /**
     * Renders an audio answer by embedding the same recorder component used for capture, preloaded
     * with the stored file.
     */
    private void addAudioAnswer(GridLayout gridLayoutAnswers, FieldHistorical fieldHistorical, boolean removeTopSeparator) {
        // The view is inflated without a parent, so its GridLayout params are assigned explicitly
        // below instead of coming from the XML.
        LinearLayout answerContainer = (LinearLayout) layoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_audio, null);

        if (removeTopSeparator)
            answerContainer.findViewById(R.id.separatorTop).setVisibility(View.GONE);

        answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());

        TextView questionLabel = answerContainer.findViewById(R.id.lblQuestion);
        LinearLayout audioRecorderContent = answerContainer.findViewById(R.id.audioRecorderContent);

        questionLabel.setText(fieldHistorical.getFieldDescription());

        Field field = fieldHistorical.getField();
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // The recorder is built from the historical's Field and the shared TaskExecutionManager
        // instance so that it plays back the stored recording.
        TTAudioRecorder component = new TTAudioRecorder(field, taskExecutionManager, true);

        // If the stored file cannot be set as the answer, the error is only logged and the
        // recorder view is still added, showing no recording.
        try {
            component.setAnswer(fieldHistorical.getMediaAnswerFileNameWithPath());
        } catch (FieldManipulationException e) {
            Log.e("SectionsAndConferenceAdapter", "Could not set the recorded audio answer", e);
        }

        audioRecorderContent.addView(component.createView(activity));

        gridLayoutAnswers.addView(answerContainer);

    }

    /**
     * Delete on an item row runs ActionCancelItem wrapped in the section-edit action, so the
     * removal goes through the same entry point as the other edits on this screen.
     */
    private void addEventToDeleteItem(final SectionConference sectionConference, final ItemConference itemConference, LinearLayout containerMenu) {
        containerMenu.findViewById(R.id.containerDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer action gets the section, and the inner action is the work it carries
                // out for this screen.
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionCancelItem(activity, itemConference.getItem(), sectionConference.getSection())).execute();
            }
        });
    }

    /**
     * Delete-all on a section menu cancels the whole section through the same wrapping action as
     * the item-level delete.
     */
    private void addEventToDeleteSection(final SectionConference sectionConference, LinearLayout containerMenuSection) {
        containerMenuSection.findViewById(R.id.containerDeleteAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionCancelSection(activity, sectionConference.getSection())).execute();
            }
        });

    }

    /**
     * Edit on an item menu runs exactly the same action as tapping the item row itself in
     * addEventToExecuteItem.
     */
    private void addEventToEditItem(final SectionConference sectionConference, final ItemConference itemConference, LinearLayout containerMenu) {
        containerMenu.findViewById(R.id.containerEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionExecuteItemFromSectionsAndConference(activity, sectionConference.getSection(), itemConference.getItem())).execute();
            }
        });
    }

    /**
     * Edit on the section menu and a tap on the section description both run ActionExecuteSection
     * inside the wrapping edit action.
     */
    private void addEventToEditSection(final SectionConference sectionConference, LinearLayout containerMenuSection) {
        containerMenuSection.findViewById(R.id.containerEditSection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionExecuteSection(activity, sectionConference.getSection())).execute();
            }
        });
    }

    /**
     * Tapping the item row reopens that item for execution; addItems wires this only when the
     * screen is not read-only.
     */
    private void addEventToExecuteItem(final SectionConference sectionConference, final ItemConference itemConference, LinearLayout linearLayoutItem) {
        linearLayoutItem.findViewById(R.id.containerItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionExecuteItemFromSectionsAndConference(activity, sectionConference.getSection(), itemConference.getItem())).execute();
            }
        });
    }

    /**
     * Tapping the section description reopens the section for execution; addSection wires this
     * only when not read-only.
     */
    private void addEventToExecuteSection(final SectionConference sectionConference, CardView cardViewSection) {
        cardViewSection.findViewById(R.id.linearLayoutDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ActionEditSectionFromSectionAndConferenceScreen(activity, sectionConference.getSection(),
                        new ActionExecuteSection(activity, sectionConference.getSection())).execute();

            }
        });

    }

    /**
     * The section menu's expand entry flips between expanding and collapsing every item's answers,
     * choosing by the section's allItemsAnswersExpanded flag, which both branches update.
     */
    private void addEventToExpandOrCollapseAllAnswersOfEachItem(final SectionConference sectionConference, LinearLayout containerMenuSection) {
        containerMenuSection.findViewById(R.id.containerExpandMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionConference.isAllItemsAnswersExpanded())
                    collapseAllAnswersOfEachItem(sectionConference);
                else
                    expandAllAnswersOfEachItem(sectionConference);
            }
        });
    }

    /**
     * The item's expand area toggles only that item's menu and answer grid, choosing by its
     * expanded flag.
     */
    private void addEventToExpandOrCollapseItem(final ItemConference itemConference, LinearLayout linearLayoutItem, final ImageView imageViewExpand) {
        linearLayoutItem.findViewById(R.id.linearLayoutExpandItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemConference.isExpanded())
                    collapseItem(itemConference, imageViewExpand);
                else
                    expandItem(itemConference, imageViewExpand);
            }
        });
    }

    /**
     * Tapping the section header toggles this one section. A long press expands or collapses every
     * section on screen, choosing by this section's current state: if it is expanded, all sections
     * collapse.
     */
    private void addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(final SectionConference sectionConference, CardView cardViewSection, final ImageView imageViewExpand) {
        final LinearLayout linearLayoutContainer = cardViewSection.findViewById(R.id.linearLayoutContainer);

        linearLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionConference.isExpanded())
                    collapseSection(sectionConference, imageViewExpand);
                else
                    expandSection(sectionConference, imageViewExpand);
            }
        });

        linearLayoutContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (sectionConference.isExpanded())
                    collapseAll();
                else
                    expandAll();

                // Returning true consumes the long press, so the click listener above does not
                // also fire and undo the change.
                return true;
            }
        });

        // Runs once per card, but it only clicks when the list holds exactly one section, so at
        // most one header is auto-clicked.
        startSectionOpenned(linearLayoutContainer);
    }

    /**
     * Adds one answer cell per field historical to the item's grid, picking a renderer by field
     * type code, and registers the grid as the item's second view after its menu.
     */
    private void addFieldHistoricals(ItemConference itemConference, LinearLayout linearLayoutItem) {
        GridLayout gridLayoutAnswers = linearLayoutItem.findViewById(R.id.gridLayoutAnswers);
        List<FieldHistorical> fieldsHistoricals = itemConference.getFieldHistoricals();

        for (int fieldHistoricalIndex = 0; fieldHistoricalIndex < fieldsHistoricals.size(); fieldHistoricalIndex++) {
            // The first two answers (indexes 0 and 1) drop their top separator; with three
            // answers, only the third keeps one.
            boolean removeTopSeparator = fieldHistoricalIndex == 0 || fieldHistoricalIndex == 1;

            switch (fieldsHistoricals.get(fieldHistoricalIndex).getFieldType()) {
                // Field type codes are compared exactly as stored. "AR" gets the audio recorder,
                // "I", "DC" and "VD" get a tappable media button, and any other code is shown as
                // formatted text.
                case "AR":
                    addAudioAnswer(gridLayoutAnswers, fieldsHistoricals.get(fieldHistoricalIndex), removeTopSeparator);
                    break;
                case "I":
                case "DC":
                case "VD":
                    addImageDocumentOrVideoAnswer(gridLayoutAnswers, fieldsHistoricals.get(fieldHistoricalIndex), removeTopSeparator);
                    break;
                default:
                    addTextAnswer(gridLayoutAnswers, fieldsHistoricals.get(fieldHistoricalIndex), removeTopSeparator);
            }
        }

        // Added after addMenuItem has added the menu, so an item's views list always holds the
        // menu and then the grid; collapseItem and expandItem toggle both together.
        itemConference.getViews().add(gridLayoutAnswers);

    }

    /**
     * The share header is added to the container before any section card, with both it and its
     * text view set to GONE until a caller reveals them for sharing.
     */
    private void addHeaderForShare() {

        View containerHeadrForShare = layoutInflater.inflate(R.layout.section_and_conference_header_for_share, null);
        TextView textViewHeader = containerHeadrForShare.findViewById(R.id.textViewHeader);

        textViewHeader.setText(createHeaderContentForShare());

        containerHeadrForShare.setVisibility(View.GONE);
        textViewHeader.setVisibility(View.GONE);

        viewsToBeVisibleOnShare.add(containerHeadrForShare);
        viewsToBeVisibleOnShare.add(textViewHeader);

        // Only the outer container is added to the layout; the text view is inside it, but both
        // are tracked so the caller can make each of them visible.
        container.addView(containerHeadrForShare);

    }

    /**
     * Renders a media answer as an image button whose picture and tap action both depend on the
     * field type: "I" shows the stored image, "DC" a PDF icon and "VD" a play icon.
     */
    private void addImageDocumentOrVideoAnswer(GridLayout gridLayoutAnswers, final FieldHistorical fieldHistorical, boolean removeTopSeparator) {

        LinearLayout answerContainer = (LinearLayout) layoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_image_or_document, null);

        if (removeTopSeparator)
            answerContainer.findViewById(R.id.separatorTop).setVisibility(View.GONE);

        answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());

        TextView questionLabel = answerContainer.findViewById(R.id.lblQuestion);
        questionLabel.setText(fieldHistorical.getFieldDescription());

        ImageButton imageButtonAnswer = answerContainer.findViewById(R.id.imageButtonAnswer);

        switch (fieldHistorical.getFieldType()) {
            case "I":
                imageButtonAnswer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image file is decoded with the options ImageManager provides for buttons; if
                // BitmapFactory cannot decode the file it returns null and the button shows no
                // image.
                imageButtonAnswer.setImageBitmap(
                        BitmapFactory.decodeFile(fieldHistorical.getMediaAnswerFileNameWithPath(),
                                ImageManager.bitmapOptionToImageButton()));
                break;
            case "DC":
                imageButtonAnswer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageButtonAnswer.setImageResource(R.drawable.icon_pdf_attached);
                break;
            case "VD":
                // The play icon is centered without cropping, while the photo and the PDF icon are
                // center-cropped to fill the button.
                imageButtonAnswer.setScaleType(ImageView.ScaleType.CENTER);
                imageButtonAnswer.setImageResource(R.drawable.icon_play_video);
                break;
        }

        imageButtonAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at tap time to route to the matching viewer; any other
                // type does nothing on tap.
                switch (fieldHistorical.getFieldType()) {
                    case "I":
                        showImage(fieldHistorical);
                        break;
                    case "DC":
                        showDocument(fieldHistorical);
                        break;
                    case "VD":
                        playVideo(fieldHistorical);
                        break;
                }
            }
        });

        gridLayoutAnswers.addView(answerContainer);

    }

    /**
     * Builds one row per ItemConference, in list order, and appends each row to the section's
     * views so that row i sits at views index i + 1, right after the section menu at index 0.
     */
    private void addItems(SectionConference sectionConference, CardView cardViewSection) {
        LinearLayout linearLayoutItems = cardViewSection.findViewById(R.id.linearLayoutItems);

        List<ItemConference> itemsConference = sectionConference.getItemsConferences();

        for (int itemIndex = 0; itemIndex < itemsConference.size(); itemIndex++) {
            LinearLayout linearLayoutItem = (LinearLayout) layoutInflater.inflate(R.layout.sections_and_conference_item, null);

            // Only the first row hides its top separator, so separators appear only between rows.
            if (itemIndex == 0)
                linearLayoutItem.findViewById(R.id.separatorTop).setVisibility(View.GONE);

            ImageView imageViewItem = linearLayoutItem.findViewById(R.id.imageViewItem);
            // Loads the item icon from its download URL, or from the system default item image
            // URL, at iconSize by iconSize.
            multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlItemImageDefault(), itemsConference.get(itemIndex).getItem().getUrlIconDownload(),
                    imageViewItem, false, 0, iconSize, iconSize);

            TextView textViewDescriptionItem = linearLayoutItem.findViewById(R.id.textViewDescriptionItem);
            textViewDescriptionItem.setText(itemsConference.get(itemIndex).getItem().getDescription());

            TextView textViewOneAnswer = linearLayoutItem.findViewById(R.id.textViewOneAnswer);
            showOneAnswerForTheItem(itemsConference.get(itemIndex), textViewOneAnswer);

            ImageView imageViewExpand = linearLayoutItem.findViewById(R.id.imageViewExpandItem);
            imageViewExpand.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            // Item expand arrows are hidden when sharing as an image.
            viewsToBeGoneOnShare.add(imageViewExpand);

            // Order matters here: the menu must be registered before the answer grid so that each
            // item's views list starts with the menu.
            addMenuItem(sectionConference, itemsConference.get(itemIndex), linearLayoutItem);
            addFieldHistoricals(itemsConference.get(itemIndex), linearLayoutItem);

            // In read-only mode the row has no execute tap, but it can still be expanded and
            // collapsed.
            if (!readOnly)
                addEventToExecuteItem(sectionConference, itemsConference.get(itemIndex), linearLayoutItem);

            addEventToExpandOrCollapseItem(itemsConference.get(itemIndex), linearLayoutItem, imageViewExpand);

            linearLayoutItems.addView(linearLayoutItem);

            // The index-based lookups in collapseAllAnswersOfEachItem, expandAllAnswersOfEachItem
            // and onlyShowAnswersWhenSectionHasNotItems rely on this append order.
            sectionConference.getViews().add(linearLayoutItem);
        }
    }

    /**
     * Sets up an item row's Edit and Delete entries. In read-only mode they are tinted gray_2 and
     * get no listeners; otherwise they are tinted gray_5 and wired.
     */
    private void addMenuItem(SectionConference sectionConference, ItemConference itemConference, LinearLayout linearLayoutItem) {
        LinearLayout containerMenu = linearLayoutItem.findViewById(R.id.linearLayoutMenu);

        ImageView imageViewDelete = containerMenu.findViewById(R.id.imageViewDelete);
        TextView textViewDelete = containerMenu.findViewById(R.id.textViewDelete);
        textViewDelete.setText(activity.getResources().getString(R.string.delete));
        if (readOnly) {
            imageViewDelete.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_2));
            textViewDelete.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        } else {
            imageViewDelete.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            textViewDelete.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
        }

        ImageView imageViewEdit = containerMenu.findViewById(R.id.imageViewEdit);
        TextView textViewEdit = containerMenu.findViewById(R.id.textViewEdit);
        textViewEdit.setText(activity.getResources().getString(R.string.edit));
        if (readOnly) {
            imageViewEdit.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_2));
            textViewEdit.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        } else {
            imageViewEdit.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            textViewEdit.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
        }

        if (!readOnly) {
            addEventToDeleteItem(sectionConference, itemConference, containerMenu);
            addEventToEditItem(sectionConference, itemConference, containerMenu);
        }

        // A section flagged as without items still builds an item row, and that row's menu stays
        // visible when sharing; otherwise the item menu is hidden for sharing.
        if (!sectionConference.isSectionWithoutItems())
            viewsToBeGoneOnShare.add(containerMenu);

        // The menu becomes the item's first view, so collapsing the item hides it together with
        // the answers.
        itemConference.getViews().add(containerMenu);
    }

    /**
     * Builds one section card: its icon with a progress bar while loading, its status badge, its
     * description, its expand arrow, then its menu and item rows, and finally the tap handlers.
     */
    private void addSection(SectionConference sectionConference) {
        CardView cardViewSection = (CardView) layoutInflater.inflate(R.layout.sections_and_conference_section, null);

        ImageView imageViewSection = cardViewSection.findViewById(R.id.imageViewSection);
        ProgressBar progressBar = cardViewSection.findViewById(R.id.progressBarImage);
        ImageLoaderListener imageLoaderListener = multimediaLinksService.createImageLoaderListener(progressBar);
        // The listener and the Picasso callback both receive the progress bar, so the spinner can
        // follow the image load; if there is no section URL, the system default section URL is
        // used.
        multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlSectionImageDefault(), sectionConference.getSection().getUrlIconDownload(),
                imageViewSection, false, imageLoaderListener, 0, iconSize, iconSize, PicassoService.createPicassoCallback(progressBar));

        ImageView imageViewStatus = cardViewSection.findViewById(R.id.imageViewStatus);
        setSectionStatus(sectionConference.getSection(), imageViewStatus);

        TextView textViewDescriptionSection = cardViewSection.findViewById(R.id.textViewDescriptionSection);
        textViewDescriptionSection.setText(sectionConference.getSection().getDescription());

        ImageView imageViewExpand = cardViewSection.findViewById(R.id.imageViewExpandSection);
        viewsToBeGoneOnShare.add(imageViewExpand);
        imageViewExpand.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
        // The section's expand arrow appears only when the section has some recorded answer;
        // otherwise it is GONE, although tapping the header still toggles the section.
        if (sectionConference.hasSomeHistoricalFromSection())
            imageViewExpand.setVisibility(View.VISIBLE);
        else
            imageViewExpand.setVisibility(View.GONE);

        // The card is attached before its contents are built; the findViewById calls that follow
        // search the card itself, so this order does not affect them.
        container.addView(cardViewSection);

        // The menu must be added before the items, because getViews().get(0) is read as the
        // section menu everywhere else.
        addSectionMenu(sectionConference, cardViewSection);
        addItems(sectionConference, cardViewSection);

        if (!readOnly) {
            addEventToExecuteSection(sectionConference, cardViewSection);
        }
        addEventToExpandOrCollapseSectionAndExpandAllAndCollapseAllOnLongPress(sectionConference, cardViewSection, imageViewExpand);

    }

    /**
     * Configures the section menu: Delete all and Edit are greyed out and unwired in read-only
     * mode, while Expand all is always tinted gray_5 and always wired, because viewing answers
     * needs no edit rights.
     */
    private void addSectionMenu(SectionConference sectionConference, CardView cardViewSection) {
        LinearLayout containerMenuSection = cardViewSection.findViewById(R.id.linearLayoutMenuSection);

        ImageView imageViewDeleteAll = containerMenuSection.findViewById(R.id.imageViewDeleteAll);
        TextView textViewDeleteAll = containerMenuSection.findViewById(R.id.textViewDeleteAll);
        textViewDeleteAll.setText(activity.getResources().getString(R.string.deleteAll));
        if (readOnly) {
            imageViewDeleteAll.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_2));
            textViewDeleteAll.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        } else {
            imageViewDeleteAll.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            textViewDeleteAll.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
        }

        ImageView imageViewEditSection = containerMenuSection.findViewById(R.id.imageViewEdit);
        TextView textViewEditSection = containerMenuSection.findViewById(R.id.textViewEdit);
        textViewEditSection.setText(activity.getResources().getString(R.string.edit));
        if (readOnly) {
            imageViewEditSection.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_2));
            textViewEditSection.setTextColor(ContextCompat.getColor(activity, R.color.gray_2));
        } else {
            imageViewEditSection.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
            textViewEditSection.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));
        }

        ImageView imageViewExpand = containerMenuSection.findViewById(R.id.imageViewExpand);
        TextView textViewExpand = containerMenuSection.findViewById(R.id.textViewExpand);
        textViewExpand.setText(activity.getResources().getString(R.string.expandAll));
        imageViewExpand.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_5));
        textViewExpand.setTextColor(ContextCompat.getColor(activity, R.color.gray_5));

        if (!readOnly) {
            addEventToDeleteSection(sectionConference, containerMenuSection);
            addEventToEditSection(sectionConference, containerMenuSection);
        }
        addEventToExpandOrCollapseAllAnswersOfEachItem(sectionConference, containerMenuSection);

        // The section menu is hidden for sharing only when the section has some recorded answer.
        if (sectionConference.hasSomeHistoricalFromSection())
            viewsToBeGoneOnShare.add(containerMenuSection);

        // Registered first in the section's views list, as index 0.
        sectionConference.getViews().add(containerMenuSection);
    }

    /**
     * Renders a non-media answer as the question label over its formatted value; for field type
     * "E" the question label is hidden.
     */
    private void addTextAnswer(GridLayout gridLayoutAnswers, FieldHistorical fieldHistorical, boolean removeTopSeparator) {

        LinearLayout answerContainer = (LinearLayout) layoutInflater.inflate(R.layout.sections_and_conference_field_answer_as_text, null);

        if (removeTopSeparator)
            answerContainer.findViewById(R.id.separatorTop).setVisibility(View.GONE);

        answerContainer.setLayoutParams(createLayoutParamsToDefineEqualsWidthOfEachAnswer());

        String textToShow = getFormattedTextAnswer(fieldHistorical);

        TextView lblQuestion = answerContainer.findViewById(R.id.lblQuestion);
        lblQuestion.setText(fieldHistorical.getFieldDescription());

        TextView lblChildQuestion = answerContainer.findViewById(R.id.lblChildQuestion);
        lblChildQuestion.setText(textToShow);

        removeFieldDescriptionFromLabelFieldType(fieldHistorical, lblQuestion);

        gridLayoutAnswers.addView(answerContainer);
    }

    /**
     * Adjusts the menu of a section without items, found at views index 0: it hides the expand-all
     * entry and its separator, and relabels Delete all as Delete, since there are no item answers
     * to expand.
     */
    private void changeSectionMenuWhenSectionHasNoItems(SectionConference sectionConference) {
        View viewSection = sectionConference.getViews().get(0);

        viewSection.findViewById(R.id.separatorTopDeleteAll).setVisibility(View.GONE);
        viewSection.findViewById(R.id.containerExpandMenu).setVisibility(View.GONE);
        ((TextView) viewSection.findViewById(R.id.textViewDeleteAll)).setText(activity.getResources().getString(R.string.delete));
    }

    /**
     * Collapses every item's answers in the section, resets the menu arrow and label to "expand
     * all", and then clears the flag used by the menu toggle.
     */
    private void collapseAllAnswersOfEachItem(SectionConference sectionConference) {
        // primeira view da seção é o menu da Seção
        ((ImageView) sectionConference.getViews().get(0).findViewById(R.id.imageViewExpand)).setScaleY(1);
        ((TextView) sectionConference.getViews().get(0).findViewById(R.id.textViewExpand)).setText(activity.getResources().getString(R.string.expandAll));

        // Starts at 1 because index 0 of the section's views is the menu; item k in
        // getItemsConferences() maps to views index k + 1, as built by addItems.
        int itemsConferenceIterator = 1;

        for (ItemConference itemConference : sectionConference.getItemsConferences()) {
            ImageView imageView = (ImageView) sectionConference.getViews().get(itemsConferenceIterator).findViewById(R.id.imageViewExpandItem);
            collapseItem(itemConference, imageView);

            itemsConferenceIterator++;
        }

        sectionConference.setAllItemsAnswersExpanded(false);
    }

    /**
     * Resetting scaleY to 1 returns the arrow to its unflipped orientation; every view registered
     * for the item (its menu and answer grid) is set to GONE.
     */
    private void collapseItem(ItemConference itemConference, ImageView imageViewExpand) {
        imageViewExpand.setScaleY(1);

        itemConference.setExpanded(false);

        for (View view : itemConference.getViews())
            view.setVisibility(View.GONE);

    }

    /**
     * Hides the menu and every item row of the section. collapseAll passes null for the arrow, so
     * in that case the header arrow's orientation is left unchanged.
     */
    private void collapseSection(SectionConference sectionConference, @Nullable ImageView imageViewExpand) {
        if (imageViewExpand != null)
            imageViewExpand.setScaleY(1);

        sectionConference.setExpanded(false);

        for (View view : sectionConference.getViews())
            view.setVisibility(View.GONE);
    }

    /**
     * Builds the five-line share header: title, "executed by" plus the current agent's name,
     * subtitle, the current date and time in localized format, and the item search code label
     * followed by the number, for example the label then " 42" when itemSearchCode is 42.
     */
    private String createHeaderContentForShare() {
        String user = activity.getResources().getString(R.string.executedBy) + " " + new AgentService(activity).getCurrentAgent().getName();

        DateFormatter dateFormatter = new DateFormatter();

        String dateAndTime = dateFormatter.convertDateAndTimeToStringLocalizedFormat(Calendar.getInstance().getTime());

        String itemSearchCodeDescription = activity.getResources().getString(R.string.itemSearchCodeField) + " " + String.valueOf(itemSearchCode);

        return title + "\n" +
                user + "\n" +
                subtitle + "\n" +
                dateAndTime + "\n" +
                itemSearchCodeDescription;
    }

    /**
     * A fresh params object is built for every answer cell, since each child view needs its own
     * LayoutParams instance.
     */
    @NonNull
    private GridLayout.LayoutParams createLayoutParamsToDefineEqualsWidthOfEachAnswer() {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        //Define o valor de peso para que os filhos possam dividir o espaço horizontal de forma igual, considerando que o pai está setado para ficar com 100% de width.

        params.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1.0f);
        // Integer.MIN_VALUE is GridLayout.UNDEFINED, so each cell is placed automatically. With
        // width 0 and weight 1 each cell's size comes only from the weight, so n cells in a row
        // each get 1/n of the grid width.
        params.width = 0;

        return params;
    }

    /**
     * Mirror of collapseAllAnswersOfEachItem: it expands each item's answers using the same views
     * index offset of 1, flips the menu arrow, and sets the label to "collapse all".
     */
    private void expandAllAnswersOfEachItem(SectionConference sectionConference) {

        // primeira view da seção é o menu da Seção
        ((ImageView) sectionConference.getViews().get(0).findViewById(R.id.imageViewExpand)).setScaleY(-1);
        ((TextView) sectionConference.getViews().get(0).findViewById(R.id.textViewExpand)).setText(activity.getResources().getString(R.string.collapseAll));

        int itemsConferenceIterator = 1;

        for (ItemConference itemConference : sectionConference.getItemsConferences()) {
            ImageView imageView = (ImageView) sectionConference.getViews().get(itemsConferenceIterator).findViewById(R.id.imageViewExpandItem);
            expandItem(itemConference, imageView);

            itemsConferenceIterator++;
        }

        sectionConference.setAllItemsAnswersExpanded(true);
    }

    private void expandItem(ItemConference itemConference, ImageView imageViewExpand) {
        // A scaleY of -1 mirrors the arrow vertically to show the expanded state; collapseItem
        // restores it to 1.
        imageViewExpand.setScaleY(-1);

        itemConference.setExpanded(true);

        for (View view : itemConference.getViews())
            view.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the section's menu and every item row. For a section without items it then hides that
     * row's item chrome and shows its answers directly.
     */
    private void expandSection(SectionConference sectionConference, @Nullable ImageView imageViewExpand) {
        if (imageViewExpand != null)
            imageViewExpand.setScaleY(-1);

        sectionConference.setExpanded(true);

        for (View view : sectionConference.getViews())
            view.setVisibility(View.VISIBLE);

        onlyShowAnswersWhenSectionHasNotItems(sectionConference);
    }

    /**
     * Turns a stored answer into display text by field type code: "N" goes through the numeric
     * mask, "Q" and "R" use the external value, "L" depends on the list type, "D" and "T" convert
     * database-format dates and times to the localized format, and anything else is the raw value.
     */
    private String getFormattedTextAnswer(FieldHistorical fieldHistorical) {
        String textToShow;

        switch (fieldHistorical.getFieldType()) {

            case "N":
                textToShow = getEditTextFormattedAnswer(fieldHistorical);
                break;
            case "Q":
            case "R":
                textToShow = fieldHistorical.getExternalValue();
                break;
            case "L":
                // Unless the list type is "U", every selected entry's description is joined with
                // newlines; for example, entries A and B give "A\nB".
                if (!fieldHistorical.getFieldListType().equals("U")) {
                    StringBuilder s = new StringBuilder();
                    for (SimpleModel sim : fieldHistorical.getListValue())
                        s.append(sim.getDescription()).append('\n');
                    // The trailing newline is dropped only when something was appended, so an
                    // empty selection yields an empty string.
                    if (s.length() > 0)
                        s.deleteCharAt(s.length() - 1);
                    textToShow = s.toString();
                } else
                    textToShow = fieldHistorical.getExternalValue();
                break;
            case "D":
                textToShow = dateFormatter.convertStringDateDBFormatToStringLocalizedFormat(fieldHistorical.getValue());
                break;
            case "T":
                textToShow = dateFormatter.convertStringTimeDBFormatToStringLocalizedFormat(fieldHistorical.getValue());
                break;
            default:
                textToShow = fieldHistorical.getValue();

        }
        return textToShow;
    }

    /**
     * For a section without items, the item row at views index 1 serves as a plain answer holder:
     * its separator and menu are hidden and its answer grid is forced visible. This requires that
     * such a section still built at least one item row.
     */
    private void onlyShowAnswersWhenSectionHasNotItems(SectionConference sectionConference) {

        if (sectionConference.isSectionWithoutItems()) {
            // seção não tem itens ocultar as views do item
            View itemConference = sectionConference.getViews().get(1);
            itemConference.findViewById(R.id.separatorItem).setVisibility(View.GONE);
            itemConference.findViewById(R.id.linearLayoutMenu).setVisibility(View.GONE);
            itemConference.findViewById(R.id.gridLayoutAnswers).setVisibility(View.VISIBLE);

            // The section menu is also trimmed, so expand-all and delete-all no longer show for
            // this section.
            changeSectionMenuWhenSectionHasNoItems(sectionConference);
        }

    }

    private void playVideo(FieldHistorical fieldHistorical) {
        new ActionPlayVideoOnAndroidVideoPlayer(activity, fieldHistorical.getMediaAnswerFileNameWithPath()).execute();
    }

    /**
     * For field type "E" (compared ignoring case), the question label is hidden, so only the value
     * shows.
     */
    private void removeFieldDescriptionFromLabelFieldType(FieldHistorical fieldHistorical, TextView lblQuestion) {
        if (fieldHistorical.getFieldType().equalsIgnoreCase("E"))
            lblQuestion.setVisibility(View.GONE);
    }

    private void setSectionStatus(Section section, ImageView imageViewStatus) {
        // The incomplete badge takes precedence: if the execution state marks this section as
        // holding the incomplete item, the badge shows even when the section is also complete.
        // With neither mark, no badge is shown.
        if (executionState.getIncompleteItemSectionId() == section.getId()) {
            imageViewStatus.setImageBitmap(BitmapStaticIcons.incompleteIcon);
            imageViewStatus.setVisibility(View.VISIBLE);
        } else if (section.isComplete()) {
            imageViewStatus.setImageResource(R.drawable.icon_completed);
            imageViewStatus.setVisibility(View.VISIBLE);
        } else {
            imageViewStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the stored file through MultimediaLinksService, passing the field description and
     * subtype along with the file.
     */
    private void showDocument(FieldHistorical fieldHistorical) {
        File file = new File(fieldHistorical.getMediaAnswerFileNameWithPath());
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(activity);
        multimediaLinksService.openMultimediaFile(file, fieldHistorical.getFieldDescription(), fieldHistorical.getSubType());
    }

    private void showImage(FieldHistorical fieldHistorical) {
        new ActionShowImageOnAndroidImageViewer(activity, new File(fieldHistorical.getMediaAnswerFileNameWithPath())).execute();
    }

    /**
     * Shows a single summary beside the item description, taken from the first historical flagged
     * to show at the items list, for example "(Qty 3)". Only that first match is used, and if none
     * is flagged the text view is hidden.
     */
    private void showOneAnswerForTheItem(ItemConference itemConference, TextView textViewAnswer) {
        String oneAnswerToShow = null;

        for (FieldHistorical fieldHistorical : itemConference.getFieldHistoricals())
            if (fieldHistorical.isFieldShowAtItemsList()) {
                oneAnswerToShow = "(" + fieldHistorical.getFieldDescription() + " " + getFormattedTextAnswer(fieldHistorical) + ")";
                break;
            }

        // Once a match is found the text always contains at least the parentheses, so the view is
        // hidden only when nothing matched.
        if (TextUtils.isEmpty(oneAnswerToShow))
            textViewAnswer.setVisibility(View.GONE);
        else {
            textViewAnswer.setText(oneAnswerToShow);
            textViewAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the screen holds exactly one section and that section has item entries, it clicks the
     * header so the section toggles open on its own.
     */
    private void startSectionOpenned(final LinearLayout linearLayoutContainer) {
        if (sectionConferences.size() == 1 && !sectionConferences.get(0).getItemsConferences().isEmpty()) {

            // The click is posted through a Handler on the current thread's looper. This runs it
            // after the current build pass finishes, when the remaining cards and listeners exist.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    linearLayoutContainer.performClick();
                }
            });
        }
    }

    /**
     * Entry point: it stores the list reference, adds the share header, then one card per section
     * in list order. Each call appends again to the container and to both share lists; nothing is
     * cleared.
     */
    public void addSectionsAndConference(List<SectionConference> sectionConference) {

        this.sectionConferences = sectionConference;

        addHeaderForShare();

        for (SectionConference sectionConference1 : sectionConferences)
            addSection(sectionConference1);
    }

    /**
     * Collapses every section that has item entries, folding each item's answers first unless the
     * section is flagged as without items. Sections with no item entries hold only their menu and
     * are skipped.
     */
    public void collapseAll() {
        for (SectionConference sectionConference : sectionConferences) {

            if (!sectionConference.getItemsConferences().isEmpty()) {

                if (!sectionConference.isSectionWithoutItems())
                    collapseAllAnswersOfEachItem(sectionConference);

                collapseSection(sectionConference, null);
            }
        }
    }

    /**
     * Expands every section that has item entries, then each item's answers unless the section is
     * flagged as without items. For those flagged sections, expandSection already shows the
     * answers directly.
     */
    public void expandAll() {
        for (SectionConference sectionConference : sectionConferences) {

            if (!sectionConference.getItemsConferences().isEmpty()) {
                expandSection(sectionConference, null);

                if (!sectionConference.isSectionWithoutItems())
                    expandAllAnswersOfEachItem(sectionConference);
            }
        }
    }

    /**
     * Builds a temporary Field that carries only the historical's mask, decimal size and currency
     * symbol settings, so that MaskListener can format the stored number without a real input
     * field.
     */
    public String getEditTextFormattedAnswer(FieldHistorical fieldHistorical) {

        Field field = new Field();

        field.setApplyMask(fieldHistorical.getApplyMask());
        field.setDecimalSize(fieldHistorical.getFieldDecimalSize());
        field.setFinancialSymbol(fieldHistorical.getFieldFinancialSymbol());

        MaskListener mask = new MaskListener(null, field);

        String textToShow;

        // Monetary or decimal masks use the instance formatters: the decimal one when a decimal
        // numeric mask applies, otherwise the currency one. Any other mask is applied directly to
        // the raw value by the static applyMask.
        if (field.useMonetaryOrDecimalMask()) {
            if (field.useDecimalNumericMask())
                textToShow = mask.applyDecimalMask(field, fieldHistorical);
            else
                textToShow = mask.applyCurrencyMask(field, fieldHistorical);
        } else
            textToShow = MaskListener.applyMask(field, fieldHistorical.getValue());


        return textToShow;
    }

    /**
     * Returns the same list passed to addSectionsAndConference, or null before that call.
     */
    public List<SectionConference> getSectionConferences() {
        return sectionConferences;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees views appended by later
     * calls.
     */
    public List<View> getViewsToBeGoneOnShareAsImage() {
        return viewsToBeGoneOnShare;
    }

    /**
     * Returns the adapter's own list; it holds the share header views while they are still GONE.
     */
    public List<View> getViewsToBeVisibleOnShareAsImage() {
        return viewsToBeVisibleOnShare;
    }

    /**
     * True as soon as any section reports a recorded answer; false for an empty list.
     */
    public boolean hasCollectedData() {
        for (SectionConference sectionConference : sectionConferences)
            if (sectionConference.hasSomeHistoricalFromSection())
                return true;

        return false;
    }
}
