/*
 * Reply listing selectable time slots, each a start/end string pair held in
 * AttractionData.AttractionTime.
 */
package com.talbenia.opeschedulerlib.domain;

import java.util.List;

public class RATimeslotPickYourOwnResponse extends ApiResponse {

	private List<AttractionData.AttractionTime> timeslot_list;

	public List<AttractionData.AttractionTime> getTimeslot_list() {
		return timeslot_list;
	}

}
