/*
 * Shows a frameless dialog with a transparent background that lists ad hoc notices through
 * AdhocNoticeAdapter, plus a close text that dismisses it. newInstance stores the list in a field
 * and also as Gson JSON in the arguments. onCreate decodes the JSON when the field is empty, as it
 * is after the framework recreates the fragment. showAllowStateLoss adds the dialog under a fixed
 * tag with a commit that tolerates lost state.
 */
package com.talbenia.masterapp.fragement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbenia.masterapp.adapter.AdhocNoticeAdapter;
import com.talbenia.masterapp.model.AdhocNotice;
import com.talbenia.mobileapp.R;

import java.util.List;

public class AdhocNoticeDialogFragment extends DialogFragment {


	private Context mContext;
	private List<AdhocNotice> notices;


	private TextView tvClose;
	private ListView listView;
	private AdhocNoticeAdapter adapter;

	/**
	 * The notices are also kept in the arguments, from which a fragment that the framework
	 * recreates (after a configuration change) takes them again.
	 */
	public static AdhocNoticeDialogFragment newInstance(Context context, List<AdhocNotice> currentNotices) {

		AdhocNoticeDialogFragment fragment = new AdhocNoticeDialogFragment();
		fragment.notices = currentNotices;
		fragment.mContext = context;
		Bundle args = new Bundle();
		args.putString("notices", new Gson().toJson(currentNotices));
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Window features must be requested before the dialog's content is set, and onCreateDialog
		// runs before the dialog gets its view.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the inflated layout's own drawing show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle takes effect only when called before the dialog is created, which is why it is
		// done in onCreate.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light);
		// The TypeToken keeps the generic element type so Gson rebuilds AdhocNotice objects rather
		// than generic maps.
		if (notices == null) {
			notices = new Gson().fromJson(getArguments().getString("notices"), new TypeToken<List<AdhocNotice>>() {
			}.getType());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_adhoc_notice, container);

		tvClose = (TextView) view.findViewById(R.id.id_tv_close);
		listView = (ListView)view.findViewById(R.id.id_listview);
		adapter = new AdhocNoticeAdapter(getActivity());
		adapter.setNotices(notices);
		listView.setAdapter(adapter);

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AdhocNoticeDialogFragment.this.dismiss();
			}
		});


		return view;
	}


	public void showAllowStateLoss(FragmentManager manager) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, "adhocnoticefragment");
		// Lets the dialog be shown even after the activity saved its state, without the exception
		// a plain commit throws. The add can then be lost if that saved state is later restored.
		ft.commitAllowingStateLoss();
	}
}
