/*
 * Shows one page of fields for the current item and section held by TaskExecutionManager, and
 * routes taps, launcher results and older activity results back into those field components.
 * refresh reads the page flags from the intent extras and picks a layout, then sets up the back
 * action, bottom bar, item header and field views in that order; it runs on creation and again on
 * each new intent. A page flagged as holding a single URL field is shown full screen, as a WebView
 * or a downloadable image, instead of the field list. Camera, picker, scanner and map results
 * return through registered launchers, each of which remembers the section field id of the
 * component that started it, while other results find their component by order index in
 * onActivityResult. Navigation, save, cancel and finalize steps are handed to action objects built
 * from the current page number and flags.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBack;
import com.cyvavik.umovandroid.action.ActionActivityFieldsBackToPreviousPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsChangeItem;
import com.cyvavik.umovandroid.action.ActionActivityFieldsConsultationDone;
import com.cyvavik.umovandroid.action.ActionActivityFieldsFinalizeActivity;
import com.cyvavik.umovandroid.action.ActionActivityFieldsNextPage;
import com.cyvavik.umovandroid.action.ActionActivityFieldsSave;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.component.TTGeoCoordinateNew;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.component.UMovReader;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umobileutil.expressions.flow.ExpressionsFlow;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.SearchUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityFields extends TTActionBarActivity{
	/**
	 * Intent extra keys that refresh reads to learn the page's layout mode, neighbouring pages and
	 * items, page number and return target; every read defaults to false or 0 when the extra is
	 * absent.
	 */
	public static final String ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasOnlyOneMultimediaURLFieldOpenInAppOnPage";
	public static final String ID_EXTRA_MUST_OPEN_MULTIMEDIA_URL_FIELD_AS_STATIC_HTML = "com.cyvavik.umovandroid.view.ActivityFieldsMD.mustOpenMultimediaURLFieldAsStaticHtml";
	public static final String ID_EXTRA_HAS_NEXT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextPage";
	public static final String ID_EXTRA_HAS_PREVIOUS_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousPage";
	public static final String ID_EXTRA_HAS_PREVIOUS_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasPreviousItem";
	public static final String ID_EXTRA_HAS_NEXT_ITEM = "com.cyvavik.umovandroid.view.ActivityFieldsMD.hasNextItem";
	public static final String ID_EXTRA_CURRENT_PAGE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.currentPage";
	public static final String ID_EXTRA_LAST_MEDIA_FROM_MEDIA_GALLERY = "com.cyvavik.umovandroid.view.ActivityFieldsMD.lastMediaIdFromMediaGallery";
	public static final String ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE = "com.cyvavik.umovandroid.view.ActivityFieldsMD.mustBackToSectionsAndConference";
	
	/**
	 * Static, so one drawing is shared by every instance: setTempImageDrawnOnImageField stores it,
	 * pictureFlow passes it to ImageService when an image answer is set, and onNewIntent clears it
	 * before the next page is built.
	 */
	private static byte[] tempImageDrawnOnImageField;
	
	/**
	 * True when the caller marks the page as holding a single URL field; it switches refresh to
	 * the full-screen layouts and skips the item header.
	 */
	private boolean hasOnlyOneMultimediaURLFieldOpenInAppOnPage = false;
	private boolean mustOpenMultimediaURLFieldAsStaticHtml = false;
	private WebView webViewFullScreen;
	private TextView loadingUrlTextView;
	private ProgressBar downloadingUrlProgressBar;
	private ImageView multimediaImageViewFullScreen;
	private ProgressBar multimediaImageProgressBarFullScreen;
	private ImageView multimediaImageRetryFullScreen;
	
	/**
	 * Neighbour flags copied from the intent on each refresh; they decide which bottom-bar buttons
	 * and header arrows appear and are passed to the back, item-change and finalize actions.
	 */
	private boolean hasPreviousPage;
	private boolean hasNextPage;
	private boolean hasPreviousItem;
	private boolean hasNextItem;
	private int currentPage;

	/**
	 * isConsultationSection comes from the current section and isConsultationActivity from the
	 * current activity task; the first swaps Save for the OK button, the second hides the finalize
	 * menu item.
	 */
	private boolean isConsultationSection;
	private boolean isConsultationActivity;
	private boolean mustBackToSectionsAndConference;
	/**
	 * Fields of type AR found while building the page; refresh and onStop pass this list to
	 * AudioPlayerAndRecorderService to stop their players. refresh hands the previous page's list
	 * to the service before replacing it with a new empty one.
	 */
	private List<TTComponent> audioComponentsToBeStopped;
	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
	private LinearLayout fieldsContainer;
	private LinearLayout activityFieldsBottomBar;
	
	//Bottom bar:
	private TextView saveButton;
	private TextView consultationDoneButton;
	private ImageView trashCanButton; 
	private TextView nextPageButton;
	private TextView previousPageButton;
	private ActionActivityFieldsBack actionActivityFieldsBack;
	private ImageService imageService;
	/**
	 * Section field id of the component that started each launcher; the result callback looks the
	 * component up by this id. Only one id is kept per launcher, so a second launch before a
	 * result replaces the first owner.
	 */
	private long sectionFieldIdOpenCameraLauncherOwner;
	private long sectionFieldIdOpenMediaPickerLauncherOwner;
	private long sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner;
	private long sectionFieldIdOpenMapViewLauncher;
	/**
	 * Every media-type component on the page, handed to the back, previous-page and cancel
	 * actions.
	 */
	private List<TTComponent> mediaComponents;
	private ActivityResultLauncher<Uri> openCameraLauncher;
	private ActivityResultLauncher<ScanOptions> openEmbeddedBarcodeScannerLauncher;
	private ActivityResultLauncher<Intent> openMapViewLauncher;
	private ActivityResultLauncher<String> openMediaPickerLauncher;
	
	public ActivityFields() {
	    super();
		setMustExecuteOnActivityResult(false);
		// Launchers are registered while the activity is still being constructed, because AndroidX
		// only accepts registerForActivityResult before the activity reaches the STARTED state.
		registerActivityResultLaunchers();
	}
	
	private void addChronometerAsInvisibleLayout(LinearLayout mainContainer, TTComponent ttComponent, boolean autoFocus) {
		// The chronometer is not shown, so forceCreateView is set first to make createView build a
		// real view; the view is then set GONE so it sits in the layout without being seen.
		ttComponent.setForceCreateView(true);
		View chronometer = ttComponent.createView(getActivity(), autoFocus);
		chronometer.setVisibility(View.GONE);
		mainContainer.addView(getViewWithoutParent(chronometer));
	}
	
	/**
	 * Applies a scanned or NFC value. UMovReader components take it directly; any other component
	 * gets it as its answer, then the after-read validation expressions for its section field run.
	 * Example: FLOW_SHOW_MESSAGE_AND_BLOCK restores the earlier answer and shows the message,
	 * while FLOW_CONTINUE keeps the value and may move forward.
	 */
	private void barcodeOrNFCFlow(TTComponent ttComponent, String value) {
		try {
			if (ttComponent instanceof UMovReader) {
				((UMovReader)ttComponent).putValueFromExternalSource(value);
			}
			else {
				// Kept so a blocking validation can put the earlier answer back.
				String oldValue = ttComponent.getAnswer();
				ttComponent.setAnswer(value);
				ExpressionsFlow expressionsFlow = ExpressionsControllerAndroid.getInstance(getActivity()).executeAfterReadBarCodeValidationExpressions(ttComponent.getSectionField().getId(), TaskExecutionManager.getInstance());
				if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK) {
					ttComponent.setAnswer(oldValue);
				}
				
				// Both message flows show the expression's message, as a long toast when the flow
				// asks for it, otherwise as a simple dialog with an empty title.
				if (expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_BLOCK || expressionsFlow.getFlow() == ExpressionsFlow.FLOW_SHOW_MESSAGE_AND_CONTINUE) {
					if (expressionsFlow.isShowMessageAsToast()) {
						showAsToastMessage(expressionsFlow.getMessage());
					}
					else {
						MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", expressionsFlow.getMessage(), null, false, null);
					}
				}
				
				// Only an unblocked result without a message advances, and only when the field
				// asks for it or the feature toggle enables automatic forward after barcode
				// reading.
				if ((expressionsFlow.getFlow() == ExpressionsFlow.FLOW_CONTINUE) && (ttComponent.getSectionField().isMustGoFowardOnFieldsScreenAfterToReceiveAnswer() || featureToggleService.getFeatureToggle().isEnableAutomaticFowardAfterBarcodeReader())) {
					goFowardAutomatically();
				}
			}
		} catch (FieldManipulationException e) {
			// Size overflow and error id 4 each get a snackbar with their own string resource; any
			// other error id is only printed.
			if(e.getErrorId() == FieldManipulationException.FIELD_EXCEEDED_SIZE){
				super.createSnackBar(getString(R.string.field_manipulation_error_05),-1).show();
			}
			else if(e.getErrorId() == 4){
				super.createSnackBar(getString(R.string.qrcode_does_not_match),-1).show();
			}
				
			e.printStackTrace();
		}		
	}
	
	/**
	 * Builds the Picasso callback for an image view. It first puts the view in loading state
	 * (progress tinted with the theme colour and shown, retry hidden, taps cleared); success then
	 * hides both indicators and error swaps the progress bar for the retry button.
	 */
	private com.squareup.picasso.Callback createPicassoCallback(ProgressBar progress, ImageView multimediaImage, ImageView retryButton, TTMultiMediaImageNew ttMultiMediaImage, ActivityTask activityTask) {
		multimediaImage.setOnClickListener(null);
		progress.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		CustomThemeService customThemeService = new CustomThemeService(getActivity());
		progress.getIndeterminateDrawable().setColorFilter(customThemeService.getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);

		// Clears the long-press listener on the full-screen image, whichever image view was passed
		// in, when the current activity task's share-data flag is on.
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps()) {
			multimediaImageViewFullScreen.setOnLongClickListener(null);
		}

		return new com.squareup.picasso.Callback() {
			
			// Image loaded
			@Override
			public void onSuccess() {
				// Without a component (full screen) the image keeps the listeners its loader set.
				if (ttMultiMediaImage != null)
					multimediaImage.setOnClickListener(ttMultiMediaImage);
				progress.setVisibility(View.GONE);
				retryButton.setVisibility(View.GONE);
				// The passed component serves as both click and long-click handler; long press is
				// wired only when the task's share-data flag is on.
				if (ttMultiMediaImage != null && activityTask.isShareDataWithUMovApps()) {
					multimediaImage.setOnLongClickListener(ttMultiMediaImage);
				}
			}
			
			// Image failed to load
			@Override
			public void onError() {
				progress.setVisibility(View.GONE);
				// Taps are cleared on failure, so the image cannot be opened and the retry button
				// is the way to reload.
				retryButton.setVisibility(View.VISIBLE);
				multimediaImage.setOnClickListener(null);
				if (activityTask.isShareDataWithUMovApps()) {
					multimediaImage.setOnLongClickListener(null);
				}
			}
		};
	}

	/**
	 * Returns true, with both arrows hidden, only when there is neither a previous nor a next
	 * item; otherwise both are shown and the caller sets each arrow's state.
	 */
	private boolean disablePriorAndNextItemIfHasOnlyOneItem(ImageView imgPrevItem, ImageView imgNextItem) {
		if (!hasPreviousItem && !hasNextItem) {
			imgPrevItem.setVisibility(View.GONE);
			imgNextItem.setVisibility(View.GONE);
			return true;
		}
		else {
			imgPrevItem.setVisibility(View.VISIBLE);
			imgNextItem.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Closes the dialog stored by the show-fields action if it is still on screen and always
	 * clears the stored reference, so an already dismissed dialog is dropped as well.
	 */
	private void dismissActionShowFieldsDialogIfItStillShowing() {
		Dialog dialog = TaskExecutionManager.getInstance().getActionShowFieldsDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		TaskExecutionManager.getInstance().setActionShowFieldsDialog(null);
	}

	/**
	 * Reloads the full-screen image from url with no default image and zero size arguments; the
	 * Picasso callback gets no component, so on success the full-screen listeners stay as the
	 * ImageLoaderListener set them.
	 */
	private void doImageDownload(MultimediaLinksService multimediaLinkService, String url, ImageLoaderListener imageLoaderListener, ActivityTask activityTask) {
		multimediaLinkService.setImageByUrlOrDefaultImage(null, url, multimediaImageViewFullScreen, true, imageLoaderListener, 0, 0, 0, createPicassoCallback(multimediaImageProgressBarFullScreen, multimediaImageViewFullScreen, multimediaImageRetryFullScreen, null, activityTask));
	}
	
	/**
	 * Reads the scan text from the la.droid.qr.result extra when the field accepts only QR codes
	 * and the QR-reader toggle is on, otherwise from SCAN_RESULT. Unprintable characters are
	 * stripped except enter, tab and return, and the text then goes through the SearchUtils
	 * leading-zero step.
	 */
	private String getBarcodeResponse(TTComponent ttComponent, Intent data) {
		String response;
		
		if (ttComponent.getSectionField().inputMethodWithOnlyQRCode() && featureToggleService.getFeatureToggle().isUseQRDroidAppToReadQRCode()) {
			response = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("la.droid.qr.result"));
		}
		else {
			response = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(data.getStringExtra("SCAN_RESULT"));	
		}
		
		response = SearchUtils.addZeroInAnswerWhenContainsZeroInStartBarcodeRead(this, response);
		
		return response;
	}

	/**
	 * Linear search of the current components by section field id; returns the first match, or
	 * null when no component on the page has that id, which every launcher callback checks.
	 */
	private TTComponent getComponentBySectionFieldId(long sectionFieldId) {
		for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
			if (component.getSectionField().getId() == sectionFieldId) {
				return component;
			}
		}

		return null;
	}
	
	/**
	 * Joins the group names for the header. Example: master group "Zone" and item group "Room"
	 * give "Zone > Room"; only one of them gives its description alone; neither gives null, which
	 * hides the header line.
	 */
	private String getGroupAndSubgroupHeaderText(MasterGroup currentMasterGroup, ItemGroup currentItemGroup) {
		String text = null;
		
		if (currentMasterGroup == null && currentItemGroup == null) {
			text = null;
		}
		else if(currentMasterGroup == null && currentItemGroup != null) {
			text = currentItemGroup.getDescription();
		}
		else if(currentMasterGroup != null && currentItemGroup == null) {
			text = currentMasterGroup.getDescription();
		}
		else {
			text = currentMasterGroup.getDescription() + " > " + currentItemGroup.getDescription();
		}
		
		return text;
	}
	
	/**
	 * Returns the NFC value held by the application for input method 4, or the barcode text from
	 * the intent for every other method.
	 */
	private String getValueFromIntent(TTComponent ttComponent, Intent data) {
		String value;
		
		// Input method 4: value collected from an NFC tag
		if (ttComponent.getSectionField().getInputMethod() == 4) {
			try {
				UMovApplication uMovApplication = ((ActivityFields)getActivity()).getUMovApplication();
				// Numeric fields must parse as a Double. Example: "12.5" passes and "12a" throws;
				// any failure, including a missing value, yields an empty string and skips the
				// line that clears the stored NFC value.
				validateCollectedValueForNumericType(ttComponent, uMovApplication.getNFCCollectedValue());
				value = uMovApplication.getNFCCollectedValue();
				// Cleared once read, so the next read sees no value until a new one is collected.
				uMovApplication.setNFCCollectedValue(null);
			}
			catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		else {
			value = getBarcodeResponse(ttComponent, data);
		}
		
		return value;
	}
	
	/**
	 * Detaches a view from its current parent before it is added, since ViewGroup.addView throws
	 * IllegalStateException for a view that already has a parent. Null passes through unchanged.
	 */
	private View getViewWithoutParent(View view){
		if (view != null && view.getParent() != null) {
			try {
				ViewGroup parent = (ViewGroup)view.getParent();
				parent.removeView(view);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		return view;
	}
	
	/**
	 * Hides both item arrows unconditionally; setUpItemHeader uses it when the section does not
	 * allow item switching here or was opened through a section field.
	 */
	private void hidePriorAndNextItemIfHasOnlyOneItem(ImageView imgPrevItem, ImageView imgNextItem) {
		imgPrevItem.setVisibility(View.GONE);
		imgNextItem.setVisibility(View.GONE);
	}

	/**
	 * Each group level is shown only when TaskExecutionManager says its list is in use, so a
	 * current group from an unused level is ignored; a null text hides the header line.
	 */
	private void initGroupAndSubgroupHeader(View itemView){
		boolean hasMasterGroup = TaskExecutionManager.getInstance().isUsingMasterGroupList();
		boolean hasGroup = TaskExecutionManager.getInstance().isUsingGroupList();
		MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
		ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
		
		TextView groupAndSubgroup = (TextView) itemView.findViewById(R.id.templateParent_tvTitle_groupAndSubGroup);
		String headerText = getGroupAndSubgroupHeaderText(hasMasterGroup ? currentMasterGroup : null, hasGroup ? currentItemGroup : null);
		
		if (headerText == null) {
			groupAndSubgroup.setVisibility(View.GONE);
		}
		else {
			groupAndSubgroup.setText(headerText);
		}
	}
	
	/**
	 * Loads the item's icon URL into the header image, with the system parameters' default item
	 * image URL as fallback.
	 */
	private void initItemHeaderIcon(View itemView, Item item){
		MultimediaLinksService multimediaLinkService = new MultimediaLinksService(getActivity());
		String urlItemImageDefault = new SystemParametersService(getActivity()).getSystemParameters().getUrlItemImageDefault();
		ImageView imgItem = (ImageView) itemView.findViewById(R.id.templateParent_imgItem);
		multimediaLinkService.setImageByUrlOrDefaultImage(urlItemImageDefault,item.getUrlIconDownload(),imgItem, false, 0,0,0);
	}
	
	/**
	 * An available neighbour gets full opacity (255) and the change-item action; a missing one is
	 * drawn at 126 of 255, about half opacity, with no click listener.
	 */
	private void initNextItem(ImageView imgNextItem) {
		if (hasNextItem) {
			imgNextItem.setImageAlpha(255);
			imgNextItem.setOnClickListener(getActionGoToNextItem());
		}
		else {
			imgNextItem.setImageAlpha(126);
			imgNextItem.setOnClickListener(null);
		}
	}
	
	/**
	 * Same rule as initNextItem, with the previous-item action.
	 */
	private void initPriorItem(ImageView imgPrevItem) {
		if (hasPreviousItem) {
			imgPrevItem.setImageAlpha(255);
			imgPrevItem.setOnClickListener(getActionGoToPreviousItem());
		}
		else {
			imgPrevItem.setImageAlpha(126);
			imgPrevItem.setOnClickListener(null);
		}
	}
	
	/**
	 * The component's answer is the image URL, and the multimedia id is extracted from it for
	 * opening and sharing. The listener below rebinds the handlers with itself on success, so a
	 * later retry reuses the same listener; the download starts only after both views have their
	 * handlers.
	 */
	private void initViewFromMultimediaImageFullScreenMode(TTComponent ttComponent){
		MultimediaLinksService multimediaLinkService = new MultimediaLinksService(getActivity());
		String multimediaIdOnServer = multimediaLinkService.extractMultimediaIdFromUrl(ttComponent.getAnswer());
		String url = ttComponent.getAnswer();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		ImageLoaderListener imageLoaderListener = new ImageLoaderListener() {
			
			@Override
			public void onLoadSuccess() {
				multimediaImageViewFullScreen.setVisibility(View.VISIBLE);
				multimediaImageViewFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(ttComponent, multimediaLinkService, multimediaIdOnServer, url, activityTask, this));
				multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
				multimediaImageRetryFullScreen.setVisibility(View.GONE);
				if (activityTask.isShareDataWithUMovApps()) {
					multimediaImageViewFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaLinkService, multimediaIdOnServer, url, activityTask, this));
				}
			}
			
			@Override
			public void onLoadStarted() {
				// While loading, taps and long presses on the image are removed, so a half-loaded
				// image cannot be opened or shared.
				multimediaImageViewFullScreen.setOnClickListener(null);
				multimediaImageProgressBarFullScreen.setVisibility(View.VISIBLE);
				multimediaImageRetryFullScreen.setVisibility(View.GONE);
				if (activityTask.isShareDataWithUMovApps()) {
					multimediaImageViewFullScreen.setOnLongClickListener(null);
				}
			}
			
			@Override
			public void onLoadError() {
				multimediaImageViewFullScreen.setOnClickListener(null);
				multimediaImageProgressBarFullScreen.setVisibility(View.GONE);
				multimediaImageRetryFullScreen.setVisibility(View.VISIBLE);
				if (activityTask.isShareDataWithUMovApps()) {
					multimediaImageViewFullScreen.setOnLongClickListener(null);
				}
			}
		};

		// Image and retry button share one handler factory; each handler decides what to do by
		// which view was clicked.
		multimediaImageViewFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(ttComponent, multimediaLinkService, multimediaIdOnServer, url, activityTask, imageLoaderListener));
		if (activityTask.isShareDataWithUMovApps()) {
			multimediaImageViewFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaLinkService, multimediaIdOnServer, url, activityTask, imageLoaderListener));
		}
		multimediaImageRetryFullScreen.setOnClickListener(onClickInMultimediaImageFullScreen(ttComponent, multimediaLinkService, multimediaIdOnServer, url, activityTask, imageLoaderListener));
		// The retry button's long press is wired even when sharing is off; on that view it just
		// restarts the download.
		multimediaImageRetryFullScreen.setOnLongClickListener(onLongClickInMultimediaImageFullScreen(multimediaLinkService, multimediaIdOnServer, url, activityTask, imageLoaderListener));

		doImageDownload(multimediaLinkService, url, imageLoaderListener, activityTask);
	}
	
	/**
	 * Accepts the types B, D, L, A, N and T, and M only with subtype U or X in any case; the type
	 * itself is compared exactly, without trimming or case folding.
	 */
	private boolean isEditableFieldType(String type, String simpleSectionFieldSubtype) {
		return type.equals("B")
				|| type.equals("D")
				|| type.equals("L")
				|| type.equals("A")
				|| type.equals("N")
				|| type.equals("T")
				|| (type.equals("M") && (simpleSectionFieldSubtype.equalsIgnoreCase("U") || simpleSectionFieldSubtype.equalsIgnoreCase("X")));
	}
	
	/**
	 * Hidden C-type fields with input method 1 are built as real, invisible views instead of
	 * hidden containers; here the type is trimmed and compared case-insensitively.
	 */
	private boolean isInvisibleChronometerWithAutomaticStart(TTComponent ttComponent) {
		return ttComponent.getSectionField().getFieldType().trim().equalsIgnoreCase("C")
				&& ttComponent.getSectionField().getInputMethod() == 1;
	}
	
	/**
	 * A field takes initial focus only if it is editable and of an editable type; a null subtype
	 * is passed as an empty string so the subtype comparison cannot throw.
	 */
	private boolean mustRequestFocusForComponent(TTComponent ttComponent) {
		if (ttComponent.getSectionField().isEditable()) {
			return isEditableFieldType(ttComponent.getSectionField().getFieldType(), ttComponent.getSectionField().getSubType() == null ? "" : ttComponent.getSectionField().getSubType());
		}
		
		return false;
	}
	
	/**
	 * The header is hidden for the system's default item and on single URL-field pages.
	 */
	private boolean mustShowItemOnHeader(Item item) {
		return item.getId() != systemParametersService.getSystemParameters().getDefaultItemId() && !hasOnlyOneMultimediaURLFieldOpenInAppOnPage;
	}

	/**
	 * Full-screen single-field mode applies only when the page has the flag and the feature toggle
	 * does not disable it.
	 */
	private boolean mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() {
		return hasOnlyOneMultimediaURLFieldOpenInAppOnPage && !featureToggleService.getFeatureToggle().isDisableMultimediaUrlSectionFieldAsFullScreenMode();
	}
	
	/**
	 * Tapping the full-screen image opens it through ActionShowMedia with the field's subtype;
	 * tapping the retry button downloads it again. Views are compared by identity with the current
	 * fields, so a listener left on a view from an earlier refresh does nothing.
	 */
	private View.OnClickListener onClickInMultimediaImageFullScreen(TTComponent ttComponent, MultimediaLinksService multimediaLinkService, String multimediaIdOnServer, String url, ActivityTask activityTask, ImageLoaderListener imageLoaderListener) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (view == multimediaImageViewFullScreen) {
					new ActionShowMedia(getActivity(), multimediaIdOnServer, url, ttComponent.getSectionField().getSubType()).execute();
				}
				else if (view == multimediaImageRetryFullScreen) {
					doImageDownload(multimediaLinkService, url, imageLoaderListener, activityTask);
				}
			}
		};
	}

	/**
	 * Long press on the image shares the local file for the multimedia id; on the retry button it
	 * downloads again. Returning true consumes the press, so no click follows.
	 */
	private View.OnLongClickListener onLongClickInMultimediaImageFullScreen(MultimediaLinksService multimediaLinkService, String multimediaIdOnServer, String url, ActivityTask activityTask, ImageLoaderListener imageLoaderListener) {
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				if (view == multimediaImageViewFullScreen) {
					File file = multimediaLinkService.getFile(multimediaIdOnServer, true, null);
					new ActionGetAndShareMultimediaImage(getActivity(), file, multimediaIdOnServer).execute();
				}
				else if (view == multimediaImageRetryFullScreen) {
					doImageDownload(multimediaLinkService, url, imageLoaderListener, activityTask);
				}

				return true;
			}
		};
	}
	
	/**
	 * First asks ImageService to delete the gallery media whose id the intent carried (0 when
	 * absent), then sets the image answer from the intent data, the picked uri or the shared
	 * drawing, and opens the photo editor when the field allows editing, drawing or signature.
	 * Launcher callbacks pass null data; onActivityResult passes a null uri.
	 */
	private void pictureFlow(TTComponent ttComponent, Intent data, Uri uri) {
		TTImage ttImage = (TTImage)ttComponent;
		imageService.deletePhotoTakenFromMediaGallery(getIntent().getIntExtra(ID_EXTRA_LAST_MEDIA_FROM_MEDIA_GALLERY, 0), getContentResolver(), ttImage.isImageFromExternalCamera());
		imageService.setImageAsFieldAnswer(this, ttImage, data, tempImageDrawnOnImageField, getContentResolver(), uri);
		if (ttComponent.getSectionField().isHasEditPhoto() || ttComponent.getSectionField().isInputMethodWithDraw() || ttComponent.getSectionField().isInputMethodWithSignature()) {
			imageService.showPhotoEditor(this, ttComponent);
		}	
	}
	
	/**
	 * Rebuilds the whole screen for the page described by intent. The web view and the previous
	 * audio players are stopped before state is replaced; setUpContentView must run before the
	 * findViewById calls, and setUpBackAction before setUpFieldsComponents, which hands the media
	 * list to the back action.
	 */
	private void refresh(Intent intent) {
		audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getActivity());
		imageService = new ImageService(this);

		stopFullScreenWebView();
		audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(audioComponentsToBeStopped);
		
		hasOnlyOneMultimediaURLFieldOpenInAppOnPage = intent.getBooleanExtra(ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE, false);
		mustOpenMultimediaURLFieldAsStaticHtml = intent.getBooleanExtra(ID_EXTRA_MUST_OPEN_MULTIMEDIA_URL_FIELD_AS_STATIC_HTML, false);
		hasPreviousPage = intent.getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_PAGE, false);
		hasNextPage = intent.getBooleanExtra(ID_EXTRA_HAS_NEXT_PAGE, false);
		hasPreviousItem = intent.getBooleanExtra(ID_EXTRA_HAS_PREVIOUS_ITEM, false);
		hasNextItem = intent.getBooleanExtra(ID_EXTRA_HAS_NEXT_ITEM, false);
		currentPage = intent.getIntExtra(ID_EXTRA_CURRENT_PAGE, 0);
		mustBackToSectionsAndConference = intent.getBooleanExtra(ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, false);
		isConsultationSection = TaskExecutionManager.getInstance().getCurrentSection().isConsultationSection();
		isConsultationActivity = TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();
		audioComponentsToBeStopped = new ArrayList<TTComponent>();
		mediaComponents = new ArrayList<TTComponent>();
		setUpContentView();
		
		webViewFullScreen = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_webViewSectionFieldMultimediaURLFieldOpenInApp);
		loadingUrlTextView = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_textSectionFieldMultimediaURLFieldOpenInApp);
		downloadingUrlProgressBar = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_progressSectionFieldMultimediaURLFieldOpenInApp);

		// findViewById returns null when the chosen layout lacks this progress bar, so the tinting
		// is guarded.
		if (downloadingUrlProgressBar != null) {
			downloadingUrlProgressBar.getIndeterminateDrawable().setColorFilter(getCustomThemeService().getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
		}

		multimediaImageViewFullScreen = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewSectionFieldMultimediaURL);
		multimediaImageProgressBarFullScreen = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewProgressBar);
		multimediaImageRetryFullScreen = findViewById(R.id.activitySectionFieldsMultimediaURLFieldOpenInApp_retryButton);

		fieldsContainer = findViewById(R.id.activity_sectionFields_fieldsContainer);
		activityFieldsBottomBar = findViewById(R.id.activity_sectionFields_bottomBar);
		saveButton = findViewById(R.id.activity_sectionFields_bottomBar_btnSave);
		consultationDoneButton = findViewById(R.id.activity_sectionFields_bottomBar_btnConsultationDone);
		trashCanButton = findViewById(R.id.activity_sectionFields_bottomBar_imgTrashCan);
		nextPageButton = findViewById(R.id.activity_sectionFields_btnNextPage);
		previousPageButton = findViewById(R.id.activity_sectionFields_btnPreviousPage);
		setUpBackAction();

		setUpBottomBarButtons();
		setUpItemHeader();
		setUpFieldsComponents();
		
	}

	/**
	 * Each callback finds its owner by the id stored at launch; if no current component has that
	 * id, the result is ignored.
	 */
	private void registerActivityResultLaunchers() {
		openCameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), isOk -> {
			if (isOk) {
				TTComponent ttComponent = getComponentBySectionFieldId(sectionFieldIdOpenCameraLauncherOwner);
				if (ttComponent != null) {
					pictureFlow(ttComponent, null, null);
				}
			}
		});

		openEmbeddedBarcodeScannerLauncher = registerForActivityResult(new ScanContract(), result -> {
			// A cancelled or empty scan has empty or null contents and is ignored.
			if (!TextUtils.isEmpty(result.getContents())) {
				TTComponent ttComponent = getComponentBySectionFieldId(sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner);
				if (ttComponent != null) {
					barcodeOrNFCFlow(ttComponent, result.getContents());
				}
			}
		});

		openMediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
			if (uri != null) {
				TTComponent ttComponent = getComponentBySectionFieldId(sectionFieldIdOpenMediaPickerLauncherOwner);
				if (ttComponent != null) {
					// The picker serves both image and video fields: VD fields go to
					// MediaHistoricalService, every other type is handled as an image.
					if (ttComponent.getSectionField().getFieldType().equals("VD")) {
						new MediaHistoricalService(this).onVideoPickedFromGallery(this, uri, (TTVideoRecorder) ttComponent);
					}
					else {
						pictureFlow(ttComponent, null, uri);
					}
				}
			}
		});

		openMapViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
			int resultCode = activityResult.getResultCode();
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = activityResult.getData();
				// Only an OK result carrying the geocoordinates_from_mapview extra updates the
				// field; the component is cast to TTGeoCoordinateNew, its answer and view are
				// updated and FieldsPagesManager is told the user changed a value.
				if (intent != null && intent.hasExtra("geocoordinates_from_mapview")) {
					String geoCoordinates = intent.getStringExtra("geocoordinates_from_mapview");
					TTGeoCoordinateNew ttGeoCoordinate = (TTGeoCoordinateNew) getComponentBySectionFieldId(sectionFieldIdOpenMapViewLauncher);

					if (ttGeoCoordinate != null) {
						try {
							ttGeoCoordinate.setAnswer(geoCoordinates);
							ttGeoCoordinate.updateViewWithGeoCoordinates();
							FieldsPagesManager.getInstance().onValueChangedByUser();
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Stores the drawing for the next pictureFlow; it stays until replaced or until onNewIntent
	 * clears it.
	 */
	public static void setTempImageDrawnOnImageField(byte[] newTempImageDrawnOnImageField) {
		tempImageDrawnOnImageField = newTempImageDrawnOnImageField;
	}

	/**
	 * The back action treats the page as the first when there is no previous page, and carries the
	 * consultation flags, page number and return target; the action bar title comes from
	 * HeaderService.
	 */
	private void setUpBackAction(){
		actionActivityFieldsBack = new ActionActivityFieldsBack(getActivity(), !hasPreviousPage, isConsultationSection, isConsultationActivity, currentPage);
		actionActivityFieldsBack.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		String actionBarTitle = new HeaderService(this).getTitleForMaterialItemsAndFieldsScreen();
		setActionBarBackButton(actionBarTitle, actionActivityFieldsBack);
	}

	/**
	 * A single full-screen URL page with no neighbouring pages has no bottom bar at all; otherwise
	 * the page, save and trash buttons are set up.
	 */
	private void setUpBottomBarButtons() {
		if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !hasPreviousPage && !hasNextPage) {
			activityFieldsBottomBar.setVisibility(View.GONE);
		}
		else {
			activityFieldsBottomBar.setVisibility(View.VISIBLE);
			setUpNextAndPreviousPageButtons();
			setUpSaveButton();
			setUpTrashCanButton();
		}
	}

	/**
	 * Picks the layout: without the flag, the field-list layout; with it, a non-image field in
	 * enabled full-screen mode gets the bottom-bar layout and every other case the
	 * single-section-field layout. The flag requires at least one current component, since the
	 * first is read.
	 */
	private void setUpContentView() {
		if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
			TTComponent ttComponent = TaskExecutionManager.getInstance().getCurrentComponents().get(0);
			if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !ttComponent.isMultimediaImage()) {
				setContentView(R.layout.activity_fields_layout_with_bottom_bar_layout);
			} else {
				setContentView(R.layout.activity_fields_layout_with_bottom_bar_layout_with_only_one_section_field);
			}
		} else {
			setContentView(R.layout.fragment_fields_recycler_layout);
		}

	}

	/**
	 * Fills the chosen layout. On a single-field page the first component's answer is loaded into
	 * the web view as static HTML or as a URL, or shown as a full-screen image; if the toggle
	 * disables full-screen mode and the field is not an image, neither is filled. Otherwise every
	 * component is added to the list.
	 */
	private void setUpFieldsComponents(){
		if (hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
			TTComponent ttComponent = TaskExecutionManager.getInstance().getCurrentComponents().get(0);
			if (mustShowOnlyOneMultimediaURLFieldOpenInAppOnPage() && !ttComponent.isMultimediaImage()) {
				String content = ttComponent.getAnswer();
				new UMovUtils(this).addSettingsOnWebView(webViewFullScreen, new FullScreenWebViewClient(), new WebChromeClient());

				if (mustOpenMultimediaURLFieldAsStaticHtml) {
					webViewFullScreen.loadData(content, "text/html; charset=UTF-8", null);
				} else {
					webViewFullScreen.loadUrl(content);
				}

			} else if (ttComponent.isMultimediaImage()) {
				initViewFromMultimediaImageFullScreenMode(ttComponent);
			}
		}
		else {
			LinearLayout mainContainer = findViewById(R.id.fragment_recycler_recycler);
			// Views from the previous refresh are removed before the new page's components are
			// added.
			mainContainer.removeAllViews();
			Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
			boolean focused = false;
			boolean hasMedia = false;
	
			for (TTComponent ttComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
				if (ttComponent.mustShow()) {
					View view;
					// Focus goes to the first visible component that passes
					// mustRequestFocusForComponent; once one takes it, all later ones are built
					// without auto-focus.
					if (currentSection.isFocusOnFirstEditableField() && !focused) {
						boolean autoFocus = mustRequestFocusForComponent(ttComponent);
						focused = autoFocus;
						view = ttComponent.createView(getActivity(), autoFocus);
					}
					else {
						view = ttComponent.createView(getActivity(), false);
					}
					mainContainer.addView(getViewWithoutParent(view));
				}
				else {
				    // Hidden components still get a view: the invisible chronometer case a real
				    // GONE view, the others their hidden field container.
				    if (isInvisibleChronometerWithAutomaticStart(ttComponent)) {
						addChronometerAsInvisibleLayout(mainContainer, ttComponent, false);
					}
					else {
						mainContainer.addView(getViewWithoutParent(ttComponent.getHiddenFieldContainer(this)));
					}
				}
	
				// Media components are collected for the back action; AR fields also lock the
				// screen to portrait and are queued for audio stopping.
				if (ttComponent.isMediaType()) {
					mediaComponents.add(ttComponent);
					if (ttComponent.getSectionField().getFieldType().equals("AR")) {
				        hasMedia = true;
				        audioComponentsToBeStopped.add(ttComponent);
				    }
				}
			}
	
			actionActivityFieldsBack.setMediaComponents(mediaComponents);
	
			if (hasMedia) {
				lockPortraitOrientation();
			} else {
				unlockViewOrientation();
			}
	
			// Without focus-on-first-field, focus is requested on the fragment_recycler_text view
			// instead.
			if (!currentSection.isFocusOnFirstEditableField()) {
				fieldsContainer.findViewById(R.id.fragment_recycler_text).requestFocus();
			}
		}
	}
	
	/**
	 * On list pages, the header shows the item's description, group path, icon and optional extra
	 * info, plus arrows to switch items; for the default item, the container with the
	 * advance-buttons id is hidden instead.
	 */
	private void setUpItemHeader() {
		if (!hasOnlyOneMultimediaURLFieldOpenInAppOnPage) {
			Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
			if (mustShowItemOnHeader(currentItem)) {
				TextView itemText = fieldsContainer.findViewById(R.id.templateParent_tvTitle);
				itemText.setText(currentItem.getDescription());

				initGroupAndSubgroupHeader(fieldsContainer);
				initItemHeaderIcon(fieldsContainer, currentItem);
				TextView itemAdditionalInfo = fieldsContainer.findViewById(R.id.templateParent_tvSubText);
				if (TextUtils.isEmpty(currentItem.getAdditionalInfo())) {
					itemAdditionalInfo.setVisibility(View.GONE);
				} else {
					itemAdditionalInfo.setVisibility(View.VISIBLE);
					itemAdditionalInfo.setText(currentItem.getAdditionalInfo());
				}

				ImageView imgPrevItem = fieldsContainer.findViewById(R.id.templateParent_imgPreview);
				ImageView imgNextItem = fieldsContainer.findViewById(R.id.templateParent_imgNext);
				// Arrows are hidden when the section forbids switching items here or was opened
				// through a section field; otherwise they hide only when neither neighbour exists,
				// and each one is enabled or dimmed.
				if (!TaskExecutionManager.getInstance().getCurrentSection().isCanAlternateItemsOnFieldsScreen()) {
					hidePriorAndNextItemIfHasOnlyOneItem(imgPrevItem, imgNextItem);
				} else if (TaskExecutionManager.getInstance().currentSectionOpennedBySectionFieldType()) {
					hidePriorAndNextItemIfHasOnlyOneItem(imgPrevItem, imgNextItem);
				} else if (!disablePriorAndNextItemIfHasOnlyOneItem(imgPrevItem, imgNextItem)) {
					initPriorItem(imgPrevItem);
					initNextItem(imgNextItem);
				}
			}
			else {
				fieldsContainer.findViewById(R.id.templateParent_llTitleContainer_advanceButtonsContainer).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * More pages ahead show Next and hide OK; on the last page OK appears only for consultation
	 * sections. Previous shows whenever there is a previous page.
	 */
	private void setUpNextAndPreviousPageButtons() {
		if (hasNextPage) {
			consultationDoneButton.setVisibility(View.GONE);
			nextPageButton.setVisibility(View.VISIBLE);
			nextPageButton.setText(LanguageService.getValue(this, "activity.fields.next"));
		}
		else {
			consultationDoneButton.setVisibility(isConsultationSection ? View.VISIBLE : View.GONE);
			consultationDoneButton.setText(LanguageService.getValue(this, "general.ok"));
			nextPageButton.setVisibility(View.GONE);
		}

		previousPageButton.setVisibility(hasPreviousPage ? View.VISIBLE : View.GONE);
	}

	/**
	 * Save appears only on the last page of a non-consultation section, so together with
	 * setUpNextAndPreviousPageButtons exactly one of Next, OK and Save is visible.
	 */
	private void setUpSaveButton() {
		if (hasNextPage || isConsultationSection) {
			saveButton.setVisibility(View.GONE);
		}
		else {
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setText(LanguageService.getValue(this, "activity.fields.save"));
		}
	}

	/**
	 * Trash shows when FieldService says edited fields can be cleared and the toggle does not hide
	 * it.
	 */
	private void setUpTrashCanButton() {
		FieldService fieldService = new FieldService(this);
		if (fieldService.mustShowButtonToClearEditedFields(TaskExecutionManager.getInstance()) && !featureToggleService.getFeatureToggle().isHideTrashIconFromFieldsScreen()) {
			trashCanButton.setVisibility(View.VISIBLE);
		}
		else {
			trashCanButton.setVisibility(View.GONE);
		}
	}
	
	private void showAsToastMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Detaching the clients first means callbacks from the stopped load no longer reach
	 * FullScreenWebViewClient; the field is nulled so a second call, as from onStop and then
	 * refresh, does nothing.
	 */
	private void stopFullScreenWebView() {
		if (webViewFullScreen != null) {
			webViewFullScreen.setWebViewClient(null);
			webViewFullScreen.setWebChromeClient(null);
			webViewFullScreen.stopLoading();
			webViewFullScreen = null;
		}
	}

	/**
	 * Throws FieldManipulationException with id 0 when an N-type value does not parse as a number;
	 * other types are not checked.
	 */
	private void validateCollectedValueForNumericType(TTComponent ttComponent, String nfcValue) throws FieldManipulationException {
		if (ttComponent.getSectionField().getFieldType().equals("N")) {
			try {
				Double.valueOf(nfcValue);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
				Log.e("uMov", "Value is not a number");
				throw new FieldManipulationException(0);
			}
		}
	}

	/**
	 * Change-item actions step +1 or -1 from the current page and pass whether this is the last
	 * page.
	 */
	public ActionActivityFieldsChangeItem getActionGoToNextItem(){
		return new ActionActivityFieldsChangeItem(getActivity(), currentPage, 1, isConsultationSection, !hasNextPage);
	}
	
	public ActionActivityFieldsChangeItem getActionGoToPreviousItem(){
		return new ActionActivityFieldsChangeItem(getActivity(), currentPage,-1, isConsultationSection, !hasNextPage);
	}

	/**
	 * Maps a permission request back to its component by order index, not by section field id;
	 * null when no component on the page has that index.
	 */
	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int sectionFieldOrderIndex) {
		for (TTComponent ttComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
			if (ttComponent.getSectionField().getOrderIndex() == sectionFieldOrderIndex) {
				return ttComponent.getComponentRunnableToExecuteAfterAllowAndroidPermission();
			}
		}
		
		return null;
	}
	
	/**
	 * Simulates a tap, so the button's own click handling runs: Next on intermediate pages, Save
	 * on the last.
	 */
	public void goFowardAutomatically(){
		if (hasNextPage) {
			nextPageButton.performClick();
		}
		else {
			saveButton.performClick();
		}
	}

	/**
	 * Each launch method records the caller's section field id before launching, since the result
	 * callback has only that id to find the component.
	 */
	public void launchEmbeddedBarcodeScanner(long ownerId, ScanOptions options) {
		sectionFieldIdOpenEmbeddedBarcodeScannerLauncherOwner = ownerId;
		openEmbeddedBarcodeScannerLauncher.launch(options);
	}

	public void launchMapViewLauncher(long ownerId, Intent intent) {
		sectionFieldIdOpenMapViewLauncher = ownerId;
		openMapViewLauncher.launch(intent);
	}

	/**
	 * Image and video pickers share one launcher and one owner id; the MIME filter is the only
	 * difference.
	 */
	public void launchMediaPickerImageLauncher(long ownerId) {
		sectionFieldIdOpenMediaPickerLauncherOwner = ownerId;
		openMediaPickerLauncher.launch("image/*");
	}

	public void launchMediaPickerVideoLauncher(long ownerId) {
		sectionFieldIdOpenMediaPickerLauncherOwner = ownerId;
		openMediaPickerLauncher.launch("video/*");
	}

	public void launchOpenCameraLauncher(long ownerId, Uri uri) {
		sectionFieldIdOpenCameraLauncherOwner = ownerId;
		openCameraLauncher.launch(uri);
	}

	/**
	 * Applied by setUpFieldsComponents when the page has AR fields; pages without them call
	 * unlockViewOrientation.
	 */
	public void lockPortraitOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        if (resultCode == RESULT_OK) {
        	for (TTComponent ttComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
				if(ttComponent.getSectionField().getOrderIndex() != requestCode){
					continue;
				}

				// The photo-editor extra is checked before the field type, so any component
				// returning it is cast to TTImage; the extra's boolean records whether something
				// was drawn, and the photo is then backed up to the public gallery.
				if (data != null && data.hasExtra("RESULT_FROM_PHOTO_EDITOR")) {
					TTImage ttImage = (TTImage) ttComponent;
					boolean alreadyHaveSomethingDrawn = data.getBooleanExtra("RESULT_FROM_PHOTO_EDITOR", false);
					ttImage.setAlreadyHaveSomethingDrawn(alreadyHaveSomethingDrawn);
					ttImage.updatePhotoButton();
					BackupPhotosInPublicDirectoryService backupPhotosInPublicDirectoryService = new BackupPhotosInPublicDirectoryService(this);
					backupPhotosInPublicDirectoryService.doBackupPictureAndShowOnGallery(ttImage.getAnswer());
				}
				else if (ttComponent.getSectionField().getFieldType().equals("I")) {
					pictureFlow(ttComponent, data, null);
				}
				else if(ttComponent.getSectionField().getFieldType().equals("DC")) {
					DocumentService documentService = new DocumentService(this);
					Uri uriFromDocument = data.getData();
					TTDocument ttDocument = (TTDocument) ttComponent;
					GeneralStatusMessageAndData generalStatusMessageAndData = documentService.onPickUpDocument(getContentResolver(), uriFromDocument, ttDocument);

					// A failed document pick shows the service's message in a simple dialog.
					if (!generalStatusMessageAndData.isOk()) {
						MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", generalStatusMessageAndData.getMessage(), null, false, null);
					}
				}
				else if (ttComponent.getSectionField().getFieldType().equals("R")){
					TTAddress ttAddress = (TTAddress) ttComponent;
					UMovAddress address = (UMovAddress) data.getSerializableExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD");
					ttAddress.setAddress(address);
				}
				else {
					barcodeOrNFCFlow(ttComponent, getValueFromIntent(ttComponent, data));
				}

				// Only the first component with the matching order index handles the result.
				break;
			}
		}
        else if (resultCode == RESULT_CANCELED) {
			if(data != null && data.hasExtra("RESULT_FROM_PHOTO_EDITOR")){
				for (TTComponent ttComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
					// Reads as (neither draw nor signature) or wrong index: only draw or signature
					// fields with this index are cleared, and with no break every such field is.
					if(!ttComponent.getSectionField().isInputMethodWithDraw() && !ttComponent.getSectionField().isInputMethodWithSignature() || ttComponent.getSectionField().getOrderIndex() != requestCode){
						continue;
					}
	
					TTImage ttImage = (TTImage) ttComponent;
					try {
						ttImage.setAnswer("");
						ttImage.updatePhotoButton();
					} catch (FieldManipulationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void onConsultationDoneButton(View view){
        new ActionActivityFieldsConsultationDone(getActivity(), TaskExecutionManager.getInstance().getCurrentItem()).execute();
    }

	/**
	 * refresh runs with the launching intent; onNewIntent repeats it with later intents.
	 */
	@Override
	public void onCreateBusiness(Bundle bundle) {
		refresh(getIntent());
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_fields, menu);
        return true;
    }

	/**
	 * setIntent makes later getIntent calls, such as pictureFlow's gallery id lookup, see the new
	 * extras; the shared drawing is cleared so it is not applied to the next page.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		tempImageDrawnOnImageField = null;
		refresh(intent);
	}
	
	/**
	 * The manual page-feed flag is set on FieldsPagesManager before the next-page action runs.
	 */
	public void onNextPageButton(View view){
		FieldsPagesManager.getInstance().setManualPageFeedOccurredOrMediaDeleted(true);
		ActionActivityFieldsNextPage actionActivityFieldsNextPage = new ActionActivityFieldsNextPage(getActivity(), currentPage, true);
		actionActivityFieldsNextPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionActivityFieldsNextPage.execute();
	}
	
	/**
	 * Always reports the item as handled, unknown items included, after the superclass has seen
	 * it.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
        if (item.getItemId() == R.id.menuFields_finalizeActivity) {
        	new ActionActivityFieldsFinalizeActivity(getActivity(), currentPage, !hasPreviousPage, !hasNextPage).execute();
        }
		else if (item.getItemId() == R.id.menuFields_chat) {
			super.openChat();
		}
        
        return true;
    }
	
	/**
	 * Consultation activities only hide finalize. Otherwise chat follows the base class rule, and
	 * finalize is shown only when the toggle enables it and the task uses no item list, no section
	 * list and has no next page.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	if (isConsultationActivity) {
    		menu.findItem(R.id.menuFields_finalizeActivity).setVisible(false);
    	}
    	else {
    		if (super.mustShowChatButtonAsMenuItem()) {
    			menu.findItem(R.id.menuFields_chat).setVisible(true);

				menu.findItem(R.id.menuFields_chat).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, getResources().getString(R.string.materialDesign_general_chatTitle))));
				menu.findItem(R.id.menuFields_chat).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup(getChatIconStyle()));
    		}
    		else {
    			menu.findItem(R.id.menuFields_chat).setVisible(false);
    		}
			
    		if (featureToggleService.getFeatureToggle().isEnableFinalizeActivityTaskOnFieldsScreenMenuItem()) {
    			if (!isConsultationActivity) {
					MenuItem finalizeActivityItem = menu.findItem(R.id.menuFields_finalizeActivity);
					boolean hasListOfEntityOrItemOrSectionListEnabled = (TaskExecutionManager.getInstance().isUsingItemList() || TaskExecutionManager.getInstance().isUsingSectionList() || hasNextPage);
    				if (!hasListOfEntityOrItemOrSectionListEnabled) {
						finalizeActivityItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
						finalizeActivityItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
					}
    				else {
						finalizeActivityItem.setVisible(false);
					}
    			}
    		}
    		else {
    			menu.findItem(R.id.menuFields_finalizeActivity).setVisible(false);
    		}
    	}

    	return true;
    }

	/**
	 * Goes back one page, passing the return target and the media components to the action.
	 */
	public void onPreviousPageButton(View view){
		ActionActivityFieldsBackToPreviousPage actionActivityFieldsBackToPreviousPage = new ActionActivityFieldsBackToPreviousPage(getActivity(), currentPage);
		actionActivityFieldsBackToPreviousPage.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionActivityFieldsBackToPreviousPage.setMediaComponents(mediaComponents);
		actionActivityFieldsBackToPreviousPage.execute();
	}

	/**
	 * Marks that a fields page of the current section has been shown and, when the toggle asks for
	 * it, closes a leftover show-fields dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (TaskExecutionManager.getInstance().getCurrentSection() != null) {
			TaskExecutionManager.getInstance().getCurrentSection().setShowSomeFieldsPage(true);
		}

		if (featureToggleService.getFeatureToggle().isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen()) {
			dismissActionShowFieldsDialogIfItStillShowing();
		}
	}
	
	/**
	 * Saves through ActionActivityFieldsSave with the current page and the return-target flag.
	 */
	public void onSaveButton(View view){
		ActionActivityFieldsSave actionActivityFieldsSave = new ActionActivityFieldsSave(getActivity(), currentPage, true);
		actionActivityFieldsSave.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionActivityFieldsSave.execute();
	}

	/**
	 * Stops audio players and the web view whenever the screen is no longer visible;
	 * audioPlayerAndRecorderService exists by then because onCreateBusiness runs refresh first.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(audioComponentsToBeStopped);
		stopFullScreenWebView();
	}

	/**
	 * Cancels the current item in the current section, passing the return target and the media
	 * components as well.
	 */
	public void onTrashCanButton(View view){
		ActionCancelItem actionCancelItem = new ActionCancelItem(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(), 2, TaskExecutionManager.getInstance().getCurrentSection());
		actionCancelItem.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		actionCancelItem.setMediaComponents(mediaComponents);
		actionCancelItem.execute();
	}

	/**
	 * SCREEN_ORIENTATION_UNSPECIFIED hands orientation choice back to the system.
	 */
	public void unlockViewOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Shows the loading text and progress bar while a page loads, and reveals the web view when it
	 * finishes or fails.
	 */
	private class FullScreenWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			webViewFullScreen.setVisibility(View.GONE);
			downloadingUrlProgressBar.setVisibility(View.VISIBLE);
			loadingUrlTextView.setVisibility(View.VISIBLE);
			loadingUrlTextView.setText(view.getResources().getString(R.string.webView_loadingUrlMessage));
			loadingUrlTextView.setTextColor(view.getResources().getColor(R.color.gray_icon_enabled));
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			downloadingUrlProgressBar.setVisibility(View.GONE);
			loadingUrlTextView.setVisibility(View.GONE);
			webViewFullScreen.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			downloadingUrlProgressBar.setVisibility(View.GONE);
			loadingUrlTextView.setVisibility(View.GONE);
			webViewFullScreen.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Static HTML pages let the WebView follow links itself by returning false; URL pages load
		 * each link into the same view and return true. Either way navigation stays inside this
		 * web view.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (mustOpenMultimediaURLFieldAsStaticHtml) {
				return false;
			}
			else {
				view.loadUrl(url);
				return true;
			}
		}
	}
}
