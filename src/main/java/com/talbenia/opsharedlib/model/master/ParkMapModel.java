/*
 * Parses a JSON document into an ApiResponse subclass. Its data entry holds an id, an update
 * timestamp, a version number and three map file records under the keys tc_map, sc_map and en_map.
 * objectFromData passes the whole string to a new Gson, which fills private fields through their
 * @SerializedName keys. The nested types are static, so Gson can build them without an outer
 * instance. The nested getters turn null strings into "" and null map records into fresh empty
 * TcMapBean objects, so callers can chain calls without null checks. getUpdatedAtDate turns the
 * stored UTC timestamp text into a Date.
 */
package com.talbenia.opsharedlib.model.master;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talbenia.opsharedlib.domain.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ParkMapModel extends ApiResponse {

    /**
     * Null when the JSON has no data key; getData returns it as is, with no fallback.
     */
    private DataEntity data;

    @Override
    public String toString() {
        return "ParkMapModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Null or empty input returns null, and malformed JSON throws Gson's JsonSyntaxException.
     */
    public static ParkMapModel objectFromData(String str) {

        return new Gson().fromJson(str, ParkMapModel.class);
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        @SerializedName("_id")
        private String id;

        @SerializedName("updatedAt")
        private String updatedAt;

        /**
         * Left at 0 when the key is absent.
         */
        @SerializedName("__v")
        private int v;

        @SerializedName("tc_map")
        private TcMapBean tcMap;

        @SerializedName("sc_map")
        private TcMapBean scMap;

        @SerializedName("en_map")
        private TcMapBean enMap;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "id='" + id + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", v=" + v +
                    ", tcMap=" + tcMap +
                    ", scMap=" + scMap +
                    ", enMap=" + enMap +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        // Falls back to the current time when updatedAt cannot be parsed
        public Date getUpdatedAtDate() {
            // The 'Z' is matched as literal text, not read as a zone. The zone comes from the UTC
            // calendar set below, so text ending in T10:00:00.000Z is read as 10:00 UTC. The
            // formatter is built on each call, so no SimpleDateFormat is shared between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Without setCalendar, parse would read the fields in the device's default zone and
            // shift the instant.
            format.setCalendar(calendar);
            try {
                // getUpdatedAt returns "" for a null field, so parse throws ParseException and the
                // catch returns a fallback instead of a NullPointerException. Going through the
                // calendar returns the same instant that parse produced.
                calendar.setTime(format.parse(getUpdatedAt()));
                return calendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // The current time comes back as if it were a real timestamp, so callers can't
                // tell a failed parse from a fresh one.
                return Calendar.getInstance().getTime();
            }
        }

        public String getUpdatedAt() {
            return updatedAt == null ? "" : updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public TcMapBean getTcMap() {
            // When the field is null, each call returns a new empty record and does not store it,
            // so changes to that record are lost; use setTcMap to keep one. The sc and en getters
            // work the same way.
            return tcMap == null ? new TcMapBean() : tcMap;
        }

        public void setTcMap(TcMapBean tcMap) {
            this.tcMap = tcMap;
        }

        public TcMapBean getScMap() {
            return scMap == null ? new TcMapBean() : scMap;
        }

        public void setScMap(TcMapBean scMap) {
            this.scMap = scMap;
        }

        public TcMapBean getEnMap() {
            return enMap == null ? new TcMapBean() : enMap;
        }

        public void setEnMap(TcMapBean enMap) {
            this.enMap = enMap;
        }

        /**
         * One type serves all three language map records. getFilename and getPath never return
         * null, while getOriginalname and getFiletype can.
         */
        public static class TcMapBean {

            @SerializedName("filename")
            private String filename;

            @SerializedName("originalname")
            private String originalname;

            @SerializedName("path")
            private String path;

            @SerializedName("size")
            private int size;

            @SerializedName("filetype")
            private String filetype;

            @Override
            public String toString() {
                return "TcMapBean{" +
                        "filename='" + filename + '\'' +
                        ", originalname='" + originalname + '\'' +
                        ", path='" + path + '\'' +
                        ", size=" + size +
                        ", filetype='" + filetype + '\'' +
                        '}';
            }

            public String getFilename() {
                return filename == null ? "" : filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getOriginalname() {
                return originalname;
            }

            public void setOriginalname(String originalname) {
                this.originalname = originalname;
            }

            public String getPath() {
                return path == null ? "" : path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getFiletype() {
                return filetype;
            }

            public void setFiletype(String filetype) {
                this.filetype = filetype;
            }
        }
    }
}
