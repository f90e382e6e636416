/*
 * Reply to a ticket match, carrying a paired code plus the invalid and valid tickets, with status
 * and error inherited from ApiResponse.
 */
package com.talbenia.opeschedulerlib.domain;

import com.google.gson.Gson;

import java.util.List;

/**
 * Has no parse method of its own, so MatchTicketResponse.objectFromData resolves to ApiResponse's
 * and yields only status and error.
 */
public class MatchTicketResponse extends ApiResponse {
    private String paired_code;
    private List<InvalidTicketsEntity> invalid_tickets;
    /**
     * With no element type given, Gson fills this with its generic forms, such as maps for JSON
     * objects and doubles for numbers.
     */
    private List<?> valid_tickets;

    public void setInvalid_tickets(List<InvalidTicketsEntity> invalid_tickets) {
        this.invalid_tickets = invalid_tickets;
    }

    public String getPaired_code() {
        return paired_code;
    }

    public void setPaired_code(String paired_code) {
        this.paired_code = paired_code;
    }

    public void setValid_tickets(List<?> valid_tickets) {
        this.valid_tickets = valid_tickets;
    }

    public List<InvalidTicketsEntity> getInvalid_tickets() {
        return invalid_tickets;
    }

    public List<?> getValid_tickets() {
        return valid_tickets;
    }

    /**
     * Each invalid ticket is an object holding just a ticket_id string.
     */
    public static class InvalidTicketsEntity {
        private String ticket_id;

        public static InvalidTicketsEntity objectFromData(String str) {
            return new Gson().fromJson(str, InvalidTicketsEntity.class);
        }

        public void setTicket_id(String ticket_id) {
            this.ticket_id = ticket_id;
        }

        public String getTicket_id() {
            return ticket_id;
        }
    }
}
