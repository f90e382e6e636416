/*
 * Reply listing ticket ids under the tickets key, alongside the inherited status and error.
 */
package com.talbenia.opeschedulerlib.domain;

import com.google.gson.Gson;

import java.util.List;

public class PairticketList extends ApiResponse {
    private List<TicketsEntity> tickets;

    /**
     * Hides ApiResponse.objectFromData so the result keeps the subclass type and its tickets list;
     * a fresh Gson is built per call.
     */
    public static PairticketList objectFromData(String str) {
        return new Gson().fromJson(str, PairticketList.class);
    }

    public void setTickets(List<TicketsEntity> tickets) {
        this.tickets = tickets;
    }

    public List<TicketsEntity> getTickets() {
        return tickets;
    }

    /**
     * Its own holder for one ticket_id string, distinct from ErrorEntity.TicketsEntity.
     */
    public static class TicketsEntity {
        private String ticket_id;

        public static TicketsEntity objectFromData(String str) {
            return new Gson().fromJson(str, TicketsEntity.class);
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getTicket_id() {
            return ticket_id;
        }
    }
}
