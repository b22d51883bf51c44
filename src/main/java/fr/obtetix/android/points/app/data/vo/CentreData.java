/*
 * Holds one centre's contact details, service flags and position, or, when built with a number and
 * a name, a title row for grouped lists. The JSON constructor reads each field by key with a
 * default of 0 or an empty string. It turns integer flags into booleans and builds a Location from
 * the longitude and latitude strings. The rest of the class is plain getters and setters.
 */
package fr.obtetix.android.points.app.data.vo;

import android.location.Location;

import org.json.JSONObject;

/**
 * VO des informations d'un centre
 */
public class CentreData {
	private int id;
	private String name;
	private String address1;
	private String address2;
	private String zip;
	private String city;
	private String country;
	private String emailPointS;
	private String email;
	private String phone;
	private String fax;
	private String schedule;
	private boolean ptour;
	private boolean p44;
	private boolean pcam;
	private boolean vidange;
	private boolean freinage;
	private boolean amort;
	private boolean echap;
	private boolean moto;
	private boolean ppl;
	private boolean pagri;
	private boolean clim;
	private boolean depanpl;
	private boolean revision;
	private Location location;
	/**
	 * True only for rows made by the title constructor. Those rows set nothing but the name, so
	 * their location and other strings are null.
	 */
	private boolean listTitle = false;
	
	public CentreData(JSONObject json) {
		// Missing keys give 0 or an empty string rather than failing.
		id = json.optInt("gar_id_pk", 0);
		name = json.optString("gar_nom", "");
		address1 = json.optString("gar_adresse1", "");
		address2 = json.optString("gar_adresse2", "");
		zip = json.optString("gar_codepostal", "");
		city = json.optString("gar_ville", "");
		country = json.optString("gar_pays", "");
		emailPointS = json.optString("gar_email_points", "");
		email = json.optString("gar_email", "");
		phone = json.optString("gar_tel1", "");
		fax = json.optString("gar_fax", "");
		schedule = json.optString("gar_horaire", "");
		// Each flag is true only when its value is exactly 1; a missing key reads as 0 and so as
		// false.
		ptour = getBoolean(json.optInt("gar_ptour", 0));
		p44 = getBoolean(json.optInt("gar_p44", 0));
		pcam = getBoolean(json.optInt("gar_pcam", 0));
		vidange = getBoolean(json.optInt("gar_vidange", 0));
		freinage = getBoolean(json.optInt("gar_freinage", 0));
		amort = getBoolean(json.optInt("gar_amort", 0));
		echap = getBoolean(json.optInt("gar_echap", 0));
		moto = getBoolean(json.optInt("gar_pmoto", 0));
		ppl = getBoolean(json.optInt("gar_ppl", 0));
		pagri = getBoolean(json.optInt("gar_pagri", 0));
		clim = getBoolean(json.optInt("gar_clim", 0));
		depanpl = getBoolean(json.optInt("gar_depanpl", 0));
		revision = getBoolean(json.optInt("gar_revision", 0));
		
		// "network" is only the provider label the Location carries; the coordinates come from the
		// JSON.
		location = new Location("network");
		// A missing coordinate gives 0.0. A present but non-numeric value makes parseDouble throw
		// a NumberFormatException, which is not a JSONException and so is not caught by
		// CentresLoader's catch.
		location.setLongitude(Double.parseDouble(json.optString("gar_longitude", "0.00")));
		location.setLatitude(Double.parseDouble(json.optString("gar_latitude", "0.00")));
	}
	

	public CentreData(int number, String name) {
		listTitle = true;
		// Numbers under 10 get a leading zero, so 5 with name n gives "05 - n" and 12 gives "12 -
		// n".
		this.name = (number<10?"0"+number:number) + " - " + name;
	}

	/**
	 * Any value other than 1, such as 2 or -1, counts as false.
	 */
	private boolean getBoolean(int value) {
		return value==1;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getEmailPointS() {
		return emailPointS;
	}
	public void setEmailPointS(String emailPointS) {
		this.emailPointS = emailPointS;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getSchedule() {
		return schedule;
	}
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	public boolean isPtour() {
		return ptour;
	}
	public void setPtour(boolean ptour) {
		this.ptour = ptour;
	}
	public boolean isP44() {
		return p44;
	}
	public void setP44(boolean p44) {
		this.p44 = p44;
	}
	public boolean isPcam() {
		return pcam;
	}
	public void setPcam(boolean pcam) {
		this.pcam = pcam;
	}

	public boolean isVidange() {
		return vidange;
	}

	public void setVidange(boolean vidange) {
		this.vidange = vidange;
	}

	public boolean isFreinage() {
		return freinage;
	}

	public void setFreinage(boolean freinage) {
		this.freinage = freinage;
	}

	public boolean isAmort() {
		return amort;
	}

	public void setAmort(boolean amort) {
		this.amort = amort;
	}

	public boolean isEchap() {
		return echap;
	}

	public void setEchap(boolean echap) {
		this.echap = echap;
	}

	public boolean isMoto() {
		return moto;
	}

	public void setMoto(boolean moto) {
		this.moto = moto;
	}

	public boolean isPpl() {
		return ppl;
	}

	public void setPpl(boolean ppl) {
		this.ppl = ppl;
	}

	public boolean isPagri() {
		return pagri;
	}

	public void setPagri(boolean pagri) {
		this.pagri = pagri;
	}

	public boolean isClim() {
		return clim;
	}

	public void setClim(boolean clim) {
		this.clim = clim;
	}

	public boolean isDepanpl() {
		return depanpl;
	}

	public void setDepanpl(boolean depanpl) {
		this.depanpl = depanpl;
	}

	/**
	 * getCertifiedCentres keeps only centres for which this is true.
	 */
	public boolean isRevision() {
		return revision;
	}

	public void setRevision(boolean revision) {
		this.revision = revision;
	}

	/**
	 * Used by CentresModel for sorting and distances; null for title rows.
	 */
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * True for rows from the (int, String) constructor unless changed through the setter.
	 */
	public boolean isListTitle() {
		return listTitle;
	}

	public void setListTitle(boolean listTitle) {
		this.listTitle = listTitle;
	}
}
