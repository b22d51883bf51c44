/*
 * Keeps the image URL of one news entry; an absent image key gives an empty string rather than
 * null.
 */
package fr.obtetix.android.points.app.data.vo;

import org.json.JSONObject;

/**
 * VO d'une actualité : l'URL de son image
 */
public class NewsData {
	private String image;

	public NewsData(JSONObject json) {
		image = json.optString("image", "");
	}

	public String getImage() {
		return image;
	}
}
