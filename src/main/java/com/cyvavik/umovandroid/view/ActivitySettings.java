/*
 * Builds a settings screen where the user picks the app language and, only when the material
 * design interface toggle is on, a search keyboard type and an additional search option.
 * onCreateBusiness loads the system parameters, mobile parameters and feature toggle before
 * configureOk and configureFields run, because both read those fields. Each choice list uses
 * string ids "0", "1", … that match the stored integer, so preselection passes the stored number
 * as the index and saving parses the chosen id back into a number. Saving hands the language
 * option and the two integers to ActionSaveSettings.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionSaveSettings;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySettings extends TTActionBarActivity implements View.OnClickListener {

    /**
     * Built in addLanguageField on every screen; its answer is parsed as a LanguageOption index
     * when saving.
     */
    private TTUniqueListNew language;
    /**
     * Both this and additionalSearch stay null when material design is off; saveSettings reads
     * them only on the branch that requires material design on.
     */
    private TTUniqueListNew keyboardType;
    private TTUniqueListNew additionalSearch;
    private FeatureToggle featureToggle;
    private SystemParameters systemParameters;
    private MobileParameters mobileParameters;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        this.systemParameters = new SystemParametersService(this).getSystemParameters();
        this.mobileParameters = new MobileParametersService(this).getMobileParameters();
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
        setBackAction(LanguageService.getStringByResources(getActivity(), R.string.settings), new ActionBack(this));
        configureOk();
        configureFields();
    }

    /**
     * Exactly one of the two OK layouts is shown. With material design on, the floating button is
     * configured instead of the classic row. Otherwise the row, its text and its image all route
     * to onClick, and the image is tinted with the theme primary color using SRC_ATOP, which keeps
     * the icon's shape and replaces its color.
     */
    private void configureOk() {
        LinearLayout oldDesign = (LinearLayout) findViewById(R.id.layoutSettingsCheckClassic);
        LinearLayout materialDesign = (LinearLayout) findViewById(R.id.layoutSettingsChecClassic);
        if (featureToggle.isEnableMaterialDesignInterface()) {
            oldDesign.setVisibility(View.GONE);
            materialDesign.setVisibility(View.VISIBLE);
            this.configureFloatingActionButtonOnView(R.id.fabSettings, "icon_check");
        } else {
            materialDesign.setVisibility(View.GONE);
            oldDesign.setOnClickListener(this);

            TextView textOk = (TextView) findViewById(R.id.txtCheckAccompanied);
            textOk.setText(LanguageService.getValue(this, "general.ok"));
            textOk.setOnClickListener(this);

            ImageView imageOk = (ImageView) findViewById(R.id.imgCheckAccompanained);
            imageOk.setImageResource(R.drawable.icon_check_mask);
            imageOk.setOnClickListener(this);
            imageOk.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Fields appear in the order they are added: language, then the search options, then the exit
     * option. The exit option needs both the toggle and an available login screen.
     */
    private void configureFields() {
        LinearLayout container = (LinearLayout) findViewById(R.id.layoutSettingsContainer);
        addLanguageField(container);
        addMaterialDesignInterfaceSearchOptions(container);
        boolean isShowLogoffButtonInSettings = featureToggle.isShowLogoffButtonInSettingsMenu()
                && new LoginService(this).isLoginScreenAvailable();
        if (isShowLogoffButtonInSettings) {
            addExitAppOption(container);
        }
    }

    private void addExitAppOption(LinearLayout container) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent, so the container supplies the layout params when addView
        // attaches it below the other fields.
        View layoutExitApp = layoutInflater.inflate(R.layout.layout_exit_app, null);
        TextView exitAppLabel = (TextView) layoutExitApp.findViewById(R.id.txtLayoutExitApp);
        exitAppLabel.setText(LanguageService.getValue(this, "general.exit"));

        LinearLayout exitAppOption = (LinearLayout) layoutExitApp.findViewById(R.id.layoutButtonLogout);
        // Clicks on the logout row start ActionLogoff through the listener built by logoff().
        exitAppOption.setOnClickListener(logoff());

        container.addView(layoutExitApp);
    }

    private void addLanguageField(LinearLayout container) {
        //Fill array of languages
        List<SimpleModel> languages = new ArrayList<>();
        // The ids "0", "1" and "2" must stay in step with LanguageOption indexes, because
        // saveSettings calls getOptionByIndex on the parsed id. For example, choosing the third
        // entry gives "2" and then getOptionByIndex(2).
        languages.add(new SimpleModel("0", LanguageService.getValue(this, LanguageOption.ENGLISH.getLabel()), ""));
        languages.add(new SimpleModel("1", LanguageService.getValue(this, LanguageOption.PORTUGUESE.getLabel()), ""));
        languages.add(new SimpleModel("2", LanguageService.getValue(this, LanguageOption.SPANISH.getLabel()), ""));
        //Create the component
        language = new TTUniqueListNew(LanguageService.getValue(this, "settings.language.language"), this, languages, null, true, false);
        //Set the selected system language on component
        LanguageOption currentOption = LanguageOption.getOptionByLocaleId(systemParameters.getLocale());
        language.setAnswerWithoutSectionField(currentOption.getIndex(), LanguageService.getValue(this, currentOption.getLabel()));
        //Add language field to container
        View viewLanguage = language.createView(this, false);
        container.addView(viewLanguage);
    }

    /**
     * Nothing is added when material design is off, and the keyboardType and additionalSearch
     * fields then stay null.
     */
    private void addMaterialDesignInterfaceSearchOptions(LinearLayout container) {
        if (featureToggle.isEnableMaterialDesignInterface()) {
            List<SimpleModel> keyboardsOptions = new ArrayList<>();
            keyboardsOptions.add(new SimpleModel("0", LanguageService.getStringByResources(getActivity(), R.string.alfanumeric), ""));
            keyboardsOptions.add(new SimpleModel("1", LanguageService.getStringByResources(getActivity(), R.string.numeric), ""));

            keyboardType = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.searchKeyboardType), this, keyboardsOptions, null, true, false);
            loadAnswerForKeyboardType();

            View viewKeyboard = keyboardType.createView(this, false);
            container.addView(viewKeyboard);

            List<SimpleModel> additionalSearchOptions = new ArrayList<>();
            additionalSearchOptions.add(new SimpleModel("0", getResources().getString(R.string.none), ""));
            additionalSearchOptions.add(new SimpleModel("1", getResources().getString(R.string.barCode), ""));
            additionalSearchOptions.add(new SimpleModel("2", getResources().getString(R.string.qrCode), ""));
            additionalSearchOptions.add(new SimpleModel("3", getResources().getString(R.string.dataMatrix), ""));
            additionalSearchOptions.add(new SimpleModel("4", getResources().getString(R.string.nfc), ""));
            additionalSearchOptions.add(new SimpleModel("5", getResources().getString(R.string.barCodeQrcodeOrDatamatrix), ""));

            additionalSearch = new TTUniqueListNew(LanguageService.getStringByResources(getActivity(), R.string.additionalSearchOptions), this, additionalSearchOptions, null, true, false);
            loadAnswerForAdditionalSearch();

            View viewAdditional = additionalSearch.createView(this, false);
            container.addView(viewAdditional);
        }
    }

    private void loadAnswerForKeyboardType() {
        String answer = "";
        // Maps the stored keyboard type to its label: 0 gives the alphanumeric text and 1 the
        // numeric text. Any other value leaves the label empty, but that value is still passed as
        // the index.
        switch ( mobileParameters.getKeyboardType() ) {
            case 0:
                answer = getResources().getString(R.string.alfanumeric);
                break;
            case 1:
                answer = getResources().getString(R.string.numeric);
                break;
        }
        keyboardType.setAnswerWithoutSectionField( mobileParameters.getKeyboardType(), answer);
    }

    private void loadAnswerForAdditionalSearch() {
        String answer = "";
        // Cases 0 to 5 mirror the ids of the additional search list built above. For example, a
        // stored 2 preselects index 2 with the QR code label. A value outside 0 to 5 keeps an
        // empty label.
        switch ( mobileParameters.getAdditionalSearchType() ) {
            case 0:
                answer = getResources().getString(R.string.none);
                break;
            case 1:
                answer = getResources().getString(R.string.barCode);
                break;
            case 2:
                answer = getResources().getString(R.string.qrCode);
                break;
            case 3:
                answer = getResources().getString(R.string.dataMatrix);
                break;
            case 4:
                answer = getResources().getString(R.string.nfc);
                break;
            case 5:
                answer = getResources().getString(R.string.barCodeQrcodeOrDatamatrix);
                break;
        }
        additionalSearch.setAnswerWithoutSectionField( mobileParameters.getAdditionalSearchType(), answer);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item is shown only for the old UI version, with its title colored in the theme
        // primary color and the check icon taken from the buttons icons group. Otherwise it is
        // hidden, because the OK row or the floating button saves instead.
        if (featureToggle.isOldUIVersion()) {
            CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);
            MenuItem saveMenuItem = menu.findItem(R.id.menu_settings_save);

            saveMenuItem.setTitle(this.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));
            saveMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
            saveMenuItem.setVisible(true);
        } else {
            menu.findItem(R.id.menu_settings_save).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first, and then only the save item triggers saving. Returning
        // true marks every item as handled.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_settings_save) {
            saveSettings();
        }
        return true;
    }

    private void saveSettings() {
        // Delegates with a null view; saveSettings(View) never reads its argument.
        saveSettings(null);
    }

    public void saveSettings(View view) {
        LanguageOption optionByIndex = LanguageOption
                .getOptionByIndex(Integer.valueOf(this.language.getAnswer()));
        // The old UI version always saves 0 for both keyboard type and additional search, whatever
        // the lists hold; so does a screen without those lists (material design off).
        if (featureToggle.isOldUIVersion() || !featureToggle.isEnableMaterialDesignInterface()) {
            new ActionSaveSettings(this, optionByIndex, 0, 0).execute();
        } else {
            // Both answers must be numeric strings here. The keyboard type is parsed directly,
            // while the additional search answer goes through the empty-to-"0" helper first. For
            // example, a cleared additional search list gives "" and then 0, the "none" option.
            int answerKeyboardType = Integer.parseInt(this.keyboardType.getAnswer());
            int answer = Integer.parseInt(getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(this.additionalSearch.getAnswer()));
            new ActionSaveSettings(this, optionByIndex, answerKeyboardType, answer).execute();
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and both become "0". Any other text, such as
     * "3", is returned unchanged.
     */
    private String getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(String answer) {
        String newAnswer = answer;

        if( TextUtils.isEmpty(answer) ) {
            newAnswer = "0";
        }

        return newAnswer;
    }

    /**
     * Each call builds a new listener that runs ActionLogoff with the current activity and the
     * flag true.
     */
    private View.OnClickListener logoff() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ActionLogoff(getActivity(), true).execute();
            }
        };
    }

	@Override
	public void onClick(View view) {
		// Only the OK row, text and image ids reach saveSettings; any other view id falls to default
		// and does nothing.
		switch (view.getId()) {
		case R.id.layoutSettingsCheckClassic:
		case R.id.txtCheckAccompanied:
		case R.id.imgCheckAccompanained:
			saveSettings(view);
			break;
		default:
			break;
		}
	}
}
