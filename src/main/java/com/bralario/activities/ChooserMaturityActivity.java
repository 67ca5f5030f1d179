/*
 * Three independent checkboxes, each stored as its own boolean under the keys Mature, Immature and
 * Undetermined in the SettingsPreferencesMaturity preferences. onCreate attaches the click
 * listener and then calls getMaturityPreferences, which opens pref and checks each box whose
 * stored flag is true. setMaturityPreferences writes through that same pref, so it needs the load
 * to have run first.
 */
package com.bralario.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class ChooserMaturityActivity extends Activity implements
		View.OnClickListener {

	private CheckBox matureCheck;
	private CheckBox immatureCheck;
	private CheckBox undeterminedCheck;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_chooser_maturity);
		matureCheck = (CheckBox) findViewById(R.id.select_item_checkbox_mature);
		immatureCheck = (CheckBox) findViewById(R.id.select_item_checkbox_immature);
		undeterminedCheck = (CheckBox) findViewById(R.id.select_item_checkbox_undetermined);

		matureCheck.setOnClickListener(this);
		immatureCheck.setOnClickListener(this);
		undeterminedCheck.setOnClickListener(this);

		getMaturityPreferences();
	}

	public void onClick(View v) {
		// Each click writes only the tapped box's key with its new checked state. For example,
		// unchecking Immature stores Immature=false and leaves the other two keys untouched.
		switch (v.getId()) {
		case R.id.select_item_checkbox_mature:
			if (matureCheck.isChecked()) {
				setMaturityPreferences("Mature", true);
			} else {
				setMaturityPreferences("Mature", false);

			}
			break;
		case R.id.select_item_checkbox_immature:
			if (immatureCheck.isChecked()) {
				setMaturityPreferences("Immature", true);
			} else {
				setMaturityPreferences("Immature", false);

			}
			break;
		case R.id.select_item_checkbox_undetermined:
			if (undeterminedCheck.isChecked()) {
				setMaturityPreferences("Undetermined", true);
			} else {
				setMaturityPreferences("Undetermined", false);

			}
			break;

		default:
			break;
		}
	}

	public void getMaturityPreferences() {
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesMaturity", Context.MODE_PRIVATE);

		boolean isMature = pref.getBoolean("Mature", false);
		boolean isImmature = pref.getBoolean("Immature", false);
		boolean isUndetermined = pref.getBoolean("Undetermined", false);
		System.out.println("isMature" + isMature);
		System.out.println("isImmature" + isImmature);
		System.out.println("isUndetermined" + isUndetermined);
		
		// Boxes are only ever checked here, never unchecked, so a false or missing flag leaves the
		// layout's default state. Missing keys read as false.
		if(isMature)
			matureCheck.setChecked(true);
		if(isImmature)
			immatureCheck.setChecked(true);
		
		if(isUndetermined)
			undeterminedCheck.setChecked(true);
		
	}

	public void setMaturityPreferences(String maturitySelection, boolean isTrue) {
		editor = pref.edit();
		// A name that matches none of the three keys puts nothing, so the commit below stores no
		// change.
		if (maturitySelection.equals("Mature")) {
			editor.putBoolean("Mature", isTrue);
		} else if (maturitySelection.equals("Immature")) {
			editor.putBoolean("Immature", isTrue);
		} else if (maturitySelection.equals("Undetermined")) {
			editor.putBoolean("Undetermined", isTrue);
		}

		editor.commit();

	}
}
