/*
 * Builds a card-based screen for reviewing collected data. For each section it inflates a header
 * view and one card per item, appends them to the shared DataCheckingService.getViews() list, and
 * fills each card with answer fields laid out two per row. The readyToBeSent flag decides where
 * items and field answers come from: the ready-to-be-sent store of completed records, or the
 * current in-progress records. itemCardView and fieldCounter hold the card being filled, so the
 * field and icon hooks write into whichever card was inflated last. Expand buttons, item expand
 * relationships, edit/delete buttons and audio recorders are collected in lists after layout; the
 * static ones are replaced by each new instance.
 */
package com.cyvavik.umovandroid.service.larepublica;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.model.larepublica.ExpandableViewRelationship;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataCheckingServiceCurrent extends DataCheckingService {

    private CustomThemeService customThemeService;
    private FieldHistoricalService fieldHistoricalService;
    private FieldHistoricalReadyToBeSentService fieldHistoricalReadyToBeSentService;
    /**
     * Card currently being filled. Every method that inflates a detail view reassigns it, and the
     * field and icon hooks read it, so they always act on the most recently inflated card.
     */
    private CardView itemCardView;
    /**
     * Chooses the data source for the three FromDatabaseOrMemory methods. It stays false when the
     * one-argument constructor is used.
     */
    private boolean readyToBeSent;
    /**
     * Number of fields already placed in the current card. It is reset to 0 with each new card,
     * and its parity decides when a new two-column row starts.
     */
    private int fieldCounter;
    /**
     * Row that receives the next field. It is kept between calls so that the second field of a
     * pair lands beside the first.
     */
    LinearLayout currentFieldRowLayout;

    /**
     * Recorders and their layouts are appended together in addAudioComponentLR, so entries at the
     * same index in the two lists belong together.
     */
    public static List<LinearLayout> audioRecorderLayouts;
    public static List<TTAudioRecorder> audioRecorders;
    /**
     * One entry per item card built in createLayoutSectionWithItems. Each entry ties the section
     * id to the card's collapsible field area and its show/hide icon. The section expand buttons
     * and hideExpandableButtonsUnused read this list.
     */
    private List<ExpandableViewRelationship> expandableViewRelationships;
    /**
     * Section-level expand-all buttons, registered only when isFilledItems() is true.
     */
    private List<CheckDataButton> sectionExpandButtons;
    /**
     * One edit button and one delete button are added per card that gets a button bar.
     */
    public static List<CheckDataButton> editButtons;
    public static List<CheckDataButton> deleteButtons;

    public DataCheckingServiceCurrent(Context context) {
        super(context);
        customThemeService = new ServiceProvider(context).getService(CustomThemeService.class);
        fieldHistoricalService = new FieldHistoricalService(context);
        fieldHistoricalReadyToBeSentService = new FieldHistoricalReadyToBeSentService(context);
        fieldCounter = 0;
        // These lists are static and reassigned here, so building a second instance discards the
        // recorders and buttons that the first instance collected.
        audioRecorders = new ArrayList<>();
        audioRecorderLayouts = new ArrayList<>();
        expandableViewRelationships = new ArrayList<>();
        sectionExpandButtons = new ArrayList<>();
        editButtons = new ArrayList<>();
        deleteButtons = new ArrayList<>();
    }

    /**
     * Overload that also sets readyToBeSent; the one-argument constructor leaves it false.
     */
    public DataCheckingServiceCurrent(Context context, boolean readyToBeSent) {
        this(context);
        this.readyToBeSent = readyToBeSent;
    }

    @Override
    protected void createLayoutSectionWithoutItems(Section section, List<Item> itemList, List<Field> fieldList, TaskExecutionManager taskExecutionManager) {
        // A section without items gets a single card built from the first list entry, so an empty
        // itemList throws IndexOutOfBoundsException at get(0). The card gets no show/hide icon and
        // no expand relationship.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_check_data_lr_detail, null);
        itemCardView = view.findViewById(R.id.carddata_LR_ItemDetail);
        // Reset before filling, so the first field of this card opens a new row.
        fieldCounter = 0;
        LinearLayout mainMediaFlexWrapped = itemCardView.findViewById(R.id.mediaFlex_LR_Filled);
        LinearLayout containerContentItem = mainMediaFlexWrapped.findViewById(R.id.llLR_CheckDataButtonContainer);
        configureDeleteAndEditButtons(containerContentItem, itemList.get(0), section, itemCardView.findViewById(R.id.llLR_CheckDataTitle));

        // The card is added to the views before its fields are built. The fields still reach it
        // because itemCardView keeps referencing this card while createFieldLayout runs.
        DataCheckingService.getViews().add(view);
        createFieldLayout(section, itemList.get(0), fieldList, taskExecutionManager);
    }

    /**
     * Shows the button bar and binds both buttons to the item, section and title view. No click
     * listeners are set here; the buttons are only configured and kept in the static lists.
     */
    private void configureDeleteAndEditButtons(LinearLayout containerContentItem, Item item, Section section, View itemTitle) {
        containerContentItem.setVisibility(View.VISIBLE);
        CheckDataButton btnDelete = containerContentItem.findViewById(R.id.btnLR_DeleteSectionOrItem);
        CheckDataButton btnEdit = containerContentItem.findViewById(R.id.btnLR_EditSectionOrItem);
        btnEdit.configureButton(item, section, R.drawable.icon_edit, getContext().getResources().getString(R.string.edit), itemTitle);
        btnDelete.configureButton(item, section, R.drawable.icon_lixeira_stencil, getContext().getResources().getString(R.string.delete), itemTitle);
        deleteButtons.add(btnDelete);
        editButtons.add(btnEdit);
    }

    @Override
    protected void createLayoutSectionWithItems(Section section, List<Item> itemList, List<Field> fieldList, TaskExecutionManager taskExecutionManager) {
        new FieldHistoricalService(getContext());
        MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());
        // Each item gets its own card. The filled area starts hidden and the unfilled header row
        // is shown, so the card opens collapsed until its header or the section's expand-all
        // button opens it.
        for (Item item : itemList) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_check_data_lr_detail, null);
            itemCardView = view.findViewById(R.id.carddata_LR_ItemDetail);
            fieldCounter = 0;
            TextView tvItem = itemCardView.findViewById(R.id.tvLR_CheckDataName);
            tvItem.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size));
            tvItem.setText(item.getDescription());
            // The icon is created first, then attached to the current card's button area by
            // getButtonExpandHideContainer.
            ImageView showHideButton = getButtonShowHide();
            getButtonExpandHideContainer(showHideButton);
            LinearLayout mediaFlexWrapper = itemCardView.findViewById(R.id.mediaFlex_LR_Filled);
            mediaFlexWrapper.setVisibility(View.GONE);
            LinearLayout mediaFlexWrappedUnfilled = view.findViewById(R.id.llLR_UnfilledItems);
            mediaFlexWrappedUnfilled.setVisibility(View.VISIBLE);
            // A null drawable from getImageItem falls back to the default item picture in
            // setItemIcon.
            BitmapDrawable imageItem = getImageItem(multimediaLinksService, item.getUrlIconDownload());
            getCompletedItemIcon(imageItem);
            // Records the section of this card so the section's expand-all button and
            // hideExpandableButtonsUnused can find it. The same object toggles the card when its
            // header row is tapped.
            ExpandableViewRelationship expandableViewRelationship = new ExpandableViewRelationship(section.getId(), mediaFlexWrapper, showHideButton);
            expandableViewRelationships.add(expandableViewRelationship);
            mediaFlexWrappedUnfilled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandableViewRelationship.expandOrHide();
                }
            });
            DataCheckingService.getViews().add(view);
            LinearLayout containerContentItem = mediaFlexWrapper.findViewById(R.id.llLR_CheckDataButtonContainer);
            configureDeleteAndEditButtons(containerContentItem, item, section, itemCardView.findViewById(R.id.llLR_CheckDataTitle));
            // With horizontal field orientation, no fields are added to the card here.
            if (!getMobileParametersService().isArrangeFieldsOrientationHorizontal()) {
                createFieldLayout(section, item, fieldList, taskExecutionManager);
            }
        }
    }

    /**
     * Wraps the icon in a RelativeLayout with a right margin of 35 and appends the wrapper to
     * rlLR_CheckDataButton of the current card. It returns that outer container rather than the
     * wrapper.
     */
    private RelativeLayout getButtonExpandHideContainer(ImageView imageView) {
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int realDimensionSize = 35;
        params.setMargins(0, 0, realDimensionSize, 0);
        layout.setLayoutParams(params);
        layout.addView(imageView);
        RelativeLayout rlCheckdata = (RelativeLayout) itemCardView.findViewById(R.id.rlLR_CheckDataButton);
        rlCheckdata.addView(layout);
        return rlCheckdata;
    }

    /**
     * Builds the show/hide icon with the theme's primary components color as its background.
     */
    private ImageView getButtonShowHide() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_item_expand);
        int color = customThemeService.getCustomTheme().getComponentsPrimaryColor();
        imageView.setBackgroundColor(color);
        return imageView;
    }

    @Override
    public Map<String, Map<Long, FieldHistorical>> getSectionFromDatabaseOrMemory(ActivityHistorical activityHistorical, Section section, TaskExecutionManager taskExecutionManager) {
        return readyToBeSent ? fieldHistoricalReadyToBeSentService.retrieveCompletedFieldHistoricals(activityHistorical.getId(), section.getId()) : FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), taskExecutionManager);

    }

    @Override
    protected void addSectionInformations(Section section, boolean sectionWithoutItems) {
        if (!sectionWithoutItems) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_check_data_lr_section, null);
            View lineView = view.findViewById(R.id.llLR_LineSection);
            final TextView tvSection = view.findViewById(R.id.tvLR_SectionName);

            // The font is loaded from the assets on every call.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/Roboto-Medium.ttf");
            tvSection.setTypeface(font);
            int size = 20;
            tvSection.setTextSize(size);
            tvSection.setGravity(Gravity.CENTER_VERTICAL);
            int color = customThemeService.getCustomTheme().getComponentsPrimaryColor();
            tvSection.setTextColor(color);
            lineView.setBackgroundColor(color);
            int realDimensionSize = 25;
            tvSection.setPadding(realDimensionSize, 0, 0, 10);

            String sectionDescription = section.getDescription();
            tvSection.setText(sectionDescription);
            DataCheckingService.getViews().add(view);

            CheckDataButton checkDataButton = view.findViewById(R.id.btnLR_ExpandSection);

            // The expand-all button is only offered when isFilledItems() is true; otherwise it is
            // hidden.
            if(isFilledItems()){
                sectionExpandButtons.add(checkDataButton);
                checkDataButton.setSection(section);

                checkDataButton.setText(getContext().getResources().getString(R.string.checkDataExpandAll));
                checkDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's label holds the state. Starting from the expand-all text,
                        // the first click passes this section's id to expandView on every
                        // relationship and switches the label to hide-all. The next click passes
                        // it to hideView and restores the expand-all label.
                        if (checkDataButton.getText().equals(getContext().getResources().getString(R.string.checkDataHideAll))) {
                            checkDataButton.setText(getContext().getResources().getString(R.string.checkDataExpandAll));
                            for (ExpandableViewRelationship expandableViewRelationship : expandableViewRelationships) {
                                expandableViewRelationship.hideView(section.getId());
                            }
                        } else {
                            checkDataButton.setText(getContext().getResources().getString(R.string.checkDataHideAll));
                            for (ExpandableViewRelationship expandableViewRelationship : expandableViewRelationships) {
                                expandableViewRelationship.expandView(section.getId());
                            }
                        }
                    }
                });
            }else{
                checkDataButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addFieldInformationUnfilledItem(String itemDescription, BitmapDrawable imageItem) {
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_check_data_lr_detail, null);
        itemCardView = view.findViewById(R.id.carddata_LR_ItemDetail);
        LinearLayout containerHideItem = view.findViewById(R.id.llLR_UnfilledItems);
        containerHideItem.setVisibility(View.VISIBLE);
        LinearLayout defaultItemLayout = view.findViewById(R.id.mediaFlex_LR_Filled);
        defaultItemLayout.setVisibility(View.GONE);

        TextView tvItem = itemCardView.findViewById(R.id.tvLR_CheckDataName);
        tvItem.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size));
        tvItem.setText(itemDescription);

        getItemIcon(imageItem);

        DataCheckingService.getViews().add(view);
    }

    @Override
    protected void addFieldInformationsSection(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager) {
        // The label is hidden when the field type equals E, ignoring case. Every other label gets
        // gray text of size 13 with left and top padding.
        TextView tvField = getTextView(0, field.getDescription());
        if (fieldHistorical.getFieldType().equalsIgnoreCase("E")) {
            tvField.setVisibility(View.GONE);
        } else {
            tvField.setTextColor(Color.parseColor("#777777"));
            tvField.setPadding(25, 15, tvField.getPaddingRight(), tvField.getPaddingBottom());
            tvField.setTextSize(13);
        }


        // The fields go into the unfilled-field area of the card last stored in itemCardView.
        LinearLayout mediaFlex = itemCardView.findViewById(R.id.mediaFlexLR_UnfilledField);

        // Post-increment means the old count decides. For counts 0, 1, 2, 3 the fields go to a new
        // row, the same row, a new row, then the same row, which gives two fields per line.
        boolean twoFieldsPerLineFeatureActive = fieldCounter++ % 2 == 0;
        if (twoFieldsPerLineFeatureActive) {
            currentFieldRowLayout = new LinearLayout(getContext());
            currentFieldRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            currentFieldRowLayout.setLayoutParams(relativeLayoutParams);
            mediaFlex.addView(currentFieldRowLayout);
        }

        LinearLayout containerMediaFlex = new LinearLayout(getContext());
        containerMediaFlex.setOrientation(LinearLayout.VERTICAL);

        // A weight of 1.0 makes the two fields of a row share its width equally. An odd last field
        // is alone in its row and fills it.
        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1.0f);

        containerMediaFlex.setLayoutParams(tableRowParams);

        // Relies on the row created by an even count. That row belongs to this card only because
        // fieldCounter was reset when the card was inflated.
        currentFieldRowLayout.addView(containerMediaFlex);

        containerMediaFlex.addView(tvField);

        // Media answers go to addMediaComponent with this column as the container. Every other
        // answer is shown as formatted text above a gray underline.
        if (fieldHistorical.isMediaAnswer()) {
            addMediaComponent(field, fieldHistorical, taskExecutionManager, containerMediaFlex);
        } else {

            TextView tvTextAnswer = getTextView(0, getFormattedAnswerSectionWithoutItems(field, fieldHistorical));
            tvTextAnswer.setPadding(5, 0, 5, 0);
            tvTextAnswer.setGravity(Gravity.TOP);
            tvTextAnswer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tvTextAnswer.setTextColor(Color.parseColor("#777777"));
            tvTextAnswer.setTextSize(16);

            containerMediaFlex.setGravity(Gravity.BOTTOM);


            View viewBottom = new View(getContext());
            // The underline spans the full width and is 2 pixels high.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
            viewBottom.setLayoutParams(relativeLayoutParams);
            viewBottom.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_3));


            // The text column stacks the answer and the underline container, with 25 pixels of
            // padding on each side.
            LinearLayout linearLayoutForText = new LinearLayout(getContext());
            linearLayoutForText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            linearLayoutForText.setOrientation(LinearLayout.VERTICAL);
            linearLayoutForText.setGravity(Gravity.TOP);
            linearLayoutForText.setPadding(25, 5, 25, 5);

            LinearLayout linearLayoutForLine = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams2.setMargins(0, 0, 0, 5);
            linearLayoutForLine.setLayoutParams(linearLayoutParams2);
            linearLayoutForLine.setPadding(0, 10, 0, 5);
            linearLayoutForLine.setOrientation(LinearLayout.VERTICAL);
            linearLayoutForLine.setGravity(Gravity.TOP);

            linearLayoutForLine.addView(viewBottom);

            linearLayoutForText.addView(tvTextAnswer);
            linearLayoutForText.addView(linearLayoutForLine);

            containerMediaFlex.addView(linearLayoutForText);
        }
    }

    @Override
    protected void addUnfilledItemsInformation(String unfilledItens) {
        // The text view is built with type 1, then gets this class's gray color and font size on
        // top of the base styling.
        DataCheckingService.getViews().add(getTextView(1, unfilledItens));
    }

    /**
     * When defaultValue equals the system default item id, the section has no real items and a
     * single placeholder item carrying only that id is returned. Otherwise one Item is built for
     * each distinct item id among the stored historical rows, with id and description taken from
     * the first row of that item. A null defaultValue
     * throws on unboxing.
     */
    protected List<Item> createItemListFake(Long defaultValue, long sectionId) {
        // Compared with the system's default item id to tell a placeholder id from a real item id.
        boolean sectionHasNoItem = defaultValue.longValue() == new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId();
        if (sectionHasNoItem) {
            Item item = new Item();
            item.setId(defaultValue);
            return Arrays.asList(item);
        } else {
            List<FieldHistorical> historicals = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndItemId(sectionId, defaultValue).getQueryResult();
            List<Item> itemList = new ArrayList<Item>();
            Set<Integer> itemIds = new HashSet<>();
            for (FieldHistorical fh : historicals) {
                // Set.add returns false for an id already seen. For rows with item ids 7, 7, 9
                // this yields the items 7 and 9, and item 7 keeps its first row's description.
                if (!itemIds.add(fh.getItemId())) {
                    continue;
                }
                Item item = new Item();
                item.setId(fh.getItemId());
                item.setDescription(fh.getItemDescription());
                itemList.add(item);
            }
            return itemList;
        }
    }


    @Override
    protected TextView getTextView(int typeTextView, String text) {
        TextView textView = super.getTextView(typeTextView, text);
        textView.setTextColor(getContext().getResources().getColor(R.color.gray_5));
        textView.setTextSize(UMovUtils.getRealDimensionSize(getContext(), R.dimen.font_size));

        return textView;
    }

    @Override
    protected void addAudioComponentLR(TTAudioRecorder audioRecorder, LinearLayout linearLayout) {
        audioRecorders.add(audioRecorder);
        audioRecorderLayouts.add(linearLayout);
    }

    @Override
    public List<Item> getItemsFromDatabaseOrMemory(ItemService itemService, Long defaultValue, Item item, long sectionId) {
        return !readyToBeSent ? itemService.retrieve(item).getQueryResult() : createItemListFake(defaultValue, sectionId);
    }

    @Override
    public FieldHistorical getFieldHistoricalFromDatabaseOrMemory(Section section, Item item, Field field, TaskExecutionManager taskExecutionManager) {
        return readyToBeSent ? fieldHistoricalReadyToBeSentService.retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId()) : fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
    }

    /**
     * Shows the drawable's bitmap, or the given resource when the drawable is null.
     */
    private void setItemIcon(ImageView imageView, BitmapDrawable imageItem, int default_item_picture) {
        if (imageItem == null) {
            imageView.setImageResource(default_item_picture);
        } else {
            imageView.setImageBitmap(imageItem.getBitmap());
        }
    }

    @Override
    protected ImageView getCompletedItemIcon(BitmapDrawable imageItem) {
        return getItemIcon(imageItem);
    }

    @Override
    protected ImageView getItemIcon(BitmapDrawable imageItem) {
        ImageView iconImageView = (ImageView) itemCardView.findViewById(R.id.imvLR_ItemIcon);
        setItemIcon(iconImageView, imageItem, R.drawable.icon_item);
        return iconImageView;
    }

    @Override
    protected void collectedDataAdded() {
        hideExpandableButtonsUnused();
    }

    /**
     * For each expand-all button, scans the relationships for one with the same section id.
     * Relationships are only created in createLayoutSectionWithItems, so a section whose cards
     * were all built another way has none, and its button is hidden. The cost grows with buttons
     * times relationships.
     */
    void hideExpandableButtonsUnused(){
        for(CheckDataButton checkDataButton : sectionExpandButtons){
            boolean collectedData = false;
            for(ExpandableViewRelationship expandableViewRelationship : expandableViewRelationships){
                if(expandableViewRelationship.getSectionId() == checkDataButton.getSection().getId()){
                    collectedData = true;
                    break;
                }
            }
            if(!collectedData){
                checkDataButton.setVisibility(View.GONE);
            }
        }
    }
}
