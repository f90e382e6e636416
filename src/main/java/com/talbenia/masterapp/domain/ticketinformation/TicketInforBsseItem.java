/*
 * Shared ticket-entry fields; category_id gets overwritten when the three entry lists are merged.
 */
package com.talbenia.masterapp.domain.ticketinformation;

import com.talbenia.masterapp.domain.Thumbnail;

public class TicketInforBsseItem {
    public String category_id;
    public Thumbnail image;
    public String title;
    public String contentSharing;
    public String ticketLink;
}
