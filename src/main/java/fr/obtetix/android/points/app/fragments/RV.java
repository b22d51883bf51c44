/*
 * Collects a booking form, checks it and passes the values to the next state through the
 * application's state manager. setArguments can tie the form to a centre looked up by "centre_id".
 * A tap on the next button hides the keyboard, then validate reads every field into the instance
 * fields and marks the invalid ones. When all checks pass, the values go to "rv_infos" if a centre
 * is known, or to "rv_centres" with a select_centre flag otherwise.
 */
package fr.obtetix.android.points.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import fr.obtetix.android.points.app.R;
import fr.obtetix.android.points.app.data.models.CentresModel;
import fr.obtetix.android.points.app.data.vo.CentreData;
import fr.obtetix.dna.core.Application;
import fr.obtetix.dna.utils.FormChecker;

public class RV extends Fragment implements View.OnClickListener{
	
	private CentreData data;
	
	/**
	 * Filled by validate on each tap, even when it fails; onClick sends them on only after a
	 * successful check.
	 */
	private String gender;
	private String lastname;
	private String firstname;
	private String phone;
	private String mail;
	private String zip;
	private String city;
	private String registration;
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Without the key the field is set to null, which later sends the user to the centre
		// selection step.
		if(args.containsKey("centre_id")){
			data = CentresModel.getInstance().getCentre(args.getInt("centre_id"));
		} else {
			data = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rv, container, false);
		
		v.findViewById(R.id.rv_form_next).setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every tap, valid or not.
		inputMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		if(validate()){
			Bundle args = new Bundle();
			args.putString("gender", gender);
			args.putString("lastname", lastname);
			args.putString("firstname", firstname);
			args.putString("phone", phone);
			args.putString("mail", mail);
			args.putString("zip", zip);
			args.putString("city", city);
			args.putString("registration", registration);
			// With a known centre its id is added and the flow goes straight to rv_infos;
			// otherwise select_centre is set and rv_centres comes next.
			if(data != null){
				args.putInt("centre_id", data.getId());
				Application.getApplication().stateManager.setState("rv_infos", args);
			} else {
				args.putBoolean("select_centre", true);
				Application.getApplication().stateManager.setState("rv_centres", args);
			}
		}
	}
	
	/**
	 * Every check runs instead of stopping at the first failure, so all errors appear at once;
	 * messages come from the rv_errors array by index 0 to 6.
	 */
	private boolean validate(){
		boolean result = true;
		
		String[] errors = getResources().getStringArray(R.array.rv_errors);
		
		//gender
		RadioGroup genderGroup = (RadioGroup) getView().findViewById(R.id.rv_form_gender);
		// No id means no button is checked. Its error is a toast because a RadioGroup has no
		// setError.
		if(genderGroup.getCheckedRadioButtonId() == View.NO_ID){
			result = false;
			Toast.makeText(getActivity(), errors[0], Toast.LENGTH_SHORT).show();
		} else {
			// A checked button that is neither rv_form_mrs nor rv_form_mme maps to gender_mr.
			gender = (genderGroup.getCheckedRadioButtonId() == R.id.rv_form_mrs) ? getString(R.string.gender_mrs) : 
					(genderGroup.getCheckedRadioButtonId() == R.id.rv_form_mme) ? getString(R.string.gender_mme) :
						getString(R.string.gender_mr);
		}
		
		//lastname
		lastname = ((EditText) getView().findViewById(R.id.rv_form_lastname)).getText().toString();
		
		//firstname
		firstname = ((EditText) getView().findViewById(R.id.rv_form_firstname)).getText().toString();
		
		//phone
		phone = ((EditText) getView().findViewById(R.id.rv_form_phone)).getText().toString();
		
		//mail
		mail = ((EditText) getView().findViewById(R.id.rv_form_mail)).getText().toString();
		
		//zip
		zip = ((EditText) getView().findViewById(R.id.rv_form_zip)).getText().toString();
		
		//city
		city = ((EditText) getView().findViewById(R.id.rv_form_city)).getText().toString();
		
		//registration
		registration = ((EditText) getView().findViewById(R.id.rv_form_registration)).getText().toString();
		
		
		// At least three characters are required, so "Li" is rejected and "Lee" passes; the first
		// name and city use the same rule.
		if(TextUtils.isEmpty(lastname) || lastname.length() < 3){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_lastname)).setError(errors[1]);
		}
		if(TextUtils.isEmpty(firstname) || firstname.length() < 3){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_firstname)).setError(errors[2]);
		}
		// Only digits are accepted, with no length check, so "0612" passes and "06 12" fails
		// because of the space.
		if(TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_phone)).setError(errors[3]);
		}
		if(TextUtils.isEmpty(mail) || !FormChecker.isValidEmail(mail)){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_mail)).setError(errors[4]);
		}
		// Only the length is checked: "7500" fails and "75001" passes; the value is not required
		// to be numeric.
		if(TextUtils.isEmpty(zip) || zip.length() < 5){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_zip)).setError(errors[5]);
		}
		if(TextUtils.isEmpty(city) || city.length() < 3){
			result = false;
			((EditText) getView().findViewById(R.id.rv_form_city)).setError(errors[6]);
		}
		
		// The registration field is read but not checked, so it never makes this false.
		return result;
	}

}
