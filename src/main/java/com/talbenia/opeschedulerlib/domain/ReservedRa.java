/*
 * Parcelable record of one reserved attraction, holding its id, name, start and end times and a
 * surprise pass id, so it can be put in an Intent or Bundle. Identity comes from id, name and
 * start time; end time and pass id affect neither equals nor hashCode.
 */
package com.talbenia.opeschedulerlib.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ReservedRa implements Parcelable {

    private String raId;
    private String raName;
    private String reservedStartTime;
    private String surprisePassId;
    private String reservedEndTime;

    public ReservedRa(String raId, String raName, String reservedStartTime, String surprisePassId, String reservedEndTime) {
        this.raId = raId;
        this.raName = raName;
        this.reservedStartTime = reservedStartTime;
        this.surprisePassId = surprisePassId;
        this.reservedEndTime = reservedEndTime;
    }

    /**
     * Reads in the order writeToParcel writes: raId, raName, reservedStartTime, reservedEndTime,
     * surprisePassId. The public constructor takes pass id before end time, so both parcel methods
     * must change together or the two values swap.
     */
    protected ReservedRa(Parcel in) {
        raId = in.readString();
        raName = in.readString();
        reservedStartTime = in.readString();
        reservedEndTime = in.readString();
        surprisePassId = in.readString();
    }

    public String getRaId() {
        return raId;
    }

    public String getRaName() {
        return raName;
    }

    public String getReservedStartTime() {
        return reservedStartTime;
    }

    public String getSurprisePassId() {
        return surprisePassId;
    }

    public String getReservedEndTime() {
        return reservedEndTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReservedRa that = (ReservedRa) o;

        // Requires raId, raName and reservedStartTime to be non-null on this object, since each is
        // dereferenced; records that differ only in end time or pass id compare equal.
        if (!raId.equals(that.raId)) return false;
        if (!raName.equals(that.raName)) return false;
        return reservedStartTime.equals(that.reservedStartTime);

    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the same three fields that equals compares, so equal records
        // always get equal hashes.
        int result = raId.hashCode();
        result = 31 * result + raName.hashCode();
        result = 31 * result + reservedStartTime.hashCode();
        return result;
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel and to size
     * arrays of them.
     */
    public static final Creator<ReservedRa> CREATOR = new Creator<ReservedRa>() {
        @Override
        public ReservedRa createFromParcel(Parcel in) {
            return new ReservedRa(in);
        }

        @Override
        public ReservedRa[] newArray(int size) {
            return new ReservedRa[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeString(raId);
        dest.writeString(raName);
        dest.writeString(reservedStartTime);
        dest.writeString(reservedEndTime);
        dest.writeString(surprisePassId);
    }

    @Override
    public String toString() {
        return "ReservedRa{" +
                "raId='" + raId + '\'' +
                ", raName='" + raName + '\'' +
                ", reservedStartTime='" + reservedStartTime + '\'' +
                ", surprisePassId='" + surprisePassId + '\'' +
                ", reservedEndTime='" + reservedEndTime + '\'' +
                '}';
    }
}
