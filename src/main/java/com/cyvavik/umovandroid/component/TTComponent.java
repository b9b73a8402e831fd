package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.ExpressionValue;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.expressions.ExpressionsControllerAndroid;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Base of every field component of the fields screens. A component wraps one section field (or,
 * for the components built by other screens, a field made from a label): it inflates its layout,
 * shows the field's caption, keeps the answer, tells the expressions engine and the pages manager
 * when the answer changes, and can be written to a Parcel and rebuilt from it.
 *
 * Two generations use it. The older one reads the answer as an Object (String, or image bytes)
 * and sets it with setAnswer(Object) / setExpressionValue(String); the newer one reads it as a
 * String and overrides setAnswer(String) / setExpressionValueForEachFieldType. getAnswer() is
 * generic so both kinds of caller get the type they expect, and each setAnswer form reaches the
 * one a subclass overrides.
 */
public abstract class TTComponent implements Parcelable {

	/**
	 * Type tag written first by writeComponentTypeToParcel, so that ComponentsFactory knows which
	 * class to rebuild from a Parcel.
	 */
	public enum ComponentBaseType {
		TEXT_BASE_COMPONENT(1),
		UNIQUE_LIST_BASE_COMPONENT(2),
		MULTIPLE_LIST_BASE_COMPONENT(3),
		DATE_BASE_COMPONENT(4),
		TIME_BASE_COMPONENT(5),
		LOGIC_BASE_COMPONENT(6),
		IMAGE_BASE_COMPONENT(7),
		GEOCOORDINATE_BASE_COMPONENT(8),
		QUALIFICATION_BASE_COMPONENT(9),
		DOCUMENT_BASE_COMPONENT(10),
		ADDRESS_BASE_COMPONENT(11),
		WEB_VIEW_BASE_COMPONENT(12),
		READER_BASE_COMPONENT(13),
		AUDIO_BASE_COMPONENT(14),
		VIDEO_BASE_COMPONENT(15),
		MULTIMEDIA_BASE_COMPONENT(16),
		DATE_TIME_BASE_COMPONENT(17),
		CHRONOMETER_BASE_COMPONENT(18),
		DRAW_BASE_COMPONENT(19),
		EXTERNAL_CONNECTOR_BASE_COMPONENT(20);

		private final int type;

		ComponentBaseType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Returns null for an unknown tag.
		 */
		public static ComponentBaseType fromType(int type) {
			for (ComponentBaseType componentBaseType : values()) {
				if (componentBaseType.type == type) {
					return componentBaseType;
				}
			}
			return null;
		}
	}

	public static final Parcelable.Creator<TTComponent> CREATOR = new Parcelable.Creator<TTComponent>() {
		@Override
		public TTComponent createFromParcel(Parcel in) {
			return ComponentsFactory.getInstance().createComponentFromParcel(in);
		}

		@Override
		public TTComponent[] newArray(int size) {
			return new TTComponent[size];
		}
	};

	/** The section field this component answers. */
	protected Field field;
	protected int layoutComponent;
	protected TaskExecutionManager taskExecutionManager;
	protected Activity activity;
	protected Context context;
	protected Resources resources;
	protected SystemParameters systemParameters;
	protected CustomThemeService themeManager;

	/** The answer kept by components that do not keep their own. */
	protected Object answer;

	private View componentView;
	private View hiddenFieldContainer;
	private boolean forceCreateView;
	private boolean editable = true;
	private boolean mustBlockExitFromFieldsScreen;
	private String lastValueSettedByValueExpressions;

	/** Set while one setAnswer form hands on to the other, see setAnswer. */
	private boolean dispatchingAnswer;

	public TTComponent(Field field, int layoutComponent) {
		this(field, layoutComponent, TaskExecutionManager.getInstance());
	}

	public TTComponent(Field field, int layoutComponent, TaskExecutionManager taskExecutionManager) {
		this.field = field;
		this.layoutComponent = layoutComponent;
		this.taskExecutionManager = taskExecutionManager;
		this.editable = field == null || field.isEditable();
		loadContextDependencies(UMovApplication.getInstance());
	}

	/**
	 * For components that other screens build from a label (location edition, settings, new
	 * task): the field is made here and answers nothing in the database.
	 */
	public TTComponent(String label, boolean editable, String fieldType, int fieldSize, int layoutComponent, TaskExecutionManager taskExecutionManager) {
		this(createFieldWithoutSection(label, editable, fieldType, fieldSize), layoutComponent, taskExecutionManager);
	}

	/**
	 * Reads what writeToParcel wrote after the type tag (which the CREATOR has read already).
	 */
	public TTComponent(Parcel in) {
		this.field = (Field) in.readSerializable();
		this.layoutComponent = in.readInt();
		this.editable = in.readInt() == 1;
		this.mustBlockExitFromFieldsScreen = in.readInt() == 1;
		this.lastValueSettedByValueExpressions = in.readString();
		this.taskExecutionManager = TaskExecutionManager.getInstance();
		loadContextDependencies(UMovApplication.getInstance());
	}

	protected static Field createFieldWithoutSection(String label, boolean editable, String fieldType, int fieldSize) {
		Field field = new Field();
		field.setDescription(label);
		field.setEditable(editable);
		field.setFieldType(fieldType == null ? "A" : fieldType);
		field.setFieldSize(fieldSize);
		field.setAcceptNull(true);
		return field;
	}

	private void loadContextDependencies(Context newContext) {
		if (newContext == null) {
			return;
		}
		this.context = newContext;
		this.resources = newContext.getResources();
		this.themeManager = new CustomThemeService(newContext);
		try {
			this.systemParameters = new SystemParametersService(newContext).getSystemParameters();
		} catch (Exception e) {
			// No database yet (first start): the parameters stay as they were.
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------ view

	/**
	 * Inflates the component's layout the first time, or again when the activity changed or
	 * setForceCreateView(true) was called; otherwise the view already made is returned, so the
	 * typed answer survives a page rebuild. Shows the caption (with " *" when the field is
	 * mandatory) in R.id.ttquestion and the input method button in R.id.tip, when the layout has
	 * them.
	 */
	public View createView(Activity activity) {
		boolean activityChanged = this.activity != activity;
		this.activity = activity;
		loadContextDependencies(activity);

		if (componentView == null || forceCreateView || activityChanged) {
			componentView = LayoutInflater.from(activity).inflate(layoutComponent, null, false);
			forceCreateView = false;

			TextView caption = componentView.findViewById(R.id.ttquestion);
			if (caption != null && field != null) {
				caption.setText(getCaption());
			}

			View tip = componentView.findViewById(R.id.tip);
			if (tip instanceof ImageButton && field != null) {
				new ComponentManager().manageTipOrInputMethod((ImageButton) tip, activity, field);
			}
		}

		componentView.setEnabled(isEditable());
		return componentView;
	}

	/**
	 * The second argument is the focus request of the fields screens (or, for some components, the
	 * restore flag); the base gives the focus to the first EditText of the view.
	 */
	public View createView(Activity activity, boolean requestFocus) {
		View view = createView(activity);
		if (requestFocus && isEditable()) {
			View editText = findFirstEditText(view);
			if (editText != null) {
				editText.requestFocus();
			}
		}
		return view;
	}

	private View findFirstEditText(View view) {
		if (view instanceof EditText) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findFirstEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The field's description, followed by " *" when an answer is required. */
	public String getCaption() {
		String description = field.getDescription() == null ? "" : field.getDescription();
		return field.isAcceptNull() ? description : description + " *";
	}

	/** True once the component's view has been inflated. */
	public boolean isComponentViewCreated() {
		return componentView != null;
	}

	public void setForceCreateView(boolean forceCreateView) {
		this.forceCreateView = forceCreateView;
	}

	/**
	 * A field hidden by an expression keeps an empty, gone container on the page instead of its
	 * view.
	 */
	public View getHiddenFieldContainer(Activity activity) {
		if (hiddenFieldContainer == null || hiddenFieldContainer.getContext() != activity) {
			hiddenFieldContainer = new FrameLayout(activity);
			hiddenFieldContainer.setVisibility(View.GONE);
		}
		return hiddenFieldContainer;
	}

	/** False once an expression hid the field. */
	public boolean mustShow() {
		return field == null || !field.isInvisibleByExpressions();
	}

	/** Hides the soft keyboard and takes the focus from the EditText that has it. */
	public void clearFocusFromCurrentEditText() {
		if (activity == null) {
			return;
		}
		View focused = activity.getCurrentFocus();
		if (focused instanceof EditText) {
			focused.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
			}
		}
	}

	// ------------------------------------------------------------------ field

	public Field getSectionField() {
		return field;
	}

	public boolean isEditable() {
		return editable && (field == null || field.isEditable());
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (field != null) {
			field.setEditable(editable);
		}
		if (componentView != null) {
			componentView.setEnabled(editable);
		}
	}

	public boolean isMediaType() {
		return false;
	}

	public boolean isMultimediaImage() {
		return false;
	}

	public boolean hasListValues() {
		return false;
	}

	// ------------------------------------------------------------------ answer

	/**
	 * The answer: a String for the newer components (never null, see validateAnswer), image bytes
	 * for the older image fields.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAnswer() {
		return (T) (answer instanceof String || answer == null ? validateAnswer((String) answer) : answer);
	}

	/**
	 * Sets the answer. A subclass overrides this form or setAnswer(String); each form hands on to
	 * the other once, so whichever form a caller uses reaches the override.
	 */
	public void setAnswer(Object answer) throws FieldManipulationException {
		if (dispatchingAnswer) {
			this.answer = answer;
			refreshContent();
			return;
		}
		dispatchingAnswer = true;
		try {
			if (answer == null || answer instanceof String) {
				setAnswer((String) answer);
			} else {
				this.answer = answer;
				refreshContent();
			}
		} finally {
			dispatchingAnswer = false;
		}
	}

	public void setAnswer(String answer) throws FieldManipulationException {
		if (dispatchingAnswer) {
			this.answer = answer;
			refreshContent();
			return;
		}
		dispatchingAnswer = true;
		try {
			setAnswer((Object) answer);
		} finally {
			dispatchingAnswer = false;
		}
	}

	/**
	 * A media answer as bytes: the bytes kept, or the content of the answer's file (the media
	 * components keep their answer in a file). Null without one.
	 */
	public byte[] getAnswerBytes() {
		Object currentAnswer = getAnswer();
		if (currentAnswer instanceof byte[]) {
			return (byte[]) currentAnswer;
		}
		if (currentAnswer instanceof String && ((String) currentAnswer).length() > 0) {
			java.io.File file = new java.io.File((String) currentAnswer);
			if (file.isFile()) {
				try (java.io.InputStream input = new java.io.FileInputStream(file)) {
					java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int read;
					while ((read = input.read(buffer)) > 0) {
						output.write(buffer, 0, read);
					}
					return output.toByteArray();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/** The label of the answer: the chosen option for lists, the answer itself otherwise. */
	public String getAnswerExternalValue() {
		Object currentAnswer = getAnswer();
		return currentAnswer instanceof String ? (String) currentAnswer : "";
	}

	/** Older name of getAnswerExternalValue. */
	public String getAnswerListDescription() {
		return getAnswerExternalValue();
	}

	/** True when the field has an answer that is not blank. */
	public boolean hasAnswer() {
		Object currentAnswer = getAnswer();
		if (currentAnswer instanceof String) {
			return ((String) currentAnswer).trim().length() > 0;
		}
		if (currentAnswer instanceof byte[]) {
			return ((byte[]) currentAnswer).length > 0;
		}
		return currentAnswer != null;
	}

	/** A missing answer reads as "". */
	protected String validateAnswer(String answer) {
		return answer == null ? "" : answer;
	}

	/** Shows the answer kept in the component on its view. */
	public void refreshContent() {
	}

	/** False when what the user typed cannot be saved (wrong format, too long...). */
	public boolean hasValidContent() {
		return true;
	}

	/** Called when the user leaves the field (page change, save). */
	public void onEditingEnded() {
	}

	// ------------------------------------------------------------------ expressions

	/** A value expression sets the field: the value given as text. */
	public void setExpressionValue(String expressionValue) throws FieldManipulationException {
		setExpressionValueForEachFieldType(new ExpressionValue(expressionValue));
	}

	/**
	 * A value expression sets the field. The base keeps the value's JSON form as the last value
	 * set by expressions and its text as the answer; components whose answer is not plain text
	 * override it.
	 */
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
		notifyValueChangedByExpressionValue();
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
		this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
	}

	/**
	 * Runs the value expressions that read this field (when asked) so the other fields on the page
	 * follow the new answer.
	 */
	public void notifyValueChanged(boolean mustExecuteExpressions) {
		if (mustExecuteExpressions && field != null && context != null) {
			ExpressionsControllerAndroid.getInstance(context).notifyFieldValueChanged(field.getId());
		}
	}

	/** The user changed the answer: the pages manager re-evaluates the pages. */
	public void notifyValueChangedByUser() {
		FieldsPagesManager.getInstance().onValueChangedByUser();
	}

	/** An expression changed the answer. */
	public void notifyValueChangedByExpressionValue() {
		FieldsPagesManager.getInstance().onValueChangedByExpressionValue();
	}

	// ------------------------------------------------------------------ leaving the screen

	public boolean isMustBlockExitFromFieldsScreen() {
		return mustBlockExitFromFieldsScreen;
	}

	public void setMustBlockExitFromFieldsScreen(boolean mustBlockExitFromFieldsScreen) {
		this.mustBlockExitFromFieldsScreen = mustBlockExitFromFieldsScreen;
	}

	/** The message shown when the user tries to leave while isMustBlockExitFromFieldsScreen. */
	public String getBlockExitFromFieldsScreenMessage() {
		return "";
	}

	/**
	 * What to run once the user allowed the Android permission this component asked for (camera,
	 * location, microphone...); null when it asks for none.
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return null;
	}

	// ------------------------------------------------------------------ parcel

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeComponentTypeToParcel(dest);
		dest.writeSerializable(field);
		dest.writeInt(layoutComponent);
		dest.writeInt(editable ? 1 : 0);
		dest.writeInt(mustBlockExitFromFieldsScreen ? 1 : 0);
		dest.writeString(lastValueSettedByValueExpressions);
		doBackupComponentProperties(dest);
	}

	/**
	 * Writes the ComponentBaseType tag of the class. Components without a Parcel constructor of
	 * their own write 0: ComponentsFactory then makes them again from the field (see
	 * readBaseStateAfterField).
	 */
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(0);
	}

	/** Writes the subclass's own state, read back by its Parcel constructor. */
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(answer instanceof String ? (String) answer : null);
	}

	/**
	 * For tag 0: the factory has read the field and made the component; this reads the rest of
	 * what writeToParcel wrote.
	 */
	void readBaseStateAfterField(Parcel in) {
		in.readInt();
		this.editable = in.readInt() == 1;
		this.mustBlockExitFromFieldsScreen = in.readInt() == 1;
		this.lastValueSettedByValueExpressions = in.readString();
		this.answer = in.readString();
	}

	/**
	 * Takes the state of a component rebuilt from a Parcel into this one, which keeps its view.
	 */
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		this.editable = restauredComponent.editable;
		this.mustBlockExitFromFieldsScreen = restauredComponent.mustBlockExitFromFieldsScreen;
		this.lastValueSettedByValueExpressions = restauredComponent.lastValueSettedByValueExpressions;
		this.answer = restauredComponent.answer;
	}
}
