/*
 * Holds one place with its address, contact numbers, email, observation, coordinate text and edit
 * flags, extending CustomField so it also carries a custom-field map that the constructor starts
 * as an empty Hashtable. The coordinate lives in one string of the form latitude,longitude:
 * setGeoCoordinate(double, double) writes it, and getLatitude and getLongitude split it back, each
 * yielding an empty string unless the text has exactly two comma-separated parts. A local int row
 * id and a separate long server id are kept apart, and toString returns the description.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.Hashtable;

/**
 * A place where tasks are executed (LOCATION): the address, phones, geo coordinate and custom fields
 * 1-10 plus the generic ones (customFieldsUniqueField). Comes down on sync, or is created/edited on the
 * device and sent on the next sync.
 */
public class Location extends CustomField implements AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	/** local row id */
	private int id;
	/** the server's id (tasks point at it); 0 until a location created on the device is synced */
	private long centralId;
	/**
	 * Every text field starts as an empty string, so a fresh location returns "" from its getters
	 * rather than null; only a setter given null makes them null, a case the coordinate and street
	 * checks below handle.
	 */
	private String description = "";
	private String alternativeId = "";
	private String corporateName = "";
	private String streetType = "";
	private String street = "";
	private String streetNumber = "";
	private String streetComplement = "";
	private String neighborhood = "";
	private String city = "";
	private String state = "";
	private String country = "";
	private String zipCode = "";
	private String ddiPhone = "";
	private String dddPhone = "";
	private String numberPhone = "";
	private String ddiCellphone = "";
	private String dddCellphone = "";
	private String numberCellphone = "";
	private String email = "";
	private String observation = "";
	/** "latitude,longitude" */
	private String geoCoordinate = "";
	/** the server forbids editing this location on the device */
	private boolean denyEdition;
	private boolean createdOnDevice;
	/** changed on the device, to be sent on the next sync */
	private boolean edited;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getCorporateName() {
		return corporateName;
	}

	public void setCorporateName(String corporateName) {
		this.corporateName = corporateName;
	}

	public String getStreetType() {
		return streetType;
	}

	public void setStreetType(String streetType) {
		this.streetType = streetType;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getStreetComplement() {
		return streetComplement;
	}

	public void setStreetComplement(String streetComplement) {
		this.streetComplement = streetComplement;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getDdiPhone() {
		return ddiPhone;
	}

	public void setDdiPhone(String ddiPhone) {
		this.ddiPhone = ddiPhone;
	}

	public String getDddPhone() {
		return dddPhone;
	}

	public void setDddPhone(String dddPhone) {
		this.dddPhone = dddPhone;
	}

	public String getNumberPhone() {
		return numberPhone;
	}

	public void setNumberPhone(String numberPhone) {
		this.numberPhone = numberPhone;
	}

	public String getDdiCellphone() {
		return ddiCellphone;
	}

	public void setDdiCellphone(String ddiCellphone) {
		this.ddiCellphone = ddiCellphone;
	}

	public String getDddCellphone() {
		return dddCellphone;
	}

	public void setDddCellphone(String dddCellphone) {
		this.dddCellphone = dddCellphone;
	}

	public String getNumberCellphone() {
		return numberCellphone;
	}

	public void setNumberCellphone(String numberCellphone) {
		this.numberCellphone = numberCellphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getGeoCoordinate() {
		return geoCoordinate;
	}

	/**
	 * Stores the text as given and checks nothing here, so a value like "abc" is kept and later
	 * read back by getLatitude and getLongitude as empty.
	 */
	public void setGeoCoordinate(String geoCoordinate) {
		this.geoCoordinate = geoCoordinate;
	}

	public boolean isDenyEdition() {
		return denyEdition;
	}

	public void setDenyEdition(boolean denyEdition) {
		this.denyEdition = denyEdition;
	}

	public boolean isCreatedOnDevice() {
		return createdOnDevice;
	}

	public void setCreatedOnDevice(boolean createdOnDevice) {
		this.createdOnDevice = createdOnDevice;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}

	/**
	 * Gives each new location its own empty Hashtable for custom fields, keyed by Integer.
	 */
	public Location() {
		setCustomFields(new Hashtable<Integer, com.cyvavik.umobileutil.vo.CustomField>());
	}

	/** The latitude part of geoCoordinate ("" when there is none). */
	public String getLatitude() {
		// Null becomes an empty array, and any count of parts other than two yields "": "-30.03,
		// -51.22" gives "-30.03" after trimming, while "" splits to one part and "1,2,3" to three,
		// both giving "".
		String[] parts = geoCoordinate == null ? new String[0] : geoCoordinate.split(",");
		return parts.length == 2 ? parts[0].trim() : "";
	}

	/** The longitude part of geoCoordinate ("" when there is none). */
	public String getLongitude() {
		String[] parts = geoCoordinate == null ? new String[0] : geoCoordinate.split(",");
		// Same split and two-part rule as getLatitude, taking the second part: "-30.03, -51.22"
		// gives "-51.22".
		return parts.length == 2 ? parts[1].trim() : "";
	}

	public void setGeoCoordinate(double latitude, double longitude) {
		// Joins the two doubles with Double.toString and no space, so 10.5 and -20.0 give
		// "10.5,-20.0", which the getters split back into "10.5" and "-20.0"; any earlier
		// coordinate text is replaced whole.
		this.geoCoordinate = latitude + "," + longitude;
	}

	/** Street, number and city are enough to find the location on a map. */
	public boolean hasStreetAndCity() {
		// Only street and city are tested: each must be non-null and keep at least one character
		// after trimming, so a street of "  " makes the result false.
		return street != null && street.trim().length() > 0 && city != null && city.trim().length() > 0;
	}

	@Override
	public String toString() {
		return description;
	}

}
