/*
 * Shows the five section buttons of the start screen, with labels rendered from HTML string
 * resources. Pressing one opens AppActivity on the matching section by passing that section's
 * state name in the "state" extra.
 */
package fr.obtetix.android.points.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

/**
 * Activité de menu initiale ; redirige vers l'activité AppActivity
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
		
		((Button)findViewById(R.id.home_vacances)).setText(Html.fromHtml(getString(R.string.home_vacances)));
		((Button)findViewById(R.id.home_nearest)).setText(Html.fromHtml(getString(R.string.home_nearest)));
		((Button)findViewById(R.id.home_news)).setText(Html.fromHtml(getString(R.string.home_news)));
		((Button)findViewById(R.id.home_checkup)).setText(Html.fromHtml(getString(R.string.home_checkup)));
		((Button)findViewById(R.id.home_rv)).setText(Html.fromHtml(getString(R.string.home_rv)));

		// The activity itself handles clicks for all five buttons and tells them apart by view id
		// in onClick.
		findViewById(R.id.home_vacances).setOnClickListener(this);
		findViewById(R.id.home_nearest).setOnClickListener(this);
		findViewById(R.id.home_news).setOnClickListener(this);
		findViewById(R.id.home_checkup).setOnClickListener(this);
		findViewById(R.id.home_rv).setOnClickListener(this);
	}

	/**
	 * Lance l'activité AppActivity en transmettant l'état visé
	 */
	@Override
	public void onClick(View v) {
		// Stays empty if the id matches no case; only the five buttons above register this
		// listener.
		String state="";
		switch (v.getId()) {
		case R.id.home_vacances:
			state = "vacances";
			break;
		case R.id.home_nearest:
			state = "centres";
			break;
		case R.id.home_news:
			state = "news";
			break;
		case R.id.home_checkup:
			state = "checkup";
			break;
		case R.id.home_rv:
			state = "rv";
			break;
		}
		
		Intent i = new Intent(this, AppActivity.class);
		// AppActivity reads this key in onResume and opens the matching state.
		i.putExtra("state", state);
		
		startActivity(i);
	}
}
