/*
 * Models a ticket response whose data block holds three lists of ticket entries, each type
 * extending the shared base item. getRecyclerViewData merges the three lists into one, tagging
 * each entry's category_id with its source, and stores the result so getItemByPosition can index
 * into it; call the merge first or the lookup finds no list.
 */
package com.talbenia.masterapp.domain.ticketinformation;

import com.talbenia.masterapp.domain.Thumbnail;

import java.util.ArrayList;
import java.util.List;

public class TicketInformationResponse {
    public int status;
    public String message;
    public TicketInformationData data;

    @Override
    public String toString() {
        return "TicketInformationResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class TicketInformationData {
        public List<GeneralAdmission> generalAdmissionList;
        public List<OceanFasTrack> oceanFasTrackList;
        public List<TicketInformation> ticketInformationList;

        /**
         * Filled only by getRecyclerViewData or by direct assignment; null before either happens.
         */
        public List<TicketInforBsseItem> ticketInforBsseItems;


        /**
         * All three source lists must be non-null, or the loop throws NullPointerException; empty
         * lists just contribute nothing.
         */
        public List<TicketInforBsseItem> getRecyclerViewData() {
            // A fresh list each call, so calling again rebuilds rather than appends and entries
            // never repeat.
            ticketInforBsseItems = new ArrayList<>();
            // Order is general admission, then ocean fas track, then ticket information; with 2, 1
            // and 3 entries, positions 0 to 1, 2 and 3 to 5 belong to them in that order.
            for (GeneralAdmission generalAdmission : generalAdmissionList) {
                // Writes into the source objects themselves, so the tag stays set on them after
                // this method returns.
                generalAdmission.category_id = "general_admission";
                ticketInforBsseItems.add(generalAdmission);
            }


            for (OceanFasTrack oceanFasTrack : oceanFasTrackList) {
                oceanFasTrack.category_id = "ocean_fas_track";
                ticketInforBsseItems.add(oceanFasTrack);
            }

            for (TicketInformation ticketInfro : ticketInformationList) {
                ticketInfro.category_id = "ticket_information";
                ticketInforBsseItems.add(ticketInfro);
            }


            return ticketInforBsseItems;
        }

        /**
         * Position follows the merged order; an index below 0 or at least the merged size throws
         * IndexOutOfBoundsException.
         */
        public TicketInforBsseItem getItemByPosition(int position) {
            return ticketInforBsseItems.get(position);
        }


        /**
         * Prints the three source lists, not the merged ticketInforBsseItems.
         */
        @Override
        public String toString() {
            return "TicketInformationData{" +
                    "generalAdmissionList=" + generalAdmissionList +
                    ", oceanFasTrackList=" + oceanFasTrackList +
                    ", ticketInformationList=" + ticketInformationList +
                    '}';
        }
    }

    public static class GeneralAdmission extends TicketInforBsseItem {
        public String adultPrice;
        public String childPrice;
        public String caption;
        public String content;

        @Override
        public String toString() {
            return "GeneralAdmission{" +
                    "adultPrice='" + adultPrice + '\'' +
                    ", childPrice='" + childPrice + '\'' +
                    ", caption='" + caption + '\'' +
                    ", content='" + content + '\'' +
                    ", ticketLink='" + ticketLink + '\'' +
                    '}';
        }
    }

    public static class OceanFasTrack extends TicketInforBsseItem {
        public String caption;
        public String content;
        /**
         * summit and waterfront are separate string lists with no prices attached.
         */
        public List<String> summit;
        public List<String> waterfront;

        @Override
        public String toString() {
            return "OceanFasTrack{" +
                    "caption='" + caption + '\'' +
                    ", content='" + content + '\'' +
                    ", ticketLink='" + ticketLink + '\'' +
                    ", summit=" + summit +
                    ", waterfront=" + waterfront +
                    '}';
        }
    }

    public static class TicketInformation extends TicketInforBsseItem {

        public String description;

        /**
         * Each pass holds its adult, child and student prices as strings.
         */
        public List<TicketInformationPass> ticketInformationPass;

        @Override
        public String toString() {
            return "TicketInformation{" +
                    "description='" + description + '\'' +
                    ", ticketInformationPass=" + ticketInformationPass +
                    '}';
        }
    }

    public static class TicketInformationPass {
        public String title;
        public String content;
        public String adultPrice;
        public String childPrice;
        public String studentPrice;
        public Thumbnail image;

        @Override
        public String toString() {
            return "TicketInformationPass{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", adultPrice='" + adultPrice + '\'' +
                    ", childPrice='" + childPrice + '\'' +
                    ", studentPrice='" + studentPrice + '\'' +
                    ", image=" + image +
                    '}';
        }
    }
}
