/*
 * Shows a list of three display languages and switches the app's language when a row is tapped.
 * onCreateView inflates the layout, initView sets up the title bar, and initData builds two
 * parallel lists: display names and language codes at matching positions. The stored language
 * code's position marks the selected row. A tap saves the chosen code, starts RemainingTimeService
 * to prepare local push when paired, redraws the title and reports the switch to mListener.
 */
package com.talbenia.masterapp.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenia.DataManager;
import com.talbenia.masterapp.adapter.LanguageAdapter;
import com.talbenia.masterapp.event.LanguageFragmentEvent;
import com.talbenia.masterapp.utils.Utils;
import com.talbenia.mobileapp.R;
import com.talbenia.opeschedulerlib.RemainingTimeService;
import com.talbenia.opsharedlib.fragment.BaseFragment;
import com.talbenia.opsharedlib.listener.OnFragmentInteractionListener;

import java.util.ArrayList;

public class LanguageFragment extends BaseFragment implements OnFragmentInteractionListener
{
	private ListView listLanguage;
	private LanguageAdapter languageAdapter;
	private View rootView;
	public LanguageFragment()
	{

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.masterfragment_language, container, false);
		listLanguage = (ListView) rootView.findViewById(R.id.list_language);
		
		// Both helpers rely on rootView and listLanguage, so these must be assigned first.
		initView();
		initData();
		
		return rootView;
	}

	private void initView() {
		title= getResources().getString(R.string.Language_NavTitle);
		
		setupNavigationBarUI(R.id.titlebar,rootView);
		
		setupLeftMenuNavigationButton();
	    setupMoreNavigationButton();
	    
		offsetViewForStatusBar(rootView);
	}


	private void initData() {
		final ArrayList<String> lanList = new ArrayList<String>();
		lanList.add(getActivity().getResources().getString(R.string.Lan_En));
		lanList.add(getActivity().getResources().getString(R.string.Lan_jian));
		lanList.add(getActivity().getResources().getString(R.string.Lan_zh_han));
		
		// Codes must stay in the same order as lanList, because a tapped row's position indexes
		// straight into this list.
		final ArrayList<String> langType = new ArrayList<String>();
		langType.add("en");
		langType.add("cn");
		langType.add("zh");
		
		// The current code's position picks the highlighted row, e.g. "cn" gives 1, the second
		// row; a code not in the list gives -1.
		int index = langType.indexOf(Utils.getDefaultLangStr());
		
		languageAdapter = new LanguageAdapter(getActivity(), lanList);
		languageAdapter.setSelected(index);
		
		listLanguage.setAdapter(languageAdapter);
		listLanguage.setSelection(index);
		listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				languageAdapter.setSelected(position);
				languageAdapter.notifyDataSetChanged();
				Utils.changeAppShowLang(langType.get(position));
				// The "prepareLocalPush" action is sent only while a device is paired.
				if (DataManager.getInstance().isPaired())
				{
					Intent service = new Intent(getActivity(), RemainingTimeService.class);
					service.setAction("prepareLocalPush");
					getActivity().startService(service);
				}
				//已经在应用设置中设置好,刷新即可.
				title = getResources().getString(R.string.Language_NavTitle);
				// The title string is re-read just above, so the bar now shows it in the chosen
				// language.
				setupNavigationBarUI(R.id.titlebar,rootView);
				
				if (mListener != null)
				{
					mListener.onFragmentInteraction(LanguageFragment.this, LanguageFragmentEvent.ONCLICK_SWITCH_LANGUAGE, null);
				}
			}
		});
	}


	@Override
	public void onResume()
	{
		super.onResume();
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

		// Touch-mode focus lets this view receive keys; returning false leaves every key to
		// default handling.
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int action = event.getAction();

				// Let key events pass on to the default handling
				return false;
			}
		});
	}

	/**
	 * Interactions reported to this fragment are ignored.
	 */
	@Override
	public void onFragmentInteraction(Fragment fragment, int type, Object data)
	{

	}
}
