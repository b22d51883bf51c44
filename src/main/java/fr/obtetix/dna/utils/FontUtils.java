/*
 * Caches one Typeface per asset path in a static map for the life of the process, so every caller
 * gets the same instance; ChecklistTest checks this with assertSame.
 */
package fr.obtetix.dna.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * provides the typefaces of the asset fonts, each one created once
 */
public class FontUtils {

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * @param path path of the font in the assets, e.g. "fonts/brankovic.ttf"
	 * @return the typeface, cached by path
	 */
	public static Typeface getTypeFace(Context context, String path) {
		// The lock makes the check and the insert one step, so two threads never create the same
		// font twice. Keys are compared as exact strings.
		synchronized (typefaces) {
			if (!typefaces.containsKey(path)) {
				typefaces.put(path, Typeface.createFromAsset(context.getAssets(), path));
			}
			return typefaces.get(path);
		}
	}
}
