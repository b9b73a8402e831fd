/*
 * Adapts a Location to the ECA connector's ServiceLocal interface. Each getter forwards to the
 * wrapped location when it is called, so the answer reflects the location at that moment and
 * nothing is cached here. Instances come only from createBinder, because the constructor is
 * private. The getters after the observation always return a constant null and never touch the
 * location.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;

import com.cyvavik.umovandroid.model.Location;

/**
 * A task's location as the ECA connector's service local. What a location does not hold (groups,
 * records, dates, origin, active) is null.
 */
public class LocationBinder implements ServiceLocal {

	/**
	 * Never null, because createBinder, the only caller of the constructor, passes only a non-null
	 * location.
	 */
	private final Location location;

	/**
	 * Private, so that no binder can exist without a location behind it.
	 */
	private LocationBinder(Location location) {
		this.location = location;
	}

	/**
	 * A null location gives a null binder rather than one whose getters would throw
	 * NullPointerException on first use. Callers must therefore check the result before reading
	 * from it.
	 */
	public static ServiceLocal createBinder(Location location) {
		return location == null ? null : new LocationBinder(location);
	}

	/**
	 * The connector's id is the location's central id.
	 */
	public Long getId() { return location.getCentralId(); }
	public String getAlternativeIdentifier() { return location.getAlternativeId(); }
	public String getDescription() { return location.getDescription(); }
	public String getGeoCoordinate() { return location.getGeoCoordinate(); }
	public String getCorporateName() { return location.getCorporateName(); }
	public String getStreetType() { return location.getStreetType(); }
	public String getStreet() { return location.getStreet(); }
	public String getStreetNumber() { return location.getStreetNumber(); }
	public String getStreetComplement() { return location.getStreetComplement(); }
	public String getZipCode() { return location.getZipCode(); }
	/**
	 * The connector's Idd, Std and number take, in that order, the location's Ddi, Ddd and number
	 * values. The same mapping holds for the fixed phone below.
	 */
	public String getCellphoneIdd() { return location.getDdiCellphone(); }
	public String getCellphoneStd() { return location.getDddCellphone(); }
	public String getCellphoneNumber() { return location.getNumberCellphone(); }
	public String getPhoneIdd() { return location.getDdiPhone(); }
	public String getPhoneStd() { return location.getDddPhone(); }
	public String getPhoneNumber() { return location.getNumberPhone(); }
	public String getEmail() { return location.getEmail(); }
	/**
	 * The connector's city neighborhood is the location's neighborhood.
	 */
	public String getCityNeighborhood() { return location.getNeighborhood(); }
	public String getCity() { return location.getCity(); }
	public String getState() { return location.getState(); }
	public String getCountry() { return location.getCountry(); }
	public String getObservation() { return location.getObservation(); }
	/**
	 * From here to the end the getters ignore the location, so these nulls hold for any location
	 * that is wrapped.
	 */
	public Group getServiceLocalType() { return null; }
	public Group getServiceLocalClassification() { return null; }
	public Group getLocal3Dimension() { return null; }
	public String getRecordNumber1() { return null; }
	public String getRecordNumber2() { return null; }
	public String getRecordNumber3() { return null; }
	public String getRecordNumber4() { return null; }
	public String getRecordNumber5() { return null; }
	public String getRecordComplement1() { return null; }
	public String getRecordComplement2() { return null; }
	public String getRecordComplement3() { return null; }
	public String getRecordComplement4() { return null; }
	public String getRecordComplement5() { return null; }
	public String getRecordComplement6() { return null; }
	public String getRecordComplement7() { return null; }
	public String getRecordComplement8() { return null; }
	public String getRecordComplement9() { return null; }
	public String getRecordComplement10() { return null; }
	public String getRecordDate1() { return null; }
	public String getRecordDate2() { return null; }
	public String getRecordDate3() { return null; }
	public String getRecordDate4() { return null; }
	public String getRecordDate5() { return null; }
	public String getRecordValue1() { return null; }
	public String getRecordValue2() { return null; }
	public String getRecordValue3() { return null; }
	public String getRecordValue4() { return null; }
	public String getRecordValue5() { return null; }
	public Boolean getActive() { return null; }
	public String getOrigin() { return null; }
	public String getInsertDateTime() { return null; }
	public String getLastUpdateDateTime() { return null; }
}
