package com.FendaNex.barshaloni.menubar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.main.LigaStatsActivity;

/**
 * Main tab 0: the titles of liga_stats_main_menu. A tap on row i opens LigaStatsActivity on page i.
 */
public class TopFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The titles shown and the screen a row opens; ChampionsFragment sets its own.
	 */
	protected int menuArray = R.array.liga_stats_main_menu;
	protected Class<?> statsActivity = LigaStatsActivity.class;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView lv = new ListView(getActivity());
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(menuArray)));
		lv.setOnItemClickListener(this);
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), statsActivity);
		// LigaStatsActivity and ChampionsStatsActivity read the same key for their start page.
		intent.putExtra(LigaStatsActivity.SELECTED_MENU_INDEX_KEY, position);
		startActivity(intent);
	}
}
