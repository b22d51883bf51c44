/*
 * Reads the font attribute declared on the DNATextView styleable, so buttons and text views share
 * the same XML attribute, and applies the cached typeface from FontUtils.
 */
package fr.obtetix.dna.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import fr.obtetix.dna.R;
import fr.obtetix.dna.utils.FontUtils;

/**
 * Button using the asset font given by its <code>font</code> attribute,
 * for example <code>app:font="fonts/brankovic.ttf"</code>
 */
public class DNAButton extends Button {

	public DNAButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DNATextView);
		try {
			String font = a.getString(R.styleable.DNATextView_font);
			// without the attribute the button keeps the default typeface
			if (font != null) {
				setTypeface(FontUtils.getTypeFace(context, font));
			}
		} finally {
			// Recycled in finally so the TypedArray is released even when loading the font throws,
			// for example for a path absent from the assets.
			a.recycle();
		}
	}
}
