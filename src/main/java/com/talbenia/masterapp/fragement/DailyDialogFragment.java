package com.talbenia.masterapp.fragement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.masterapp.adapter.AdhocNoticeAdapter;
import com.talbenia.mobileapp.R;

import java.io.File;

/**
 * Dialog showing a greeting image from external storage with a title and content.
 * Use the {@link DailyDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DailyDialogFragment extends DialogFragment {

    /**
     * These are set in newInstance and also kept in the arguments Bundle, from which onCreate
     * restores them when the system recreates the fragment.
     */
    String fileName;
    String title;
    String content;
    private Context mContext;

    private ImageButton btnClose;
    private TextView tvTitle;

    private AdhocNoticeAdapter adapter;
    private TextView tvContent;
    private ImageView ivGreet;

    public DailyDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DailyDialogFragment.
     */
    public static DailyDialogFragment newInstance(Context mContext, String fileName, String title, String content) {
        DailyDialogFragment fragment = new DailyDialogFragment();
       fragment.mContext = mContext;
       fragment.fileName = fileName;
       fragment.title = title;
       fragment.content = content;
        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        args.putString("title", title);
        args.putString("content", content);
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

        // The title feature must be dropped before the dialog gets content. The transparent window
        // background leaves only the layout's own drawing visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Light);
        Bundle args = getArguments();
        if (args != null) {
            fileName = args.getString("fileName");
            title = args.getString("title");
            content = args.getString("content");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // In dialog mode the container is null, so this two-argument inflate returns the layout's
      // root without attaching it anywhere.
      View view  = inflater.inflate(R.layout.dialog_daily, container);

        btnClose = (ImageButton) view.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivGreet = (ImageView) view.findViewById(R.id.ivGreet);


        // The image is looked up as TalbeNia/<fileName> under external storage. If that file is
        // absent, ivGreet keeps whatever the layout gives it.
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + "TalbeNia";
        File file = new File(filePath + File.separator +  fileName);
        if(file.exists()){
            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
            ivGreet.setImageBitmap(image);
        }


        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setText(content);

        return view;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state. In
     * that case the add is not kept across a restore. The tag is the name findFragmentByTag would
     * use.
     */
    public void showAllowStateLoss(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "adhocnoticefragment");
        ft.commitAllowingStateLoss();
    }

}
