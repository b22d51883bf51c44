/*
 * Hosts the tab bar fragment and keeps its selected tab matched to the current state name. That
 * name comes from three places: the "state" intent extra, applied through the shared StateManager
 * on resume; the onOpenState callback; and the top back stack entry. Pressing back inside the
 * checklist steps the checklist back first, and an empty back stack closes the activity.
 */
package fr.obtetix.android.points.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import fr.obtetix.android.points.app.fragments.Tabs;
import fr.obtetix.android.points.app.fragments.VacancesChecklist;
import fr.obtetix.dna.core.Application;
import fr.obtetix.dna.core.StateManager;

/**
 * Gère la navigation dans les différents onglets
 */
public class AppActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener, StateManager.StateManagerListener {

	private Tabs tabs;
	private String currentState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_app);
		
		// Gives the shared StateManager this activity as its context before onResume asks it to
		// open a state.
		Application.getApplication().stateManager.setContext(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Looked up again on every resume; selectTabs dereferences this field, so it must be set
		// before any tab is selected.
		tabs = ((Tabs)getSupportFragmentManager().findFragmentById(R.id.app_tabs));
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		if(getIntent().hasExtra("state")) {
			String state = getIntent().getStringExtra("state");

			if(state!=null) {
				// A state already reached in this activity wins over the intent extra, so coming
				// back keeps the user's section: currentState "centre" with extra "centres" keeps
				// "centre".
				if(currentState !=null && currentState!=state) {
					state = currentState;
				}
				// The state is reopened only when the manager's opened state differs from
				// currentState.
				if(!Application.getApplication().stateManager.getOpenedState().equals(currentState)) {
					Application.getApplication().stateManager.setState(state);
				}
			}
		}
	}

	/**
	 * Sélectionne l'onglet selon l'état dans lequel on est
	 */
	private void selectTabs() {
		selectTabs(null);
	}

	/**
	 * Sélectionne l'onglet selon l'état dans lequel on est
	 */
	private void selectTabs(String state) {
		// A null argument falls back to the last known state. Each group of names maps to one tab,
		// so "rv_infos" selects the rv tab, and any unlisted name clears the selection with
		// View.NO_ID.
		if(state==null && currentState !=null) {
			state = currentState;
		}
		if(state.equals("vacances") || state.equals("vacances_checklist") || state.equals("vacances_trunk")) {
			tabs.select(R.id.tab_vacances);
		} else if(state.equals("centres") || state.equals("centre")) {
			tabs.select(R.id.tab_centres);
		} else if(state.equals("news")) {
			tabs.select(R.id.tab_news);
		} else if(state.equals("checkup") || state.equals("certified")) {
			tabs.select(R.id.tab_checkup);
		} else if(state.equals("rv") || state.equals("rv_centres") || state.equals("rv_infos")) {
			tabs.select(R.id.tab_rv);
		} else {
			tabs.select(View.NO_ID);
		}
	}
	
	@Override
	public void onBackPressed() {
		// In the checklist, back first moves to the previous checklist step and only leaves the
		// screen from step 0.
		if(currentState.equals("vacances_checklist")) {
			VacancesChecklist v = (VacancesChecklist)getSupportFragmentManager().findFragmentByTag("vacances_checklist");
			if(v.getCurrentStep()>0) {
				v.back();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}		
	}
	
	@Override
	public void onBackStackChanged() {
		if(getSupportFragmentManager().getBackStackEntryCount()>0) {
			// Back stack entry names are used as state names, so the top entry's name becomes the
			// current state.
			currentState = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();
			selectTabs();
		} else {
			finish();
		}
	}
	
	/**
	 * Méthode publique permettant de revenir au premier "Home" de l'application
	 */
	public void goHome() {
		Intent i = new Intent(this,HomeActivity.class);
		// If HomeActivity is already in the task, the activities above it are closed instead of
		// stacking another home screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onOpenState(String state) {
		selectTabs(state);
		currentState = state;
	}

	/**
	 * Crée une popup d'information statique
	 */
	public void createPopup(String title, String text) {
		createPopup(title, text, null);
	}	
	
	/**
	 * Crée une popup avec un listener sur le bouton de fermeture
	 */
	public void createPopup(String title, String text, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setNeutralButton(getString(R.string.trunk_dialog_close), listener);
		builder.show();		
	}
}
