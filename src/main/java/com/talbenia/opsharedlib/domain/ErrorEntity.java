/*
 * Models an error payload read from JSON with Gson: a code, a message and a list of ticket entries
 * that each carry one ticket_id. Gson fills the private fields by matching their names to JSON
 * keys, so renaming a field silently stops that key from being read.
 */
package com.talbenia.opsharedlib.domain;

import com.google.gson.Gson;

import java.util.List;

public class ErrorEntity  {

    private String code;
    private String message;
    private List<TicketsEntity> tickets;

    /**
     * A new Gson is built on each call; a null or empty string yields null instead of an object,
     * and malformed JSON makes Gson throw JsonSyntaxException.
     */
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


    public static class TicketsEntity {

        /**
         * The underscore name is what binds this field to the ticket_id JSON key.
         */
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
