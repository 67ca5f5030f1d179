/*
 * Lets the user pick genders with two checkboxes and stores the combination as one string under
 * the key gender in the SettingsPreferencesGender preferences. The stored value is one of "Both",
 * "Male", "Female" or "None". onCreate attaches the click listener and then calls
 * getGenderPreferences, which opens pref and sets the boxes from the stored value.
 * setGenderPreferences needs pref to be opened first.
 */
package com.bralario.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class ChooserGenderActivity extends Activity implements View.OnClickListener {

	private CheckBox femaleCheck;
	private CheckBox maleCheck;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_chooser_gender_activity);
		femaleCheck = (CheckBox) findViewById(R.id.select_item_checkbox_female);
		maleCheck = (CheckBox) findViewById(R.id.select_item_checkbox_male);
		femaleCheck.setOnClickListener(this);
		maleCheck.setOnClickListener(this);
		getGenderPreferences();
	}

	@Override
	public void onClick(View v) {
		// Each click rebuilds the string from both boxes' current states. For example, checking
		// female while male is checked gives Both, and then unchecking female gives Male.
		switch (v.getId()) {
		case R.id.select_item_checkbox_female:
			if (femaleCheck.isChecked()) {
				System.out.println("checkbox checked");
				if (maleCheck.isChecked()) {
					setGenderPreferences("Both");

				} else {
					setGenderPreferences("Female");

				}
			} else {
				System.out.println("checkbox Unchecked");
				if (maleCheck.isChecked()) {
					setGenderPreferences("Male");

				} else {
					setGenderPreferences("None");

				}
			}
			break;
		case R.id.select_item_checkbox_male:
			if (maleCheck.isChecked()) {
				System.out.println("checkbox checked");
				if (femaleCheck.isChecked()) {
					setGenderPreferences("Both");
				} else {
					setGenderPreferences("Male");
				}
			} else {
				System.out.println("checkbox Unchecked");
				if (femaleCheck.isChecked()) {
					setGenderPreferences("Female");
				} else {
					setGenderPreferences("None");
				}
			}

			break;

		default:
			break;
		}
	}

	public void getGenderPreferences() {
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesGender", Context.MODE_PRIVATE);

		String genderPreference = pref.getString("gender", "");
		System.out.println("genderPreference" + genderPreference);
		// An empty or unknown stored value matches no branch, so both boxes keep their layout
		// defaults.
		if (genderPreference.equals("Both")) {
			femaleCheck.setChecked(true);
			maleCheck.setChecked(true);
		} else if (genderPreference.equals("Male")) {
			maleCheck.setChecked(true);
			femaleCheck.setChecked(false);
		} else if (genderPreference.equals("Female")) {
			maleCheck.setChecked(false);
			femaleCheck.setChecked(true);
		} else if (genderPreference.equals("None")) {
			maleCheck.setChecked(false);
			femaleCheck.setChecked(false);
		}
	}

	public void setGenderPreferences(String genderSelection) {
		editor = pref.edit();
		editor.putString("gender", genderSelection);
		// commit writes synchronously, so the choice is saved before the click handler returns.
		editor.commit();
	}

}
