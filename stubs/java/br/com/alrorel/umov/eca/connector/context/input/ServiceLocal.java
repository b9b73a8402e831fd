/*
 * Stand-in for the ECA connector library (br.com.alrorel.umov.eca.connector), which no registry
 * serves, written from its callers (action/ActionStemac reads every member; the app's
 * model/eca/binder/LocationBinder implements it over a Location).
 */
package br.com.alrorel.umov.eca.connector.context.input;

/**
 * A service local (a place where tasks are done) as a connector sees it. Any value may be null.
 */
public interface ServiceLocal {

	/**
	 * A type, classification or third dimension of a service local.
	 */
	interface Group {
		Long getId();
		String getDescription();
		String getAlternativeIdentifier();
	}

	Long getId();
	String getAlternativeIdentifier();
	String getDescription();
	String getGeoCoordinate();
	String getCorporateName();
	String getStreetType();
	String getStreet();
	String getStreetNumber();
	String getStreetComplement();
	String getZipCode();
	String getCellphoneIdd();
	String getCellphoneStd();
	String getCellphoneNumber();
	String getPhoneIdd();
	String getPhoneStd();
	String getPhoneNumber();
	String getEmail();
	String getCityNeighborhood();
	String getCity();
	String getState();
	String getCountry();
	String getObservation();
	Group getServiceLocalType();
	Group getServiceLocalClassification();
	Group getLocal3Dimension();
	String getRecordNumber1();
	String getRecordNumber2();
	String getRecordNumber3();
	String getRecordNumber4();
	String getRecordNumber5();
	String getRecordComplement1();
	String getRecordComplement2();
	String getRecordComplement3();
	String getRecordComplement4();
	String getRecordComplement5();
	String getRecordComplement6();
	String getRecordComplement7();
	String getRecordComplement8();
	String getRecordComplement9();
	String getRecordComplement10();
	String getRecordDate1();
	String getRecordDate2();
	String getRecordDate3();
	String getRecordDate4();
	String getRecordDate5();
	String getRecordValue1();
	String getRecordValue2();
	String getRecordValue3();
	String getRecordValue4();
	String getRecordValue5();
	Boolean getActive();
	String getOrigin();
	String getInsertDateTime();
	String getLastUpdateDateTime();
}
