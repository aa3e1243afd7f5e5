/*
 * Shows a list where the user picks one option. Its settings pass through static fields that a
 * start method fills in before launching the activity. The intent carries no extras, and a later
 * start overwrites the statics for any instance still open. The adapter and
 * SingleSelectClickListener are given this activity and can reach items, itemDescriptions,
 * selectedIndex and callback. The activity itself only sets the title, the optional description
 * and back navigation.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LifecycleHelper;

public class SingleSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so that start can set it before the activity exists; initViews reads it afterwards.
	 */
	private static String title;
	private static String description;
	private TextView descriptionView;
	private ListView listView;
	static String items[];
	static String itemDescriptions[];
	static int selectedIndex;
	private SingleSelectAdapter optionAdapter;
	/**
	 * Receives the chosen index. Because it is held statically, the listener and whatever it
	 * references stay reachable until the next start replaces it.
	 */
	static ItemSelectListener callback;
	LayoutInflater layoutInflater;
	SingleSelectViewHolder selectedHolder;
	View.OnClickListener clickListener = new SingleSelectClickListener(this);

	/**
	 * Clears itemDescriptions so a previous caller's descriptions cannot leak into this selection.
	 */
	public static void start(Context context, String title,
			String description, String[] items, int selectedIndex,
			ItemSelectListener listener) {
		SingleSelectActivity.title = title;
		SingleSelectActivity.description = description;
		SingleSelectActivity.items = items;
		SingleSelectActivity.itemDescriptions = null;
		SingleSelectActivity.selectedIndex = selectedIndex;
		SingleSelectActivity.callback = listener;
		Intent intent = new Intent(context, SingleSelectActivity.class);
		// After starting, the context is cast to Activity for the slide transition. A non-Activity
		// context therefore throws ClassCastException after the screen has already been launched.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
	
	/**
	 * Same as the other start, but with descriptions listed alongside items for the adapter to use.
	 */
	public static void start(Context context, String title,
			String description, String[] items, String[] itemDescriptions, int selectedIndex,
			ItemSelectListener listener) {
		SingleSelectActivity.title = title;
		SingleSelectActivity.description = description;
		SingleSelectActivity.items = items;
		// Passing null here leaves the same state as the start that takes no descriptions.
		SingleSelectActivity.itemDescriptions = itemDescriptions;
		SingleSelectActivity.selectedIndex = selectedIndex;
		SingleSelectActivity.callback = listener;
		Intent intent = new Intent(context, SingleSelectActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_select_layout);
		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		descriptionView = (TextView) findViewById(R.id.description);
		// With no description, the view keeps whatever visibility the layout gives it.
		if (description != null) {
			descriptionView.setText(description);
			descriptionView.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		optionAdapter = new SingleSelectAdapter(this);
		listView.setAdapter(optionAdapter);
		layoutInflater = LayoutInflater.from(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {

		// Only the back button is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.slide_int_left,
					R.anim.slide_out_right);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		LifecycleHelper.onActivityPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LifecycleHelper.onActivityResume(this);
	}

}
