/*
 * Plain bean pairing a cuisine id, kept as an int, with its name; when unset, the id reads as 0
 * and the name as null.
 */
package com.talbenia.opmobileadslib.domain;

public class Kiosk_type {
	
	private int kicuisine_id;
	private String kicuisine_name;
	
	public int getKicuisine_id() {
		return kicuisine_id;
	}

	public void setKicuisine_id(int kicuisine_id) {
		this.kicuisine_id = kicuisine_id;
	}

	public String getKicuisine_name() {
		return kicuisine_name;
	}

	public void setKicuisine_name(String kicuisine_name) {
		this.kicuisine_name = kicuisine_name;
	}
}
