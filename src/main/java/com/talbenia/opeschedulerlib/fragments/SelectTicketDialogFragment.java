/*
 * A full-screen dialog where the user picks how many tickets to pair, using radio buttons for one
 * to five or "5+", then confirms or goes back. The radio group listener stores the chosen count in
 * ticketNum and restyles the next button. The next button's handler reads ticketNum, dismisses the
 * dialog, reports the count to the listener and then asks it to start scanning. The listener comes
 * through setSelectTicketDialogFragmentListener, and every callback is skipped while it is null.
 * Views are bound in initView before initData wires the handlers.
 */
package com.talbenia.opeschedulerlib.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talbenia.opeschedulerlib.R;

public class SelectTicketDialogFragment extends DialogFragment {
    private View rootView;

    private HorizontalScrollView horizontalScrollView;
    private Button btn_nextdialog;
    private ImageView btn_backTutorial;
    private RadioGroup rb_selectticket;
    private RadioButton rb_select1;
    private RadioButton rb_select2;
    private RadioButton rb_select3;
    private RadioButton rb_select4;
    private RadioButton rb_select5;
    private RadioButton rb_select5plus;

    /**
     * Count chosen in the radio group. 0 means there is no usable choice, and the next button
     * ignores clicks while it is 0.
     */
    private int ticketNum;

    /**
     * Callbacks to the host. On confirm, didGetTicketNum is called before startScanService.
     */
    public interface SelectTicketDialogFragmentListener {
        void startScanService();

        void didBackTutorial();

        void didGetTicketNum(int ticketNum);
    }

    private SelectTicketDialogFragmentListener selectTicketDialogFragmentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style without a title bar, set in onCreate so it applies before the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_dialog_pairing_selecttickets, container, false);

        initView();
        initData();

        return rootView;
    }

    private void initView() {
        horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horScrollView_pairing_selectticketdialog_guestnum);
        btn_nextdialog = (Button) rootView.findViewById(R.id.btn_pairing_selectticketdialog_next);
        btn_backTutorial = (ImageView) rootView.findViewById(R.id.btn_pairing_selectdialog_backtutorial);
        rb_selectticket = (RadioGroup) rootView.findViewById(R.id.rg_pairing_selectticketdialog_select);
        rb_select1 = (RadioButton) rootView.findViewById(R.id.rb_1);
        rb_select2 = (RadioButton) rootView.findViewById(R.id.rb_2);
        rb_select3 = (RadioButton) rootView.findViewById(R.id.rb_3);
        rb_select4 = (RadioButton) rootView.findViewById(R.id.rb_4);
        rb_select5 = (RadioButton) rootView.findViewById(R.id.rb_5);
        rb_select5plus = (RadioButton) rootView.findViewById(R.id.rb_5plus);

    }

    private void initData() {
        rb_selectticket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // Replaces the id parameter with the group's checked id, read back from the group
                // itself.
                id = rb_selectticket.getCheckedRadioButtonId();
                // Reset first, so any id not matched below, including the 5+ button, leaves the
                // count at 0.
                ticketNum = 0;
                if (id == R.id.rb_1) {
                    ticketNum = 1;
                    // Each choice from 1 to 5 sets the same next label in dark blue and differs
                    // only in the stored count.
                    btn_nextdialog.setText(R.string.ES_next);
                    btn_nextdialog
                            .setTextColor(getActivity().getResources().getColor(
                                    R.color.blue_dark));
                } else if (id == R.id.rb_2) {
                    ticketNum = 2;
                    btn_nextdialog.setText(R.string.ES_next);
                    btn_nextdialog
                            .setTextColor(getActivity().getResources().getColor(
                                    R.color.blue_dark));
                } else if (id == R.id.rb_3) {
                    ticketNum = 3;
                    btn_nextdialog.setText(R.string.ES_next);
                    btn_nextdialog
                            .setTextColor(getActivity().getResources().getColor(
                                    R.color.blue_dark));
                } else if (id == R.id.rb_4) {
                    ticketNum = 4;
                    btn_nextdialog.setText(R.string.ES_next);
                    btn_nextdialog
                            .setTextColor(getActivity().getResources().getColor(
                                    R.color.blue_dark));
                } else if (id == R.id.rb_5) {
                    ticketNum = 5;
                    btn_nextdialog.setText(R.string.ES_next);
                    btn_nextdialog
                            .setTextColor(getActivity().getResources().getColor(
                                    R.color.blue_dark));
                } else if (id == R.id.rb_5plus) {
                    // The 5+ choice sets no count, so ticketNum stays 0 and next does nothing. The
                    // button shows the up-to-tickets text in black instead. For example, choosing
                    // 3 then 5+ leaves ticketNum at 0, not 3.
                    btn_nextdialog.setText(R.string.ES_device_pair_up_to_tickets);
                    btn_nextdialog.setTextColor(getActivity().getResources().getColor(
                                    R.color.bg_black));
                }
            }
        });

        btn_nextdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticketNum != 0) {
                    // Dismisses with state loss allowed, so the dialog can close even after the
                    // host has saved its state. The callbacks then run with the chosen count: with
                    // 2 selected, didGetTicketNum receives 2 before scanning starts.
                    dismissAllowingStateLoss();
                    if (selectTicketDialogFragmentListener != null) {
                        selectTicketDialogFragmentListener.didGetTicketNum(ticketNum);
                        selectTicketDialogFragmentListener.startScanService();
                    }
                }
            }
        });

        btn_backTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Going back does not dismiss the dialog here; the listener decides what follows.
                if (selectTicketDialogFragmentListener != null) {
                    selectTicketDialogFragmentListener.didBackTutorial();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called for a choice to reach the host. Without it, next still dismisses the dialog
     * but reports nothing.
     */
    public void setSelectTicketDialogFragmentListener(
            SelectTicketDialogFragmentListener listener) {
        this.selectTicketDialogFragmentListener = listener;
    }
}
