/*
 * Base view for checklist steps. It inflates the given layout into itself, registers itself as
 * click listener on each DNAButton in the tree, and forwards clicks to a single
 * ChecklistStepListener. layout is assigned before createView runs, so overrides can read it.
 * Subclass constructor bodies have not run yet when createView is called. setClickListener must be
 * called before any click arrives.
 */
package fr.obtetix.android.points.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.obtetix.dna.ui.DNAButton;

public class ChecklistStep extends RelativeLayout implements View.OnClickListener {

	protected final int layout;
	protected ChecklistStepListener listener;

	public ChecklistStep(Context context, AttributeSet attrs,int layout) {
		super(context, attrs);
		this.layout = layout;
		createView();
	}
	
	public ChecklistStep(Context context,int layout) {
		super(context);
		this.layout = layout;
		createView();
	}

	/**
	 * Inflates the xml layout and listens to its buttons
	 */
	protected void createView() {
		View v = LayoutInflater.from(getContext()).inflate(this.layout,null);
		if(v instanceof ViewGroup) {
			checkChildren((ViewGroup)v);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v,params);
	}

	/**
	 * Depth-first walk; a DNAButton that is itself a ViewGroup is searched into rather than wired.
	 */
	private void checkChildren(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if(v instanceof ViewGroup) {
				checkChildren((ViewGroup)v);
			} else {
				if(v instanceof DNAButton) {
					v.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Set button listener
	 */
	public void setClickListener(ChecklistStepListener listener) {
		this.listener = listener;
	}

	public interface ChecklistStepListener {
		public void onChoiceClick(View v);
	}

	@Override
	public void onClick(View v) {
		// listener is not null-checked, so setClickListener must have been called first.
		listener.onChoiceClick(v);
	}

}
