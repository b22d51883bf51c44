package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import fr.obtetix.android.points.app.R;

/**
 * This represent a subclass of Spinner. The goal is to show another text than
 * what is selected (changeable with the first attribute of the Spinner styleable).
 * 
 * To use it, put the class name in xml instead of the native Spinner class.
 * 
 * @see android.widget.Spinner
 */
public class Spinner extends android.widget.Spinner implements AdapterView.OnItemSelectedListener {

	/**
	 * Read from the textDefault attribute; it is null when the attribute is absent.
	 */
	private String defaultText = "";
	private String oldText = "";
	private boolean isUsed = false;

	/**
	 * init is skipped here, so there is no listener and no default text.
	 */
	public Spinner(Context context) {
		super(context);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Spinner, 0, 0);

		try {
			defaultText = a.getString(R.styleable.Spinner_textDefault);
		} finally {
			a.recycle();
		}

		setOnItemSelectedListener(this);
	}

	@Override
	public void setSelection(int position) {
		// Once setSelection has been called, onItemSelected no longer replaces the shown text, and
		// isUsed never goes back to false.
		boolean firstPick = !isUsed();
		isUsed = true;
		super.setSelection(position);

		// On the first pick, puts back the text that was shown before the default text replaced it.
		if (firstPick && (!oldText.equals(""))) {
			((TextView) getSelectedView()).setText(oldText);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (!isUsed()) {
			// Before any setSelection call, the selected text is saved and the default text is
			// shown in its place.
			oldText = ((TextView) parent.getChildAt(0)).getText().toString();
			if ((defaultText != null) && (!defaultText.equals(""))) {
				((TextView) parent.getChildAt(0)).setText(defaultText);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Nothing to do
	}

	public boolean isUsed() {
		return isUsed;
	}
}
