/*
 * Turns an action code into an implicit intent action string and checks that some installed
 * activity can handle it before launching. For the activity code, the current task's location is
 * wrapped in an InputContext and serialized to XML by serializeToXML and createWhereTag. The XML
 * is then attached as the "context" extra. The quit code launches with CLEAR_TOP instead. An
 * unknown code, a missing handler or a failed serialization each end in a message and no launch.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.util.Xml;

import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.eca.binder.LocationBinder;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Action class that launches the external companion application through intents.
 */
public class ActionStemac extends ActionBehavior {

	/**
	 * The codes 1 to 3 map to the three intent action strings in run().
	 */
	public static final int ACTION_STEMAC_ACTIVITY = 1;
	public static final int ACTION_STEMAC_EXTRAS = 2;
	public static final int ACTION_STEMAC_QUIT = 3;	
	
	/**
	 * The constructor always overwrites this field. Any value outside 1 to 3 leaves intentAction
	 * null and leads to the "Invalid intent action" message.
	 */
	private int action = 0;
	
	public ActionStemac(Activity activity, int action) {
		super(activity, false);
		this.action = action;
	}

	@Override
	public void run() {
		String intentAction = null;
		switch (this.action) {
			case ActionStemac.ACTION_STEMAC_ACTIVITY :
				intentAction = "StemacActivity";
				break;
			case ActionStemac.ACTION_STEMAC_EXTRAS:
				intentAction = "StemacExtras";
				break;
			case ActionStemac.ACTION_STEMAC_QUIT:
				intentAction = "StemacQuit";
				break;
			default:
				break;
		}
		if (intentAction != null) {
			// The intent names only an action, with no package or component. Any installed
			// activity that declares this action can receive it.
			Intent intent = new Intent(intentAction);
			// Starting an implicit intent that no activity resolves throws
			// ActivityNotFoundException, so resolution is checked first. A failed check produces a
			// message that names the intent action.
			if (this.isLibraryExists(intent)) {
				if (action == ACTION_STEMAC_ACTIVITY) {
					// Only the activity code carries data. The extras code launches the bare
					// intent with no extra and no flag.
					InputContext inputContext = new InputContext();
					inputContext.setServiceLocal(LocationBinder.createBinder(TaskExecutionManager.getInstance().getCurrentTask().getLocation()));
					String locationInXMLFormat = this.serializeToXML(inputContext);
					// Null here means serialization threw. The method returns before
					// startActivity, so the external application never receives an incomplete
					// context.
					if (locationInXMLFormat == null) {
						this.showMessage("Could not build the location context. Please contact the support!");
						return;
					}
					intent.putExtra("context", locationInXMLFormat);
				} else if (action == ACTION_STEMAC_QUIT) {
					// setFlags replaces any flags already on the intent, whereas addFlags would
					// add to them. Here the intent is new, so CLEAR_TOP ends up as its only flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				activity.startActivity(intent);
			} else {
				this.showMessage("A aplicação a ser executada (" + intentAction + ") não está instalada no dispositivo. Por favor, entre em contato com o administrador do sistema.");
			}
		} else {
			this.showMessage("Invalid intent action. Please contact the support!");
		}
	}
	
    /**
     * Builds a standalone UTF-8 document with root element "context". It holds one "serviceLocal"
     * child only when the input context has one, so an empty context yields just the declaration
     * and an empty root. On any exception, the error is logged and null is returned instead of XML,
     * and run() then shows a message without launching the application.
     */
    public String serializeToXML(InputContext inputContext) {
        XmlSerializer serializer;
        // The empty initial value is never returned. Success overwrites it after endDocument, and
        // failure returns null.
        String text = "";
        serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "context");

            // This call sits between the root start and end tags, so any serviceLocal element is
            // nested inside "context".
            createWhereTag(inputContext, serializer);           

            serializer.endTag("", "context");
            serializer.endDocument();
            text = writer.toString();
        } catch (Exception e) {
            Log.e("ActionStemac", "Failed to serialize the location context", e);
            return null;
        }
        return text;
    }

    /**
     * Writes one serviceLocal element whose children follow the fixed order of the lines below.
     * Each value is passed through UMovUtils.nullValidade before being written as text. Any
     * IOException from the serializer propagates to serializeToXML, which logs it and returns
     * null.
     */
    private void createWhereTag(InputContext inputContext,
            XmlSerializer serializer) throws IOException {
    	if (inputContext.getServiceLocal() != null) {
            ServiceLocal serviceLocal = inputContext.getServiceLocal();
            serializer.startTag("", "serviceLocal");
            // Each scalar field is written as a start, text and end triple. These fields always
            // produce an element, whatever their value. To add a field, insert another triple at
            // the position where it should appear.
            serializer.startTag("", "id"); serializer.text(UMovUtils.nullValidade(serviceLocal.getId())); serializer.endTag("", "id");
            serializer.startTag("", "alternativeIdentifier"); serializer.text(UMovUtils.nullValidade(serviceLocal.getAlternativeIdentifier())); serializer.endTag("", "alternativeIdentifier");
            serializer.startTag("", "description"); serializer.text(UMovUtils.nullValidade(serviceLocal.getDescription())); serializer.endTag("", "description");
            serializer.startTag("", "geoCoordinate"); serializer.text(UMovUtils.nullValidade(serviceLocal.getGeoCoordinate())); serializer.endTag("", "geoCoordinate");
            serializer.startTag("", "corporateName"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCorporateName())); serializer.endTag("", "corporateName");
            serializer.startTag("", "streetType"); serializer.text(UMovUtils.nullValidade(serviceLocal.getStreetType())); serializer.endTag("", "streetType");
            serializer.startTag("", "street"); serializer.text(UMovUtils.nullValidade(serviceLocal.getStreet())); serializer.endTag("", "street");          
            serializer.startTag("", "streetNumber"); serializer.text(UMovUtils.nullValidade(serviceLocal.getStreetNumber())); serializer.endTag("", "streetNumber");
            serializer.startTag("", "streetComplement"); serializer.text(UMovUtils.nullValidade(serviceLocal.getStreetComplement())); serializer.endTag("", "streetComplement");
            serializer.startTag("", "zipCode"); serializer.text(UMovUtils.nullValidade(serviceLocal.getZipCode())); serializer.endTag("", "zipCode");
            serializer.startTag("", "cellphoneIdd"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCellphoneIdd())); serializer.endTag("", "cellphoneIdd");
            serializer.startTag("", "cellphoneStd"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCellphoneStd())); serializer.endTag("", "cellphoneStd");
            serializer.startTag("", "cellphoneNumber"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCellphoneNumber())); serializer.endTag("", "cellphoneNumber");
            serializer.startTag("", "phoneIdd"); serializer.text(UMovUtils.nullValidade(serviceLocal.getPhoneIdd())); serializer.endTag("", "phoneIdd");
            serializer.startTag("", "phoneStd"); serializer.text(UMovUtils.nullValidade(serviceLocal.getPhoneStd())); serializer.endTag("", "phoneStd");
            serializer.startTag("", "phoneNumber"); serializer.text(UMovUtils.nullValidade(serviceLocal.getPhoneNumber())); serializer.endTag("", "phoneNumber");
            serializer.startTag("", "email"); serializer.text(UMovUtils.nullValidade(serviceLocal.getEmail())); serializer.endTag("", "email");
            serializer.startTag("", "cityNeighborhood"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCityNeighborhood())); serializer.endTag("", "cityNeighborhood");
            serializer.startTag("", "city"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCity())); serializer.endTag("", "city");
            serializer.startTag("", "state"); serializer.text(UMovUtils.nullValidade(serviceLocal.getState())); serializer.endTag("", "state");
            serializer.startTag("", "country"); serializer.text(UMovUtils.nullValidade(serviceLocal.getCountry())); serializer.endTag("", "country");
            serializer.startTag("", "observation"); serializer.text(UMovUtils.nullValidade(serviceLocal.getObservation())); serializer.endTag("", "observation");
            // The nested type, classification and 3-dimension objects are written only when
            // non-null; otherwise the element is left out entirely. Their children come in the
            // order id, description, alternativeIdentifier. This differs from the top-level order
            // of id, alternativeIdentifier, description.
            if (serviceLocal.getServiceLocalType() != null) {
                serializer.startTag("", "serviceLocalType");
                serializer.startTag("", "id"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalType().getId())); serializer.endTag("", "id");
                serializer.startTag("", "description"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalType().getDescription())); serializer.endTag("", "description");
                serializer.startTag("", "alternativeIdentifier"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalType().getAlternativeIdentifier())); serializer.endTag("", "alternativeIdentifier");
                serializer.endTag("", "serviceLocalType");
            }
            // Classification follows the same rules as the type block above: it is omitted when
            // null, and its children use the same three-field order.
            if (serviceLocal.getServiceLocalClassification() != null) {
                serializer.startTag("", "serviceLocalClassification");
                serializer.startTag("", "id"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalClassification().getId())); serializer.endTag("", "id");
                serializer.startTag("", "description"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalClassification().getDescription())); serializer.endTag("", "description");
                serializer.startTag("", "alternativeIdentifier"); serializer.text(UMovUtils.nullValidade(serviceLocal.getServiceLocalClassification().getAlternativeIdentifier())); serializer.endTag("", "alternativeIdentifier");
                serializer.endTag("", "serviceLocalClassification");
            }
            // The 3-dimension block also follows the same omit-when-null rule and the same child
            // order.
            if (serviceLocal.getLocal3Dimension() != null) {
                serializer.startTag("", "local3Dimension");
                serializer.startTag("", "id"); serializer.text(UMovUtils.nullValidade(serviceLocal.getLocal3Dimension().getId())); serializer.endTag("", "id");
                serializer.startTag("", "description"); serializer.text(UMovUtils.nullValidade(serviceLocal.getLocal3Dimension().getDescription())); serializer.endTag("", "description");
                serializer.startTag("", "alternativeIdentifier"); serializer.text(UMovUtils.nullValidade(serviceLocal.getLocal3Dimension().getAlternativeIdentifier())); serializer.endTag("", "alternativeIdentifier");
                serializer.endTag("", "local3Dimension");
            }
            // The record fields come as five numbers, ten complements, five dates and five values,
            // in that order.
            serializer.startTag("", "recordNumber1"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordNumber1())); serializer.endTag("", "recordNumber1");
            serializer.startTag("", "recordNumber2"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordNumber2())); serializer.endTag("", "recordNumber2");
            serializer.startTag("", "recordNumber3"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordNumber3())); serializer.endTag("", "recordNumber3");
            serializer.startTag("", "recordNumber4"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordNumber4())); serializer.endTag("", "recordNumber4");
            serializer.startTag("", "recordNumber5"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordNumber5())); serializer.endTag("", "recordNumber5");
            serializer.startTag("", "recordComplement1"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement1())); serializer.endTag("", "recordComplement1");
            serializer.startTag("", "recordComplement2"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement2())); serializer.endTag("", "recordComplement2");
            serializer.startTag("", "recordComplement3"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement3())); serializer.endTag("", "recordComplement3");
            serializer.startTag("", "recordComplement4"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement4())); serializer.endTag("", "recordComplement4");
            serializer.startTag("", "recordComplement5"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement5())); serializer.endTag("", "recordComplement5");
            serializer.startTag("", "recordComplement6"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement6())); serializer.endTag("", "recordComplement6");
            serializer.startTag("", "recordComplement7"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement7())); serializer.endTag("", "recordComplement7");
            serializer.startTag("", "recordComplement8"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement8())); serializer.endTag("", "recordComplement8");
            serializer.startTag("", "recordComplement9"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement9())); serializer.endTag("", "recordComplement9");
            serializer.startTag("", "recordComplement10"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordComplement10())); serializer.endTag("", "recordComplement10");
            serializer.startTag("", "recordDate1"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordDate1())); serializer.endTag("", "recordDate1");
            serializer.startTag("", "recordDate2"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordDate2())); serializer.endTag("", "recordDate2");
            serializer.startTag("", "recordDate3"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordDate3())); serializer.endTag("", "recordDate3");
            serializer.startTag("", "recordDate4"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordDate4())); serializer.endTag("", "recordDate4");
            serializer.startTag("", "recordDate5"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordDate5())); serializer.endTag("", "recordDate5");
            serializer.startTag("", "recordValue1"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordValue1())); serializer.endTag("", "recordValue1");
            serializer.startTag("", "recordValue2"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordValue2())); serializer.endTag("", "recordValue2");
            serializer.startTag("", "recordValue3"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordValue3())); serializer.endTag("", "recordValue3");
            serializer.startTag("", "recordValue4"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordValue4())); serializer.endTag("", "recordValue4");
            serializer.startTag("", "recordValue5"); serializer.text(UMovUtils.nullValidade(serviceLocal.getRecordValue5())); serializer.endTag("", "recordValue5");
            // The status and timestamp fields close the element. The endTag for serviceLocal must
            // pair with the startTag at the top of this block.
            serializer.startTag("", "active"); serializer.text(UMovUtils.nullValidade(serviceLocal.getActive())); serializer.endTag("", "active");
            serializer.startTag("", "origin"); serializer.text(UMovUtils.nullValidade(serviceLocal.getOrigin())); serializer.endTag("", "origin");
            serializer.startTag("", "insertDateTime"); serializer.text(UMovUtils.nullValidade(serviceLocal.getInsertDateTime())); serializer.endTag("", "insertDateTime");
            serializer.startTag("", "lastUpdateDateTime"); serializer.text(UMovUtils.nullValidade(serviceLocal.getLastUpdateDateTime())); serializer.endTag("", "lastUpdateDateTime");
            serializer.endTag("", "serviceLocal");
    	}
    }
    
    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which is
     * what startActivity requires for an implicit intent. The method returns true when at least
     * one such activity exists.
     */
    private boolean isLibraryExists(final Intent intent) {
    	final PackageManager packageManager = activity.getPackageManager();
    	final int flags = PackageManager.MATCH_DEFAULT_ONLY;
    	final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, flags);
    	return !activities.isEmpty();
    }
	
}
