/*
 * Holds the street, city, state and zip text of a record; Gson maps the JSON keys City, State, Zip
 * and Address1 onto these fields, and address2 is read under its own field name.
 */
package app.job.model;

import com.google.gson.annotations.SerializedName;

public class Address2 extends Record {

	@SerializedName("City")
	protected String city2 = "";

	@SerializedName("State")
	protected String state2 = "";

	@SerializedName("Zip")
	protected String zip2 = null;

	@SerializedName("Address1")
	protected String address1 = null;
	protected String address2 = "";

	/**
	 * A new address gets level 2 and no payload.
	 */
	public Address2() {
		this(2, null);
	}

	public Address2(int level, Object payload) {
		super(level, payload);
	}

	public String getAddress1() {
		return address1;
	}

	public String getCity() {
		return city2;
	}

	public String getAddress2() {
		return address2;
	}

	public String getState() {
		return state2;
	}

	public String getZip() {
		return zip2;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * setCity and setCity2 write the same field, as do the state and zip pairs, so either name of
	 * a pair can be used.
	 */
	public void setCity(String city) {
		this.city2 = city;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setState(String state) {
		this.state2 = state;
	}

	public void setZip(String zip) {
		this.zip2 = zip;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

	public void setState2(String state2) {
		this.state2 = state2;
	}

	public void setZip2(String zip2) {
		this.zip2 = zip2;
	}
}
