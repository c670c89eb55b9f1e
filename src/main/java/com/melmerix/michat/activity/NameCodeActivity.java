/*
 * Shows a country list in a ListView with a letter index bar beside it. onCreate builds the views
 * and the item-click listener, then reads the optional "type" request code (900 when absent) and a
 * preselected CountryInfo from the intent before starting NameCodeLoadTask. refreshList hands
 * countryList to the adapter and reveals the letter index; it does nothing while the list is null
 * or empty.
 */
package com.melmerix.michat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melmerix.core.data.model.CountryInfo;
import com.melmerix.michat.R;
import com.melmerix.michat.adapter.CodeListAdapter;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.michat.view.LetterList;

import java.util.ArrayList;

public class NameCodeActivity extends BaseActivity {

	private ListView listView;
	private ComActionBar actionBar;
	
	CountryInfo selectedCountry;
	CountryInfo currentCountry;
	
	ArrayList<CountryInfo> countryList = new ArrayList<CountryInfo>();
	
	LetterList letterList;
	/**
	 * Defaults to 900, the same request code that RegisterActivity and
	 * SelectCellNumberCodeActivity handle for a country in onActivityResult.
	 */
	int requestType = 900;

	CodeListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_code);
		initViews();
		bindListeners();
		
		// Runs after initViews and bindListeners, so the adapter, list and listener exist before
		// the load task starts.
		loadIntentExtras();
		
	}

	private void loadIntentExtras() {
		if (getIntent().hasExtra("type")) {
			requestType = getIntent().getIntExtra("type", 900);
		}if (getIntent().hasExtra("data")) {
			selectedCountry = (CountryInfo)getIntent().getSerializableExtra("data");
		}

		loadData();
	}

	private void loadData() {
		NameCodeLoadTask task = new NameCodeLoadTask(this);
		task.execute();
	}
	
	/**
	 * Shows the loaded country list and the letter index.
	 */
	final void refreshList() {
		if (countryList != null && countryList.size() > 0) {
			if (null != letterList && View.GONE == letterList.getVisibility()) {
				letterList.setVisibility(View.VISIBLE);
			}
			adapter.setItems(countryList);
		}
	}


	protected void bindListeners() {
		listView.setOnItemClickListener(new NameCodeItemClickListener(this));
	}

	protected void initViews() {
		actionBar = (ComActionBar) findViewById(R.id.actionbar);
		actionBar.hideBack();
		actionBar.setTitle(R.string.namecode_title);
		listView = (ListView) findViewById(R.id.name_code);
		adapter = new CodeListAdapter(this);
		listView.setAdapter(adapter);
		
		letterList = (LetterList) findViewById(R.id.letter_list);
		letterList.setListView(listView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != letterList) {
			letterList.removeOverlay();
		}
	}

	
}
