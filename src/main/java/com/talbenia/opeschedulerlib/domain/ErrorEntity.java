/*
 * Error part of a server reply, with a code, a message and a list of ticket ids read by Gson from
 * matching keys; it fills the error field that ApiResponse passes to each subclass.
 */
package com.talbenia.opeschedulerlib.domain;

import com.google.gson.Gson;

import java.util.List;

public class ErrorEntity {

    private String code;
    private String message;
    private List<TicketsEntity> tickets;

    public static ErrorEntity objectFromData(String str) {
        return new Gson().fromJson(str, ErrorEntity.class);
    }

    public void setCode(String code) {
        this.code = code;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setTickets(List<TicketsEntity> tickets) {
        this.tickets = tickets;
    }

    public String getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
    public List<TicketsEntity> getTickets() {
        return tickets;
    }

    /**
     * Each ticket is an object with a ticket_id key; this is a separate class from the same-named
     * one nested in PairticketList, so the two cannot be swapped.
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
