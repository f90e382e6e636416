/*
 * Holds one banner record that Gson decodes from JSON and that passes between Android components
 * as a Parcelable. No field has @SerializedName, so Gson matches JSON keys to field names exactly;
 * names such as _id, __v and eSchedulerImage must stay as they are, and nested image objects
 * become OPImageBean. writeToParcel and the Parcel constructor cover all 22 fields in one fixed
 * order. Parcel data carries no names, so any field added, removed or moved on one side must
 * change on the other too. A few getters replace null with "" or an empty OPImageBean; the rest
 * return raw values.
 */
package com.talbenia.opsharedlib.model.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class TopBannerDataEntity implements Parcelable {

    private String redirectKey;
    private String parentLang;
    private String updatedBy;
    private String updatedAt;
    private String createdBy;
    private String createdAt;
    private int sortOrder;
    private String status;
    private String endDate;
    private String startDate;
    private String path;
    private String name;
    private String language;
    /**
     * Left at 0 when the key is absent, like sortOrder.
     */
    private int __v;
    private OPImageBean image;
    private OPImageBean eSchedulerImage;
    private OPImageBean ticketEventConfirmRedeemImage;
    private OPImageBean ticketEventRedeemImage;
    private OPImageBean ticketEventOutParkImage;
    private OPImageBean ticketEventInParkImage;
    /**
     * false when the key is absent.
     */
    private boolean inAppRedirect;
    private String _id;


    @Override
    public String toString() {
        // The label reads DataEntity rather than the class name, so search logs for that text.
        return "DataEntity{"
                + "_id='" + _id + '\''
                + ", parentLang='" + parentLang + '\''
                + ", updatedBy='" + updatedBy + '\''
                + ", updatedAt='" + updatedAt + '\''
                + ", createdBy='" + createdBy + '\''
                + ", createdAt='" + createdAt + '\''
                + ", sortOrder=" + sortOrder
                + ", status='" + status + '\''
                + ", endDate='" + endDate + '\''
                + ", startDate='" + startDate + '\''
                + ", path='" + path + '\''
                + ", name='" + name + '\''
                + ", language='" + language + '\''
                + ", __v=" + __v
                + ", redirectKey='" + redirectKey + '\''
                + ", inAppRedirect=" + inAppRedirect
                + ", image=" + image
                + ", eSchedulerImage=" + eSchedulerImage
                + ", ticketEventConfirmRedeemImage=" + ticketEventConfirmRedeemImage
                + ", ticketEventRedeemImage=" + ticketEventRedeemImage
                + ", ticketEventOutParkImage=" + ticketEventOutParkImage
                + ", ticketEventInParkImage=" + ticketEventInParkImage
                + '}';
    }

    /**
     * A new Gson is built on each call. Null or empty input returns null, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static TopBannerDataEntity objectFromData(String str) {
        return new Gson().fromJson(str, TopBannerDataEntity.class);
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setParentLang(String parentLang) {
        this.parentLang = parentLang;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setImage(OPImageBean image) {
        this.image = image;
    }

    public String get_id() {
        return _id;
    }

    public String getParentLang() {
        return parentLang;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getStatus() {
        return status;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPath() {
        // A null path comes back as "", while the other plain string getters above return null as
        // is.
        return path == null ? "" : path;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public int get__v() {
        return __v;
    }

    public OPImageBean getImage() {
        return image;
    }

    public boolean isInAppRedirect() {
        return inAppRedirect;
    }

    public void setInAppRedirect(boolean inAppRedirect) {
        this.inAppRedirect = inAppRedirect;
    }

    public String getRedirectKey() {
        // A null key comes back as "", so callers can compare or check for empty without a null
        // check.
        return redirectKey == null ? "" : redirectKey;
    }

    public void setRedirectKey(String redirectKey) {
        this.redirectKey = redirectKey;
    }

    public OPImageBean getESchedulerImage() {
        // A missing eSchedulerImage gives a fresh empty OPImageBean whose getUrl returns null; it
        // is not stored, so changes to it are lost. The four ticketEvent image getters and
        // getImage return null instead.
        return eSchedulerImage == null ? new OPImageBean() : eSchedulerImage;
    }

    public void setESchedulerImage(OPImageBean eSchedulerImage) {
        this.eSchedulerImage = eSchedulerImage;
    }

    public OPImageBean getTicketEventConfirmRedeemImage() {
        return ticketEventConfirmRedeemImage;
    }

    public void setTicketEventConfirmRedeemImage(OPImageBean ticketEventConfirmRedeemImage) {
        this.ticketEventConfirmRedeemImage = ticketEventConfirmRedeemImage;
    }

    public OPImageBean getTicketEventRedeemImage() {
        return ticketEventRedeemImage;
    }

    public void setTicketEventRedeemImage(OPImageBean ticketEventRedeemImage) {
        this.ticketEventRedeemImage = ticketEventRedeemImage;
    }

    public OPImageBean getTicketEventOutParkImage() {
        return ticketEventOutParkImage;
    }

    public void setTicketEventOutParkImage(OPImageBean ticketEventOutParkImage) {
        this.ticketEventOutParkImage = ticketEventOutParkImage;
    }

    public OPImageBean getTicketEventInParkImage() {
        return ticketEventInParkImage;
    }

    public void setTicketEventInParkImage(OPImageBean ticketEventInParkImage) {
        this.ticketEventInParkImage = ticketEventInParkImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position alone. For example, swapping status and endDate
        // here without doing the same in the constructor would put each value into the other's
        // field.
        dest.writeString(this._id);
        dest.writeString(this.parentLang);
        dest.writeString(this.updatedBy);
        dest.writeString(this.updatedAt);
        dest.writeString(this.createdBy);
        dest.writeString(this.createdAt);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.status);
        dest.writeString(this.endDate);
        dest.writeString(this.startDate);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.language);
        dest.writeInt(this.__v);
        dest.writeString(this.redirectKey);
        // The boolean goes in as one byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.inAppRedirect ? (byte) 1 : (byte) 0);
        // writeParcelable writes the class name before the object's data, and writes a null marker
        // for a null image, so null images come back as null.
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.eSchedulerImage, flags);
        dest.writeParcelable(this.ticketEventConfirmRedeemImage, flags);
        dest.writeParcelable(this.ticketEventRedeemImage, flags);
        dest.writeParcelable(this.ticketEventOutParkImage, flags);
        dest.writeParcelable(this.ticketEventInParkImage, flags);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor. This one keeps
     * new TopBannerDataEntity() available and gives Gson a no-argument constructor to call.
     */
    public TopBannerDataEntity() {
    }

    /**
     * Must read the same types in the same order as writeToParcel; one mismatch shifts every later
     * field and can throw once the reads run past the written data.
     */
    protected TopBannerDataEntity(Parcel in) {
        this._id = in.readString();
        this.parentLang = in.readString();
        this.updatedBy = in.readString();
        this.updatedAt = in.readString();
        this.createdBy = in.readString();
        this.createdAt = in.readString();
        this.sortOrder = in.readInt();
        this.status = in.readString();
        this.endDate = in.readString();
        this.startDate = in.readString();
        this.path = in.readString();
        this.name = in.readString();
        this.language = in.readString();
        this.__v = in.readInt();
        this.redirectKey = in.readString();
        this.inAppRedirect = in.readByte() != 0;
        // readParcelable needs OPImageBean's class loader to find the class by the name written
        // earlier.
        this.image = in.readParcelable(OPImageBean.class.getClassLoader());
        this.eSchedulerImage = in.readParcelable(OPImageBean.class.getClassLoader());
        this.ticketEventConfirmRedeemImage = in.readParcelable(OPImageBean.class.getClassLoader());
        this.ticketEventRedeemImage = in.readParcelable(OPImageBean.class.getClassLoader());
        this.ticketEventOutParkImage = in.readParcelable(OPImageBean.class.getClassLoader());
        this.ticketEventInParkImage = in.readParcelable(OPImageBean.class.getClassLoader());
    }

    /**
     * Android finds this field by reflection when it unparcels a TopBannerDataEntity, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<TopBannerDataEntity> CREATOR = new Creator<TopBannerDataEntity>() {
        @Override
        public TopBannerDataEntity createFromParcel(Parcel source) {
            return new TopBannerDataEntity(source);
        }

        @Override
        public TopBannerDataEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel's array reading.
            return new TopBannerDataEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

}
