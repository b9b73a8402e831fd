/*
 * Renders a rating question that is answered in one of three ways: a star bar, a row of emoji
 * faces, or a linear scale of up to ten radio buttons, chosen by the field's input method. The
 * options come from a list data source. Every input path turns a 1-based position into an option
 * through getSimpleModelByIndex and then calls setAnswer. setAnswer stores the option's internal
 * and external values and calls updateUI, which redraws the active widget from the 0-based index.
 * The answer and the uiReady flag are written to and read back from a Parcel in a fixed order.
 */
package com.cyvavik.umovandroid.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umobileutil.expressions.operand.ExpressionValue;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Qualification component, answered with stars, emojis or a linear scale.
 */
public class TTQualification extends TTComponent implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Internal value of the chosen option, or empty when nothing is chosen; getAnswer and the
     * Parcel backup read it through validateAnswer.
     */
    private String internalValue = "";

    /**
     * Display value of the chosen option, kept in step with internalValue by setAnswer and shown
     * in answerText.
     */
    private String externalValue = "";

    /**
     * Source of the selectable options, whose order defines positions 1..n for stars, emojis and
     * radio buttons. Only the Context constructor assigns it.
     */
    private ListDataSource dataSource;

    /**
     * Text clear button, shown and wired only in linear-scale mode when the field accepts null and
     * is editable.
     */
    private Button clearButton;

    /**
     * Icon clear button, shown by updateUI whenever there is an answer. It is always hidden in
     * linear-scale mode, and clicks go to this class's onClick.
     */
    private ImageButton clearIconButton;

    /**
     * Set to true only at the end of a createViewAs* method, once the widgets that updateUI
     * touches have been looked up. Until then updateUI does nothing.
     */
    private boolean uiReady;

    /**
     * Star widget for input method 0; its number of stars equals the option count.
     */
    private RatingBar ratingBar;

    /**
     * Holds the emoji faces for input method 1; hidden in the other modes.
     */
    private LinearLayout emojiContainer;

    /**
     * Holds the ten radio rows for input method 2; hidden in the other modes.
     */
    private LinearLayout linearScalesContainer;

    /**
     * Shows the external value of the current answer in star and emoji modes, and is hidden when
     * the answer is empty.
     */
    private TextView answerText;

    /**
     * Circles around the five faces; the selected face's border takes the theme's primary color
     * and the others take white_1.
     */
    private CircleImageView veryBadEmojiCircle;

    private CircleImageView badEmojiCircle;

    private CircleImageView regularEmojiCircle;

    private CircleImageView goodEmojiCircle;

    private CircleImageView veryGoodEmojiCircle;

    /**
     * Face images; only the selected face's image is VISIBLE. The rest are INVISIBLE, so the row
     * keeps its layout.
     */
    private ImageView veryBadEmojiImage;

    private ImageView badEmojiImage;

    private ImageView regularEmojiImage;

    private ImageView goodEmojiImage;

    /**
     * Clickable rows for each face; in three-option mode the bad and good rows are hidden.
     */
    private LinearLayout veryGoodEmojiLayout;

    private LinearLayout badEmojiLayout;

    private LinearLayout veryBadEmojiLayout;

    private LinearLayout regularEmojiLayout;

    private LinearLayout goodEmojiLayout;

    private ImageView veryGoodEmojiImage;

    /**
     * Radio buttons for scale positions 1 to 10. They are found by id in fixed rows, and their
     * mutual exclusion is kept by hand in manageRadioButtonAnswer and updateUI.
     */
    private AppCompatRadioButton radioButton1;

    private AppCompatRadioButton radioButton2;

    private AppCompatRadioButton radioButton3;

    private AppCompatRadioButton radioButton4;

    private AppCompatRadioButton radioButton5;

    private AppCompatRadioButton radioButton6;

    private AppCompatRadioButton radioButton7;

    private AppCompatRadioButton radioButton8;

    private AppCompatRadioButton radioButton9;

    private AppCompatRadioButton radioButton10;
	
	/**
	 * Builds the component with the default layout, then creates the option data source from the
	 * field's list data and id.
	 */
	public TTQualification(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        this(field, R.layout.ttqualification, taskExecutionManager);
        // Runs after the delegated constructor, so dataSource is ready before createView or
        // setAnswer read it.
        dataSource = new ListDataSourceFactory(context, taskExecutionManager)
                .createDataSource(field.getListData(), field.getId());
    }

    /**
     * Builds the component with a caller-given layout. Leaves dataSource unassigned.
     */
    public TTQualification(Field field, int layoutComponent, TaskExecutionManager taskExecutionManager) {
        super(field, layoutComponent, taskExecutionManager);
    }


    /**
     * Restores a component from a Parcel. After the base class reads its data, reads the internal
     * value, the external value and the uiReady flag, in that order.
     */
    public TTQualification(Parcel in) {
        super(in);

        // This order must match doBackupComponentProperties exactly; reordering either side would
        // swap the values on restore.
        internalValue = in.readString();
        externalValue = in.readString();
        uiReady = in.readInt() == 1;
    }
	
    /**
     * Inflates the base view and, if the base reports it was created, looks up the shared widgets
     * and builds the mode-specific UI. The editable argument is not read here; editability comes
     * from isEditable and the field.
     */
    @Override
    public View createView(Activity activity, boolean editable) {
        View view = super.createView(activity);

        if (isComponentViewCreated()) {
            ratingBar = view.findViewById(R.id.ttqualification_ratingbar);
            emojiContainer = view.findViewById(R.id.ttqualifications_emoji_container);
            linearScalesContainer = view.findViewById(R.id.linear_scales_container);
            clearButton = view.findViewById(R.id.button_clear);
            answerText = view.findViewById(R.id.text_answer);
            clearIconButton = view.findViewById(R.id.ttqualification_image_button_clear);
            // The clear icon calls onClick in this class, which clears the answer.
            clearIconButton.setOnClickListener(this);
            // A read-only component gets a white_1 bottom line.
            if (!isEditable()){
                view.findViewById(R.id.ttquestion_line_bottom).setBackgroundColor(activity.getResources().getColor(R.color.white_1));
            }
            // An input method other than 0, 1 or 2 builds no mode UI, so uiReady stays false and
            // later updateUI calls do nothing.
            switch (field.getInputMethod()) {
                case 0:
                    createViewAsStars();
                    break;
                case 1:
                    createViewAsEmojis(view);
                    break;
                case 2:
                    createViewAsLinearScales();
                    break;
            }
        }
        return view;
    }

    /**
     * Shows the linear-scale container and reveals one row per option, up to ten, with that
     * option's external value as the label. It then looks up all ten radio buttons, wires the
     * optional clear button and listeners, and draws the current answer.
     */
    private void createViewAsLinearScales() {
        ratingBar.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.GONE);
        linearScalesContainer.setVisibility(View.VISIBLE);

        LinearLayout linearQualificationOne = linearScalesContainer.findViewById(R.id.linear_qualification_layout_one);
        LinearLayout linearQualificationTwo = linearScalesContainer.findViewById(R.id.linear_qualification_layout_two);
        LinearLayout linearQualificationThree = linearScalesContainer.findViewById(R.id.linear_qualification_layout_three);
        LinearLayout linearQualificationFour = linearScalesContainer.findViewById(R.id.linear_qualification_layout_four);
        LinearLayout linearQualificationFive = linearScalesContainer.findViewById(R.id.linear_qualification_layout_five);
        LinearLayout linearQualificationSix = linearScalesContainer.findViewById(R.id.linear_qualification_layout_six);
        LinearLayout linearQualificationSeven = linearScalesContainer.findViewById(R.id.linear_qualification_layout_seven);
        LinearLayout linearQualificationEight = linearScalesContainer.findViewById(R.id.linear_qualification_layout_eight);
        LinearLayout linearQualificationNine = linearScalesContainer.findViewById(R.id.linear_qualification_layout_nine);
        LinearLayout linearQualificationTen = linearScalesContainer.findViewById(R.id.linear_qualification_layout_ten);

        // With four options, rows one to four become visible and labelled. Options past the tenth
        // match no case and get no row.
        int listSize = dataSource.getBufferedData().getElements().size();
        for (int i = 1; i <= listSize; i++) {
            switch (i) {
                case 1:
                    linearQualificationOne.setVisibility(View.VISIBLE);
                    TextView linearScaleTextOne = linearQualificationOne.findViewById(R.id.linear_scale_text_one);
                    // Position 1 maps to the element at list index 0 through
                    // getSimpleModelByIndex.
                    SimpleModel simpleModelOne = getSimpleModelByIndex(1);
                    linearScaleTextOne.setText(simpleModelOne.getExternalValue());
                    break;
                case 2:
                    linearQualificationTwo.setVisibility(View.VISIBLE);
                    TextView linearScaleTextTwo = linearQualificationTwo.findViewById(R.id.linear_scale_text_two);
                    SimpleModel simpleModelTwo = getSimpleModelByIndex(2);
                    linearScaleTextTwo.setText(simpleModelTwo.getExternalValue());
                    break;
                case 3:
                    linearQualificationThree.setVisibility(View.VISIBLE);
                    TextView linearScaleTextThree = linearQualificationThree.findViewById(R.id.linear_scale_text_three);
                    SimpleModel simpleModelThree = getSimpleModelByIndex(3);
                    linearScaleTextThree.setText(simpleModelThree.getExternalValue());
                    break;
                case 4:
                    linearQualificationFour.setVisibility(View.VISIBLE);
                    TextView linearScaleTextFour = linearQualificationFour.findViewById(R.id.linear_scale_text_four);
                    SimpleModel simpleModelFour = getSimpleModelByIndex(4);
                    linearScaleTextFour.setText(simpleModelFour.getExternalValue());
                    break;
                case 5:
                    linearQualificationFive.setVisibility(View.VISIBLE);
                    TextView linearScaleTextFive = linearQualificationFive.findViewById(R.id.linear_scale_text_five);
                    SimpleModel simpleModelFive = getSimpleModelByIndex(5);
                    linearScaleTextFive.setText(simpleModelFive.getExternalValue());
                    break;
                case 6:
                    linearQualificationSix.setVisibility(View.VISIBLE);
                    TextView linearScaleTextSix = linearQualificationSix.findViewById(R.id.linear_scale_text_six);
                    SimpleModel simpleModelSix = getSimpleModelByIndex(6);
                    linearScaleTextSix.setText(simpleModelSix.getExternalValue());
                    break;
                case 7:
                    linearQualificationSeven.setVisibility(View.VISIBLE);
                    TextView linearScaleTextSeven = linearQualificationSeven.findViewById(R.id.linear_scale_text_seven);
                    SimpleModel simpleModelSeven = getSimpleModelByIndex(7);
                    linearScaleTextSeven.setText(simpleModelSeven.getExternalValue());
                    break;
                case 8:
                    linearQualificationEight.setVisibility(View.VISIBLE);
                    TextView linearScaleTextEight = linearQualificationEight.findViewById(R.id.linear_scale_text_eight);
                    SimpleModel simpleModelEight = getSimpleModelByIndex(8);
                    linearScaleTextEight.setText(simpleModelEight.getExternalValue());
                    break;
                case 9:
                    linearQualificationNine.setVisibility(View.VISIBLE);
                    TextView linearScaleTextNine = linearQualificationNine.findViewById(R.id.linear_scale_text_nine);
                    SimpleModel simpleModelNine = getSimpleModelByIndex(9);
                    linearScaleTextNine.setText(simpleModelNine.getExternalValue());
                    break;
                case 10:
                    linearQualificationTen.setVisibility(View.VISIBLE);
                    TextView linearScaleTextTen = linearQualificationTen.findViewById(R.id.linear_scale_text_ten);
                    SimpleModel simpleModelTen = getSimpleModelByIndex(10);
                    linearScaleTextTen.setText(simpleModelTen.getExternalValue());
                    break;
            }
        }

        // All ten buttons are looked up whatever the option count, because later code calls
        // setChecked and listener methods on every one of them.
        radioButton1 = linearQualificationOne.findViewById(R.id.appCompatRadioButton1);
        radioButton2 = linearQualificationTwo.findViewById(R.id.appCompatRadioButton2);
        radioButton3 = linearQualificationThree.findViewById(R.id.appCompatRadioButton3);
        radioButton4 = linearQualificationFour.findViewById(R.id.appCompatRadioButton4);
        radioButton5 = linearQualificationFive.findViewById(R.id.appCompatRadioButton5);
        radioButton6 = linearQualificationSix.findViewById(R.id.appCompatRadioButton6);
        radioButton7 = linearQualificationSeven.findViewById(R.id.appCompatRadioButton7);
        radioButton8 = linearQualificationEight.findViewById(R.id.appCompatRadioButton8);
        radioButton9 = linearQualificationNine.findViewById(R.id.appCompatRadioButton9);
        radioButton10 = linearQualificationTen.findViewById(R.id.appCompatRadioButton10);

        // A clear button is offered only when an empty answer is allowed and the field can be
        // edited.
        if (field.isAcceptNull() && field.isEditable()) {
            clearButton.setText(UMovApplication.getInstance().getString(R.string.clear));
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are removed first so that unchecking the buttons does not run
                    // manageRadioButtonAnswer for each one.
                    removeRadioOnCheckedChangeListeners();

                    radioButton1.setChecked(false);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                    radioButton4.setChecked(false);
                    radioButton5.setChecked(false);
                    radioButton6.setChecked(false);
                    radioButton7.setChecked(false);
                    radioButton8.setChecked(false);
                    radioButton9.setChecked(false);
                    radioButton10.setChecked(false);

                    // setAnswer with an empty string takes the clearing branch and cannot reach
                    // the out-of-range throw; any exception is dropped.
                    try {
                        setAnswer("");
                    } catch (Exception ex) {

                    }
                    // Both the user-change and value-change notifications fire before the
                    // listeners are attached again.
                    notifyValueChangedByUser();
                    notifyValueChanged(true);
                    addRadioOnCheckedChangeListeners();
                }
            });
        }

        // Read-only fields get disabled buttons and no listeners.
        if (field.isEditable()){
            addRadioOnCheckedChangeListeners();
        }else{
            disableRadioButtons();
        }

        // uiReady must be set before updateUI, or the initial answer would not be drawn.
        uiReady = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }

    /**
     * Attaches to each button a listener that sends that button's id to manageRadioButtonAnswer.
     * It is called whenever the checked state changes, so checks made in code must happen with
     * listeners removed.
     */
    private void addRadioOnCheckedChangeListeners(){
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked flag is ignored; any state change is treated as a selection of this
                // button.
                manageRadioButtonAnswer(radioButton1.getId());
            }
        });

        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton2.getId());
            }
        });

        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton3.getId());
            }
        });

        radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton4.getId());
            }
        });

        radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton5.getId());
            }
        });

        radioButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton6.getId());
            }
        });

        radioButton7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton7.getId());
            }
        });

        radioButton8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton8.getId());
            }
        });

        radioButton9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton9.getId());
            }
        });

        radioButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                manageRadioButtonAnswer(radioButton10.getId());
            }
        });
    }

    /**
     * Detaches every radio listener so that programmatic setChecked calls don't re-enter
     * manageRadioButtonAnswer.
     */
    private void removeRadioOnCheckedChangeListeners() {
        radioButton1.setOnCheckedChangeListener(null);
        radioButton2.setOnCheckedChangeListener(null);
        radioButton3.setOnCheckedChangeListener(null);
        radioButton4.setOnCheckedChangeListener(null);
        radioButton5.setOnCheckedChangeListener(null);
        radioButton6.setOnCheckedChangeListener(null);
        radioButton7.setOnCheckedChangeListener(null);
        radioButton8.setOnCheckedChangeListener(null);
        radioButton9.setOnCheckedChangeListener(null);
        radioButton10.setOnCheckedChangeListener(null);
    }

    /**
     * Handles a selection on the scale. It unchecks the other nine buttons, sets the answer to the
     * option at the button's position, notifies listeners, and re-attaches the radio listeners.
     */
    private void manageRadioButtonAnswer(int radioButtonId) {
        // Without this, each setChecked(false) below would call back into this method.
        removeRadioOnCheckedChangeListeners();

        // For example, button 3 unchecks buttons 1, 2 and 4 to 10 and selects option 3, the
        // element at list index 2.
        switch (radioButtonId) {
            case R.id.appCompatRadioButton1:
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                // A failure, such as a position beyond the option count, is dropped; the
                // notifications below still run.
                try {
                    setAnswer(getSimpleModelByIndex(1).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton2:
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(2).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton3:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(3).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton4:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(4).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton5:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(5).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton6:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(6).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton7:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(7).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton8:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton9.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(8).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton9:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton10.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(9).getInternalValue());
                } catch (Exception ex) {

                }
                break;
            case R.id.appCompatRadioButton10:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton5.setChecked(false);
                radioButton6.setChecked(false);
                radioButton7.setChecked(false);
                radioButton8.setChecked(false);
                radioButton9.setChecked(false);
                try {
                    setAnswer(getSimpleModelByIndex(10).getInternalValue());
                } catch (Exception ex) {

                }
                break;
        }

        // These notifications run even when setAnswer failed.
        notifyValueChangedByUser();
        notifyValueChanged(true);

        // setAnswer's updateUI has already re-attached the listeners through its linear branch;
        // this call attaches them again for the cases where that branch did not run.
        addRadioOnCheckedChangeListeners();
    }

    /**
     * Disables all ten radio buttons so a read-only field cannot change.
     */
    private void disableRadioButtons() {
        radioButton2.setEnabled(false);
        radioButton1.setEnabled(false);
        radioButton3.setEnabled(false);
        radioButton4.setEnabled(false);
        radioButton5.setEnabled(false);
        radioButton6.setEnabled(false);
        radioButton7.setEnabled(false);
        radioButton8.setEnabled(false);
        radioButton9.setEnabled(false);
        radioButton10.setEnabled(false);
    }

    /**
     * Shows only the star bar and sets it up from the options and the editable state, then draws
     * the current answer.
     */
    private void createViewAsStars() {
        emojiContainer.setVisibility(View.GONE);
        linearScalesContainer.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
        // Tints the bar's drawable with the theme's primary components color.
        ratingBar.getProgressDrawable().setColorFilter(themeManager.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
        // An indicator bar only displays a rating and does not take touch input.
        if (this.isEditable()) {
            ratingBar.setIsIndicator(false);
        } else {
            ratingBar.setIsIndicator(true);
        }
        // One star per option, so a rating of n selects option n.
        ratingBar.setNumStars(dataSource.getBufferedData().getElements().size());
        // A step of 1 keeps ratings whole, so the cast to int in onRatingChanged loses nothing.
        ratingBar.setStepSize(1);
        // Every rating change goes to onRatingChanged, including changes made in code by updateUI.
        ratingBar.setOnRatingBarChangeListener(this);
        // uiReady is set before updateUI so the stored answer is drawn.
        uiReady = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }

    /**
     * Shows only the emoji row and looks up the layout, image and circle of each face. It hides
     * the bad and good faces when there are exactly three options, wires clicks for editable
     * fields, and draws the current answer.
     */
    private void createViewAsEmojis(View view) {
        ratingBar.setVisibility(View.GONE);
        linearScalesContainer.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.VISIBLE);
        veryBadEmojiLayout = view.findViewById(R.id.ttqualifications_layout_emoji_verybad);
        veryBadEmojiImage = view.findViewById(R.id.ttqualifications_emoji_verybad);
        veryBadEmojiCircle = view.findViewById(R.id.ttqualifications_emoji_verybad_circle);

        badEmojiLayout = view.findViewById(R.id.ttqualifications_layout_emoji_bad);
        badEmojiImage = view.findViewById(R.id.ttqualifications_emoji_bad);
        badEmojiCircle = view.findViewById(R.id.ttqualifications_emoji_bad_circle);

        // With three options only very bad, regular and very good stay visible; they map to
        // positions 1, 2 and 3.
        if (emojiModeWithThreeOptions()) {
            badEmojiLayout.setVisibility(View.GONE);
        }

        regularEmojiLayout = view.findViewById(R.id.ttqualifications_layout_emoji_regular);
        regularEmojiImage = view.findViewById(R.id.ttqualifications_emoji_regular);
        regularEmojiCircle = view.findViewById(R.id.ttqualifications_emoji_regular_circle);

        goodEmojiLayout = view.findViewById(R.id.ttqualifications_layout_emoji_good);
        goodEmojiImage = view.findViewById(R.id.ttqualifications_emoji_good);
        goodEmojiCircle = view.findViewById(R.id.ttqualifications_emoji_good_circle);
        if (emojiModeWithThreeOptions()) {
            goodEmojiLayout.setVisibility(View.GONE);
        }

        veryGoodEmojiLayout = view.findViewById(R.id.ttqualifications_layout_emoji_verygood);
        veryGoodEmojiImage = view.findViewById(R.id.ttqualifications_emoji_verygood);
        veryGoodEmojiCircle = view.findViewById(R.id.ttqualifications_emoji_verygood_circle);
        // Read-only fields get no click listeners, so tapping a face does nothing.
        if (field.isEditable()) {
            setClickEventForEachEmoji(veryBadEmojiLayout);
            setClickEventForEachEmoji(badEmojiLayout);
            setClickEventForEachEmoji(regularEmojiLayout);
            setClickEventForEachEmoji(goodEmojiLayout);
            setClickEventForEachEmoji(veryGoodEmojiLayout);
        }
        // The flag must be set before updateUI draws the current answer.
        uiReady = true;
        updateUI(getSelectedIndexByAnswer(getAnswer()));
    }


    /**
     * True when the data source has exactly three options. This switches emoji click handling and
     * drawing to the very bad, regular and very good faces.
     */
    private boolean emojiModeWithThreeOptions() {
        return dataSource.getBufferedData().getElements().size() == 3;
    }

    /**
     * Writes the answer, its external value and uiReady, the order the Parcel constructor reads
     * them back.
     */
    @Override
    protected void doBackupComponentProperties(Parcel out) {
        // Writes the validated getters' results rather than the raw fields.
        out.writeString(getAnswer());
        out.writeString(getAnswerExternalValue());
        out.writeInt(uiReady ? 1 : 0);
    }

    /**
     * Returns internalValue passed through validateAnswer.
     */
    @Override
    public String getAnswer() {
        return validateAnswer(internalValue);
    }


    @Override
    public void refreshContent() {

    }

    @Override
    public boolean hasValidContent() {
        return true;
    }

    /**
     * Returns externalValue passed through validateAnswer.
     */
    @Override
    public String getAnswerExternalValue() {
        return validateAnswer(externalValue);
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
    }

    /**
     * Clear icon handler: on an editable field, empties the answer, which also redraws the UI. A
     * value-change notification follows only when isEmojiQualificationInputMethodType returns
     * true. Exceptions are dropped.
     */
    @Override
    public void onClick(View view) {
        try {
            if (field.isEditable()) {
                setAnswer("");
                // This if has no braces; it guards only the notifyValueChanged call below.
                if (field.isEmojiQualificationInputMethodType())
                notifyValueChanged(true);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Turns a star rating into an answer: 0 clears the answer, and n selects the option at
     * position n. Only user-made changes also trigger notifyValueChangedByUser, which runs before
     * the answer is set.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            // The user branch and the programmatic branch set the same answer; they differ only in
            // the user notification.
            if (fromUser) {
                notifyValueChangedByUser();
                // A rating of 3.0 is cast to 3 and selects the element at list index 2.
                setAnswer(rating == 0 ? "" : getSimpleModelByIndex((int) rating).getInternalValue());
            } else {
                // Programmatic changes, such as updateUI's setRating, reach this branch.
                if (rating == 0) {
                    setAnswer("");
                } else {
                    SimpleModel simpleModel = getSimpleModelByIndex((int) rating);
                    setAnswer(simpleModel.getInternalValue());
                }
            }
            // Runs only if setAnswer did not throw, because the catch skips it.
            notifyValueChanged(true);
        } catch (Exception ex) {

        }
    }

    /**
     * Converts a 1-based position into the option at list index position - 1. Position 0 or a
     * position above the option count is outside the list's range, so callers pass 1 to n.
     */
    private SimpleModel getSimpleModelByIndex(int index) {
        return dataSource.getBufferedData().toListableObject().get(index - 1);
    }

    /**
     * Attaches a click handler to one emoji row that picks the option matching that face, then
     * notifies. The face-to-position map depends on three-option mode.
     */
    private void setClickEventForEachEmoji(final LinearLayout linearLayout) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {

                // Five-option map: very bad 1, bad 2, regular 3, good 4, very good 5. Three-option
                // map: very bad 1, regular 2, very good 3.
                switch (linearLayout.getId()) {
                    case R.id.ttqualifications_layout_emoji_verybad:
                        try {
                            setAnswer(getSimpleModelByIndex(1).getInternalValue());
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.ttqualifications_layout_emoji_bad:
                        try {
                            setAnswer(getSimpleModelByIndex(2).getInternalValue());
                        } catch (Exception ex) {
                        }
                        break;
                    // In three-option mode regular is the middle option, position 2.
                    case R.id.ttqualifications_layout_emoji_regular:
                        try {
                            if (emojiModeWithThreeOptions()) {
                                setAnswer(getSimpleModelByIndex(2).getInternalValue());
                            } else {
                                setAnswer(getSimpleModelByIndex(3).getInternalValue());
                            }
                        } catch (Exception ex) {
                        }
                        break;
                    case R.id.ttqualifications_layout_emoji_good:
                        try {
                            setAnswer(getSimpleModelByIndex(4).getInternalValue());
                        } catch (Exception ex) {
                        }
                        break;
                    // In three-option mode very good is the last option, position 3.
                    case R.id.ttqualifications_layout_emoji_verygood:
                        try {
                            if (emojiModeWithThreeOptions()) {
                                setAnswer(getSimpleModelByIndex(3).getInternalValue());
                            } else {
                                setAnswer(getSimpleModelByIndex(5).getInternalValue());
                            }
                        } catch (Exception ex) {
                        }
                        break;

                }
                // Notifications run even if setAnswer threw and the answer was left unchanged.
                notifyValueChangedByUser();
                notifyValueChanged(true);
            }
        });
    }

    /**
     * Returns the 0-based position of the option whose identifier equals the given value, ignoring
     * case, or -1 for an empty value. When there is no match it returns the identifier count. For
     * identifiers [a, b, c], "B" gives 1, "" gives -1 and "x" gives 3.
     */
    private int getSelectedIndexByAnswer(String dataSourceId) {
        // The -1 result becomes position 0 in updateUI, which is drawn as no selection.
        if (TextUtils.isEmpty(dataSourceId)) {
            return -1;
        }
        int selectedIndex = 0;
        final List<String> listIdentifiers = dataSource.getBufferedData().toListableObject().getListIdentifiers();
        // Counts identifiers until the first match, so if identifiers repeat, the earliest one
        // wins.
        for (String id : listIdentifiers) {
            if (dataSourceId.equalsIgnoreCase(id)) {
                break;
            }
            selectedIndex++;
        }
        // A result equal to the list size means not found; setAnswer treats it as out of range.
        return selectedIndex;
    }

    /**
     * Stores an answer given as an option identifier and redraws the UI. An empty answer clears
     * both values, a known identifier copies that option's internal and external values, and an
     * unknown identifier throws without changing the stored values.
     */
    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        // The index is computed before the empty check so it can be passed to updateUI in both
        // branches, as -1 when clearing.
        int selectedIndex = getSelectedIndexByAnswer(answer);
        if (TextUtils.isEmpty(answer)) {
            internalValue = "";
            externalValue = "";
        } else {
            // The not-found result equals the identifier count, so this test catches every
            // unmatched answer.
            if (selectedIndex >= dataSource.getBufferedData().toListableObject().getListIdentifiers().size()) {
                // an answer that is none of the options
                throw new FieldManipulationException(FieldManipulationException.FIELD_EXCEEDED_SIZE);
            }
            // The stored values come from the option itself, not from the argument, so a
            // case-different argument such as "B" is stored with the option's own casing.
            final SimpleModel simpleModel = dataSource.getBufferedData().toListableObject().get(selectedIndex);
            internalValue = simpleModel.getInternalValue();
            externalValue = simpleModel.getExternalValue();

        }
        // Not reached when the exception is thrown, so the UI keeps showing the previous answer.
        updateUI(selectedIndex);
    }

    /**
     * Redraws the active mode from a 0-based option index, where -1 means no answer. It sets the
     * clear icon's visibility and then updates the stars, the emoji faces or the radio buttons. It
     * does nothing until a createViewAs* method has set uiReady.
     */
    @SuppressLint("NonConstantResourceId")
    private void updateUI(int position) {
        // Guards against the widget fields still being unset before the view is built.
        if (uiReady) {

            // Uses the stored answer, not the position, to decide whether the clear icon shows.
            if (TextUtils.isEmpty(getAnswer())) {
                clearIconButton.setVisibility(View.GONE);
            }else{
                clearIconButton.setVisibility(View.VISIBLE);
            }

            switch (field.getInputMethod()) {

                // Stars: the rating is position + 1, so index 2 shows 3 stars and -1 shows 0. The
                // answer text shows the external value, or is hidden when the answer is empty.
                case 0:
                    //Stars

                    ratingBar.setRating(position + 1);

                    if (TextUtils.isEmpty(getAnswer())) {
                        answerText.setVisibility(View.GONE);
                    } else {
                        answerText.setVisibility(View.VISIBLE);
                        answerText.setText(getAnswerExternalValue());
                    }

                    break;
                // Emoji: position + 1 picks the face; 0 draws no selection. In three-option mode 2
                // and 3 draw regular and very good, matching the click map. Values above 5 draw
                // nothing.
                case 1:
                    //Emoji mode
                    switch (position + 1) {
                        case 0:
                            // sem marcação
                            setUIAsNoEmojiAnswer();
                            break;
                        case 1:
                            // marcado muito ruim
                            setUIAsVeryBadEmoji();
                            break;
                        case 2:
                            // marcado ruim
                            if (emojiModeWithThreeOptions()) {
                                setUIAsRegularEmoji();
                            } else {
                                setUIAsBadEmoji();
                            }
                            break;
                        case 3:
                            // Regular
                            if (emojiModeWithThreeOptions()) {
                                setUIAsVeryGoodEmoji();
                            } else {
                                setUIAsRegularEmoji();
                            }
                            break;
                        case 4:
                            // marcado bom
                            setUIAsGoodEmoji();
                            break;
                        case 5:
                            // marcado muito Bom
                            setUIAsVeryGoodEmoji();
                            break;

                    }
                    break;
                // Linear scale: clears every button with listeners detached, checks the one at
                // position + 1, then re-attaches the listeners. The clear icon is always hidden in
                // this mode.
                case 2:
                    //Linear scales
                    clearIconButton.setVisibility(View.GONE);
                    // Keeps these programmatic setChecked calls from reaching
                    // manageRadioButtonAnswer.
                    removeRadioOnCheckedChangeListeners();
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);
                    radioButton4.setChecked(false);
                    radioButton5.setChecked(false);
                    radioButton6.setChecked(false);
                    radioButton7.setChecked(false);
                    radioButton8.setChecked(false);
                    radioButton9.setChecked(false);
                    radioButton10.setChecked(false);
                    // Position 0, meaning no answer, leaves every button unchecked.
                    switch (position + 1) {
                        case 0:
                            break;
                        case 1:
                            radioButton1.setChecked(true);
                            break;
                        case 2:
                            radioButton2.setChecked(true);
                            break;
                        case 3:
                            radioButton3.setChecked(true);
                            break;
                        case 4:
                            radioButton4.setChecked(true);
                            break;
                        case 5:
                            radioButton5.setChecked(true);
                            break;
                        case 6:
                            radioButton6.setChecked(true);
                            break;
                        case 7:
                            radioButton7.setChecked(true);
                            break;
                        case 8:
                            radioButton8.setChecked(true);
                            break;
                        case 9:
                            radioButton9.setChecked(true);
                            break;
                        case 10:
                            radioButton10.setChecked(true);
                            break;
                    }
                    // Listeners are attached here whether or not the field is editable; disabled
                    // buttons cannot be clicked.
                    addRadioOnCheckedChangeListeners();

                    break;
            }
        }
    }


    /**
     * Marks the very bad face as selected: shows its image, gives its circle the primary color,
     * shows the answer text and shows the clear icon.
     */
    private void setUIAsVeryBadEmoji() {
        veryBadEmojiImage.setVisibility(View.VISIBLE);
        badEmojiImage.setVisibility(View.INVISIBLE);
        regularEmojiImage.setVisibility(View.INVISIBLE);
        goodEmojiImage.setVisibility(View.INVISIBLE);
        veryGoodEmojiImage.setVisibility(View.INVISIBLE);

        // The selected face gets the theme's primary color; the other four are reset to white_1.
        veryBadEmojiCircle.setBorderColor(themeManager.getCustomTheme().getComponentsPrimaryColor());
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        answerText.setVisibility(View.VISIBLE);
        answerText.setText(getAnswerExternalValue());
        clearIconButton.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the bad face as selected; same pattern as setUIAsVeryBadEmoji.
     */
    private void setUIAsBadEmoji() {
        veryBadEmojiImage.setVisibility(View.INVISIBLE);
        badEmojiImage.setVisibility(View.VISIBLE);
        regularEmojiImage.setVisibility(View.INVISIBLE);
        goodEmojiImage.setVisibility(View.INVISIBLE);
        veryGoodEmojiImage.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        badEmojiCircle.setBorderColor(themeManager.getCustomTheme().getComponentsPrimaryColor());
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        answerText.setVisibility(View.VISIBLE);
        answerText.setText(getAnswerExternalValue());
        clearIconButton.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the regular face as selected; it also stands for position 2 in three-option mode.
     */
    private void setUIAsRegularEmoji() {
        veryBadEmojiImage.setVisibility(View.INVISIBLE);
        badEmojiImage.setVisibility(View.INVISIBLE);
        regularEmojiImage.setVisibility(View.VISIBLE);
        goodEmojiImage.setVisibility(View.INVISIBLE);
        veryGoodEmojiImage.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        regularEmojiCircle.setBorderColor(themeManager.getCustomTheme().getComponentsPrimaryColor());
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        answerText.setVisibility(View.VISIBLE);
        answerText.setText(getAnswerExternalValue());
        clearIconButton.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the good face as selected; updateUI uses it only in five-option mode.
     */
    private void setUIAsGoodEmoji() {
        veryBadEmojiImage.setVisibility(View.INVISIBLE);
        badEmojiImage.setVisibility(View.INVISIBLE);
        regularEmojiImage.setVisibility(View.INVISIBLE);
        goodEmojiImage.setVisibility(View.VISIBLE);
        veryGoodEmojiImage.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        goodEmojiCircle.setBorderColor(themeManager.getCustomTheme().getComponentsPrimaryColor());
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        answerText.setVisibility(View.VISIBLE);
        answerText.setText(getAnswerExternalValue());
        clearIconButton.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the very good face as selected; it stands for position 5, or position 3 in
     * three-option mode.
     */
    private void setUIAsVeryGoodEmoji() {
        veryBadEmojiImage.setVisibility(View.INVISIBLE);
        badEmojiImage.setVisibility(View.INVISIBLE);
        regularEmojiImage.setVisibility(View.INVISIBLE);
        goodEmojiImage.setVisibility(View.INVISIBLE);
        veryGoodEmojiImage.setVisibility(View.VISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        veryGoodEmojiCircle.setBorderColor(themeManager.getCustomTheme().getComponentsPrimaryColor());
        answerText.setVisibility(View.VISIBLE);
        answerText.setText(getAnswerExternalValue());
        clearIconButton.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the empty state: hides every face image, resets every border to white_1, and hides and
     * clears the answer text and the clear icon.
     */
    private void setUIAsNoEmojiAnswer() {
        veryBadEmojiImage.setVisibility(View.INVISIBLE);
        badEmojiImage.setVisibility(View.INVISIBLE);
        regularEmojiImage.setVisibility(View.INVISIBLE);
        goodEmojiImage.setVisibility(View.INVISIBLE);
        veryGoodEmojiImage.setVisibility(View.INVISIBLE);

        veryBadEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        badEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        regularEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        goodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        veryGoodEmojiCircle.setBorderColor(ContextCompat.getColor(context, R.color.white_1));
        answerText.setVisibility(View.GONE);
        answerText.setText("");
        clearIconButton.setVisibility(View.GONE);
    }

    /**
     * Applies a value computed by an expression. It records the value's JSON form, sets the answer
     * from its string form, then fires the expression notification.
     */
    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        // This is recorded before setAnswer, so it stays stored even if setAnswer then throws.
        this.setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        // The string must match an option identifier, ignoring case, or be empty. Otherwise the
        // exception propagates and the notification below is skipped.
        this.setAnswer(expressionValue.toString());
        this.notifyValueChangedByExpressionValue();
    }

    /**
     * Writes the qualification type code so the reader can tell which component to rebuild from
     * the Parcel.
     */
    @Override
    protected void writeComponentTypeToParcel(Parcel out) {
        out.writeInt(ComponentBaseType.QUALIFICATION_BASE_COMPONENT.getType());
    }


    /**
     * Copies the answer values and uiReady from a restored instance after the base class copies
     * its own properties.
     */
    @Override
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComp) {
        super.copyPropertiesFromRestauredComponent(restauredComp);

        // The cast throws ClassCastException if the restored component is not a TTQualification.
        TTQualification fieldComp = (TTQualification) restauredComp;

        internalValue = fieldComp.internalValue;
        externalValue = fieldComp.externalValue;
        uiReady = fieldComp.uiReady;
    }
}
