/*
 * Queries the package manager for activities matching MAIN with HOME and keeps one ResolveItem per
 * match, in the order returned. Each item holds an explicit intent. The adapter draws rows from
 * the shared items list and leaves icons null until a background task fills them in. A global
 * layout listener calls adjustLayout so the list stays within two thirds of the screen height.
 * Tapping a row starts that row's intent and closes the chooser.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixvivio.mobolauncherplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own home chooser (used before Android 5.0): lists every MAIN + HOME activity,
 * loads their icons in the background and starts the one picked.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener {

	/** Read by ResolverViewHolder to find the platform's icon id. */
	static Resources resources;

	/**
	 * Filled by loadHomeActivities and read by both the adapter and onItemClick, so a list
	 * position is also an index here.
	 */
	final ArrayList<ResolveItem> items = new ArrayList<ResolveItem>();
	ResolveListAdapter adapter;
	/** The list, kept no taller than maxHeight pixels. */
	View contentView;
	int maxHeight;
	LayoutInflater layoutInflater;

	/**
	 * Caps the list at maxHeight; called after each layout pass.
	 */
	static void adjustLayout(ResolverActivity resolver, View contentView, int maxHeight) {
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		// The height != maxHeight check stops a second setLayoutParams once the cap is set,
		// because each call requests another layout pass and fires the listener again.
		if (params != null && contentView.getHeight() > maxHeight && params.height != maxHeight) {
			params.height = maxHeight;
			contentView.setLayoutParams(params);
		}
	}

	Drawable loadIconForResolveInfo(ResolveInfo info) {
		return info.loadIcon(getPackageManager());
	}

	private void loadHomeActivities() {
		PackageManager pm = getPackageManager();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> list = pm.queryIntentActivities(homeIntent, 0);
		// Clearing first keeps a repeated load from duplicating entries.
		items.clear();
		for (ResolveInfo ri : list) {
			// A copy keeps the MAIN action and HOME category; only the component is added.
			Intent intent = new Intent(homeIntent);
			intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
			// The home activity is started from this chooser and needs its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The icon starts as null, so the adapter's first getView for this row triggers its
			// load. The description is also null, so that line stays hidden.
			items.add(new ResolveItem(this, ri, ri.loadLabel(pm), null, intent));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resolver_layout);
		// Must be set before the adapter builds any row, because ResolverViewHolder reads it.
		resources = getResources();
		layoutInflater = LayoutInflater.from(this);
		loadHomeActivities();

		ListView listView = (ListView) findViewById(R.id.resolver_list);
		adapter = new ResolveListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		contentView = listView;
		// For example, a 1920 px tall screen caps the list at 1280 px.
		maxHeight = resources.getDisplayMetrics().heightPixels * 2 / 3;
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into items, so that list must not change while
		// the chooser is shown.
		startActivity(items.get(position).intent);
		finish();
	}

	/**
	 * Rows use the platform ids text1, text2 and icon; an icon not loaded yet is fetched by an
	 * IconLoadTask, which refreshes the list when done.
	 */
	static class ResolveListAdapter extends BaseAdapter {
		final ResolverActivity owner;

		ResolveListAdapter(ResolverActivity owner) {
			this.owner = owner;
		}

		@Override
		public int getCount() {
			return owner.items.size();
		}

		@Override
		public Object getItem(int position) {
			return owner.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = owner.layoutInflater.inflate(R.layout.resolver_list_item, parent, false);
				view.setTag(new ResolverViewHolder(view));
			}
			ResolverViewHolder holder = (ResolverViewHolder) view.getTag();
			ResolveItem item = owner.items.get(position);
			holder.label.setText(item.label);
			if (item.description != null) {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(item.description);
			} else {
				holder.description.setVisibility(View.GONE);
			}
			if (item.icon == null) {
				// While the icon is still null, the row shows no image until the task refreshes
				// the list.
				new IconLoadTask(owner).execute((Object[]) new ResolveItem[]{item});
			}
			holder.icon.setImageDrawable(item.icon);
			return view;
		}
	}
}
