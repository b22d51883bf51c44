/*
 * Shows one centre's details and collects an appointment request (subject, date and hour), then
 * hands it to a mail app addressed to that centre. The centre is resolved from the "centre_id"
 * argument. The requester's details (gender, names, mail, phone, zip, city, registration) are read
 * from the same argument bundle when the mail is built. Submitting runs validate first; only if
 * the subject, the date and the hour are all filled does formatAndSendMail build the message and
 * start the email intent. The date field holds the text set by onDateSet and is null until a date
 * is picked.
 */
package fr.obtetix.android.points.app.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import fr.obtetix.android.points.app.AppActivity;
import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.android.points.app.views.Spinner;
import fr.obtetix.dna.utils.IntentUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RVInfos extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private Spinner subject, hour;
	private CentreData centreData;
	private String date;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		// The centre is looked up when arguments arrive, before onCreateView runs. Without the
		// key, centreData stays null and the screen is abandoned on resume.
		if (args.containsKey("centre_id"))
			centreData = CentresModel.getInstance().getCentre(args.getInt("centre_id"));
	}

	@Override
	public void onResume() {
		super.onResume();

		if (centreData == null)
			((AppActivity) getActivity()).goHome();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rv_infos, container, false);
		// With no centre, the view stays empty until onResume sends the user home.
		if (centreData == null)
			return v;

		v.findViewById(R.id.rv_infos_back).setOnClickListener(this);
		((TextView) v.findViewById(R.id.rv_infos_title)).setText(centreData.getName());

		// The distance shows only once the model has a location. INVISIBLE keeps the field's
		// layout space, where GONE would collapse it.
		if (CentresModel.getInstance().getLocation() != null) {
			v.findViewById(R.id.rv_infos_distance).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.rv_infos_distance)).setText(getString(R.string.centres_list_item_distance, CentresModel.getInstance().getDistanceFromLocation(centreData)));
		} else
			v.findViewById(R.id.rv_infos_distance).setVisibility(View.INVISIBLE);

		((TextView) v.findViewById(R.id.rv_infos_address)).setText(centreData.getAddress1());
		((TextView) v.findViewById(R.id.rv_infos_city)).setText(centreData.getZip() + " " + centreData.getCity());

		v.findViewById(R.id.rv_infos_date).setOnClickListener(this);
		subject = (Spinner) v.findViewById(R.id.rv_infos_subject);
		hour = (Spinner) v.findViewById(R.id.rv_infos_hour);

		v.findViewById(R.id.rv_infos_submit).setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_infos_back:
			getActivity().onBackPressed();
			break;

		case R.id.rv_infos_submit:
			if (validate())
				formatAndSendMail();
			break;

		case R.id.rv_infos_date:
			Calendar now = GregorianCalendar.getInstance(Locale.getDefault());
			// The picker always opens on today's date, not on a date picked earlier.
			// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		}
	}

	private void formatAndSendMail() {
		Bundle bundle = getArguments();

		String email = centreData.getEmail();
		String mailSubject = getString(R.string.rv_infos_mail_subject);
		// These eleven values fill the placeholders of rv_infos_mail_content in this order.
		// Subject and hour text come from the string arrays at each spinner's selected position,
		// so those arrays must list the same entries in the same order as the spinners.
		String mailContent = getString(R.string.rv_infos_mail_content,
				bundle.getString("gender"),
				bundle.getString("lastname"),
				bundle.getString("firstname"),
				bundle.getString("mail"),
				bundle.getString("phone"),
				bundle.getString("zip"),
				bundle.getString("city"),
				bundle.getString("registration"),
				getResources().getStringArray(R.array.rv_infos_subject_entries)[subject.getSelectedItemPosition()],
				date,
				getResources().getStringArray(R.array.rv_infos_hour_entries)[hour.getSelectedItemPosition()]);

		getActivity().startActivity(IntentUtils.sendEmail(email, mailSubject, mailContent));
	}

	private boolean validate() {
		boolean result = true;
		// Errors 0, 1 and 2 belong to subject, date and hour, so the array needs at least three
		// entries.
		String[] errors = getResources().getStringArray(R.array.rv_infos_errors);
		// Every failed check is collected, so one toast lists all missing fields, one per line.
		StringBuffer sb = new StringBuffer();

		if (!subject.isUsed()) {
			result = false;
			sb.append(errors[0] + "\n");
		}

		// date stays null until onDateSet has run at least once.
		if (date == null || date.equals("")) {
			result = false;
			sb.append(errors[1] + "\n");
		}

		if (!hour.isUsed()) {
			result = false;
			sb.append(errors[2] + "\n");
		}

		if (!result)
			Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_SHORT).show();

		return result;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, so it is shifted by one; a picked month index of 0 is
		// written as 1.
		date = getString(R.string.date_ddmmyy, dayOfMonth, (monthOfYear + 1), year);

		((Button) getView().findViewById(R.id.rv_infos_date)).setText(date);
	}
}
