/*
 * Shows ticket numbers in a list, upper-cased, with a delete button on each row. Tickets found in
 * invalidTickets also get a state label and a shadow overlay made visible. The adapter itself is
 * the click listener of every delete button and passes the clicked view to TicketDeleteCallback.
 * Each button carries its row position as a tag, so the callback can tell which ticket was chosen.
 * When the constructor flag is set, the delete button is hidden on every row.
 */
package com.talbenia.opeschedulerlib.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.opeschedulerlib.R;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter implements View.OnClickListener{

	private static final String TAG = "TicketListAdapter";
    private LayoutInflater mInflater = null;
	private Context context;
    /**
     * This is a raw list, and getView casts each element to String to match it against
     * invalidTickets, so the elements must be Strings.
     */
    private ArrayList validTickets;
	private ArrayList<String> invalidTickets;
	private TicketDeleteCallback ticketDeleteCallback;
	private boolean isHideDelteButtom;
    
    public TicketListAdapter(Context context,ArrayList validTickets,
			ArrayList<String> invalidTickets,TicketDeleteCallback ticketDeleteCallback,
			boolean isHideDeltet) {
    	mInflater = LayoutInflater.from(context);
        this.validTickets = validTickets;
        this.ticketDeleteCallback = ticketDeleteCallback;
        this.context = context;
        this.invalidTickets = invalidTickets;
		this.isHideDelteButtom = isHideDeltet;
    }

    
    @Override
    public int getCount() {
        return (validTickets!= null) ? validTickets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ticket at that position.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
    	if (convertView == null) {
    		holder = new ViewHolder();
            // The row is inflated with no parent, so the layout params of the row root from the
            // XML are not applied.
            convertView = mInflater.inflate(R.layout.esfragment_summaryticket_item, null);
            holder.imgDeleteTicket = (ImageView) convertView.findViewById(R.id.iv_fragment_summary_delete);
            holder.txtTicketNo = (TextView) convertView.findViewById(R.id.tv_fragment_summaryticket_no);
            holder.ticketAlreadyView = (TextView) convertView.findViewById(R.id.txt_ticketstate);
			holder.shawodView = (LinearLayout) convertView.findViewById(R.id.ll_shadow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTicketNo.setText("" +  validTickets.get(position).toString().toUpperCase());
        holder.imgDeleteTicket.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled row reports the position it now shows,
        // not the one it was created for.
        holder.imgDeleteTicket.setTag(position);
		if(isHideDelteButtom)
			holder.imgDeleteTicket.setVisibility(View.GONE);
		else
			holder.imgDeleteTicket.setVisibility(View.VISIBLE);

		/** 標記無效電子票 **/
		String ticketId = (String)validTickets.get(position);

		Log.d(TAG, "ticketId:" + ticketId);

		// With no invalid tickets there is nothing to mark, so the row is returned before any
		// lookup.
		if(invalidTickets == null || invalidTickets.size() == 0) {
			return convertView;
		}
		if(invalidTickets.contains(ticketId)) {
			holder.ticketAlreadyView.setVisibility(View.VISIBLE);
			holder.shawodView.setVisibility(View.VISIBLE);
		}

        return convertView;
    }

    /** Cell View 裡面的圖片按鈕點擊事件 **/
	@Override
	public void onClick(View v) {
		// With a null callback, delete taps do nothing. The view passed on carries the row
		// position as an autoboxed Integer tag.
		if (ticketDeleteCallback != null) {
			ticketDeleteCallback.ticketDelete(v);
		}
	}

	static class ViewHolder {
        public ImageView imgDeleteTicket;
        public TextView txtTicketNo,ticketAlreadyView;
		public LinearLayout shawodView;
    }

	/**
	 * @ Class: TicketDeleteCallback
	 *
	 * @Usage : 用作刪除 Summary Cell
	 */

	public interface TicketDeleteCallback {
		void ticketDelete(View refferenceView);
	}
}
