package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.os.Parcel;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaImageNew;
import com.cyvavik.umovandroid.component.multimedia.TTMultimediaExternalConnector;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the component that answers a section field, from the field's type (Field.TYPE_*):
 * "A" text, "N" number, "E" text shown only, "L" list, "D" date, "H" hour, "I" image,
 * "B" barcode, "G" geocoordinate, "Q" qualification, "R" address, "DC" document, "VD" video,
 * "M" multimedia (image, external connector or web page). A type without a component of its
 * own is answered as text.
 * Also rebuilds components written to a Parcel (TTComponent.writeToParcel).
 */
public class ComponentsFactory {

	/** Subtype of the multimedia fields ("M") that show an image. */
	public static final String MULTIMEDIA_IMAGE_SUBTYPE = "I";
	/** Subtype of the multimedia fields that call an external service. */
	public static final String MULTIMEDIA_EXTERNAL_CONNECTOR_SUBTYPE = "X";

	private static ComponentsFactory instance;

	private ComponentsFactory() {
	}

	public static synchronized ComponentsFactory getInstance() {
		if (instance == null) {
			instance = new ComponentsFactory();
		}
		return instance;
	}

	public TTComponent makeComponent(Field field, Context context) {
		return makeComponent(field, context, TaskExecutionManager.getInstance());
	}

	public TTComponent makeComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		String type = field.getFieldType() == null ? "" : field.getFieldType().trim().toUpperCase();
		TTComponent component;

		switch (type) {
			case Field.TYPE_LIST:
				// List type "U" (or none given) picks one option; the other list types pick several.
				String listType = field.getListType() == null ? "" : field.getListType().trim();
				component = listType.length() == 0 || "U".equalsIgnoreCase(listType)
						? new TTUniqueListNew(field, context, taskExecutionManager)
						: new TTMultipleList(field, context, taskExecutionManager);
				break;
			case Field.TYPE_DATE:
				component = new TTDateNew(field, taskExecutionManager);
				break;
			case Field.TYPE_HOUR:
				component = new TTTimeNew(field, taskExecutionManager);
				break;
			case Field.TYPE_IMAGE:
				component = new TTImage(field, taskExecutionManager);
				break;
			case Field.TYPE_BARCODE:
				component = new UMovReader(field, taskExecutionManager);
				break;
			case Field.TYPE_GEOCOORDINATE:
				component = new TTGeoCoordinateNew(field, taskExecutionManager);
				break;
			case Field.TYPE_QUALIFICATION:
				component = new TTQualification(field, context, taskExecutionManager);
				break;
			case "R":
				// The address field (the material fields screen answers it with a UMovAddress).
				component = new TTAddress(field, taskExecutionManager);
				break;
			case Field.TYPE_DOCUMENT:
				component = new TTDocument(field, taskExecutionManager);
				break;
			case Field.TYPE_VIDEO:
				component = new TTVideoRecorder(field, taskExecutionManager);
				break;
			case Field.TYPE_AUDIO_RECORDER:
				component = new TTAudioRecorder(field, taskExecutionManager, false);
				break;
			case "M":
				// Multimedia: an image shown from its link, an external connector, or a web page.
				if (MULTIMEDIA_IMAGE_SUBTYPE.equalsIgnoreCase(field.getSubType())) {
					component = new TTMultiMediaImageNew(field, taskExecutionManager);
				} else if (MULTIMEDIA_EXTERNAL_CONNECTOR_SUBTYPE.equalsIgnoreCase(field.getSubType())) {
					component = new TTMultimediaExternalConnector(field, taskExecutionManager);
				} else {
					component = new TTWebView(field);
				}
				break;
			case "E":
				component = new TTTextBoxNew(field, taskExecutionManager);
				component.setEditable(false);
				break;
			default:
				component = new TTTextBoxNew(field, taskExecutionManager);
				break;
		}
		return component;
	}

	/** The components of the fields, in the same order. */
	public List<TTComponent> makeComponents(List<Field> fields, Context context) {
		List<TTComponent> components = new ArrayList<TTComponent>();
		for (Field field : fields) {
			components.add(makeComponent(field, context));
		}
		return components;
	}

	/**
	 * Reads the type tag and rebuilds the component with the Parcel constructor of its class; tag
	 * 0 (components without one) makes the component again from the field.
	 */
	public TTComponent createComponentFromParcel(Parcel in) {
		int type = in.readInt();
		TTComponent.ComponentBaseType baseType = TTComponent.ComponentBaseType.fromType(type);

		if (baseType == null) {
			Field field = (Field) in.readSerializable();
			TTComponent component = makeComponent(field, UMovApplication.getInstance());
			component.readBaseStateAfterField(in);
			return component;
		}

		switch (baseType) {
			case TEXT_BASE_COMPONENT:
				return new TTTextBoxNew(in);
			case UNIQUE_LIST_BASE_COMPONENT:
				return new TTUniqueListNew(in);
			case MULTIPLE_LIST_BASE_COMPONENT:
				return new TTMultipleList(in);
			case QUALIFICATION_BASE_COMPONENT:
				return new TTQualification(in);
			case IMAGE_BASE_COMPONENT:
				return new TTImage(in);
			case READER_BASE_COMPONENT:
				return new UMovReader(in);
			case GEOCOORDINATE_BASE_COMPONENT:
				return new TTGeoCoordinateNew(in);
			case DOCUMENT_BASE_COMPONENT:
				return new TTDocument(in);
			case ADDRESS_BASE_COMPONENT:
				return new TTAddress(in);
			case VIDEO_BASE_COMPONENT:
				return new TTVideoRecorder(in);
			case AUDIO_BASE_COMPONENT:
				return new TTAudioRecorder(in);
			case MULTIMEDIA_BASE_COMPONENT:
				return new TTMultiMediaImageNew(in);
			case EXTERNAL_CONNECTOR_BASE_COMPONENT:
				return new TTMultimediaExternalConnector(in);
			default:
				throw new IllegalArgumentException("No component is rebuilt from the type " + type);
		}
	}
}
