/*
 * Holds one address as plain text parts plus optional coordinates, and is Serializable so it can
 * go into an Intent extra or a Parcel; TTAddress also stores it as Gson JSON. One constructor
 * copies the parts from a platform Address. getFormattedAddress joins the known parts into one
 * line, and toString returns that same line. Coordinates count only when hasCoordinates is set,
 * either by the Address constructor or by setCoordinates.
 */
package com.cyvavik.umovandroid.component.address;

import android.location.Address;

import java.io.Serializable;

/**
 * An address as the address section field keeps it: built from the platform's reverse geocoding
 * result (android.location.Address, which is not Serializable) so that it can travel in an Intent
 * between the address screen and the fields screen.
 */
public class UMovAddress implements Serializable {

	/**
	 * Java serialization checks this id when it reads back a copy written by writeSerializable,
	 * such as TTAddress's Parcel backup.
	 */
	private static final long serialVersionUID = 1L;

	private String street;
	private String number;
	private String complement;
	private String neighborhood;
	private String city;
	private String state;
	private String country;
	private String zipCode;
	private double latitude;
	private double longitude;
	/**
	 * When no coordinates are known, latitude and longitude stay 0. This flag is what tells "none"
	 * apart from a real point at 0,0.
	 */
	private boolean hasCoordinates;

	public UMovAddress() {
	}

	public UMovAddress(Address address) {
		this.street = address.getThoroughfare();
		this.number = address.getSubThoroughfare();
		this.complement = address.getPremises();
		this.neighborhood = address.getSubLocality();
		// Some geocoders give the city only as the sub admin area (the municipality).
		this.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
		this.state = address.getAdminArea();
		this.country = address.getCountryName();
		this.zipCode = address.getPostalCode();
		// Both values are required, so an Address that has only a latitude is kept as having no
		// coordinates.
		this.hasCoordinates = address.hasLatitude() && address.hasLongitude();
		if (hasCoordinates) {
			this.latitude = address.getLatitude();
			this.longitude = address.getLongitude();
		}
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getComplement() {
		return complement;
	}

	public void setComplement(String complement) {
		this.complement = complement;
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

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasCoordinates() {
		return hasCoordinates;
	}

	/**
	 * Always sets the flag. No method here clears it again.
	 */
	public void setCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.hasCoordinates = true;
	}

	/**
	 * One line, the parts that are known, e.g. "Rua A, 10 - Centro, Porto Alegre - RS, Brasil, 90000-000".
	 */
	public String getFormattedAddress() {
		// The first known part gets no separator. For example, with no street, number "10" and
		// city "Porto Alegre", the result is "10, Porto Alegre".
		StringBuilder builder = new StringBuilder();
		append(builder, street, "");
		append(builder, number, ", ");
		append(builder, complement, " ");
		append(builder, neighborhood, " - ");
		append(builder, city, ", ");
		append(builder, state, " - ");
		append(builder, country, ", ");
		append(builder, zipCode, ", ");
		return builder.toString();
	}

	/**
	 * Skips null and blank parts and trims the others. The separator is added only after text
	 * already written, so the line never starts with one.
	 */
	private void append(StringBuilder builder, String part, String separator) {
		if (part != null && part.trim().length() > 0) {
			if (builder.length() > 0) {
				builder.append(separator);
			}
			builder.append(part.trim());
		}
	}

	@Override
	public String toString() {
		// ArrayAdapter shows each item through toString, so each suggestion in the dropdown reads
		// as its formatted line.
		return getFormattedAddress();
	}
}
