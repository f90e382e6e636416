/*
 * Holds an image's file name and directory path, joins them into one location string, and passes
 * between Android components as a Parcelable. Both strings go into the parcel and come back out in
 * one fixed order, filename then path.
 */
package com.talbenia.opsharedlib.model.master;

import android.os.Parcel;
import android.os.Parcelable;

public class OPImageBean implements Parcelable {

    private String filename;
    private String path;

    @Override
    public String toString() {
        return "OPImageBean{" +
                "filename='" + filename + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns null unless both parts are non-null and non-empty. For example, path "img" and
     * filename "a.png" give "img/a.png". A slash already at the end of path is not checked, so it
     * gets doubled.
     */
    public String getUrl() {
        if (filename == null || path == null || filename.isEmpty() || path.isEmpty())
            return null;
        return path + "/" + filename;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps new OPImageBean() available.
     */
    public OPImageBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filename);
        dest.writeString(this.path);
    }

    /**
     * Reads in the order writeToParcel wrote; swapping these lines would put the path into
     * filename.
     */
    protected OPImageBean(Parcel in) {
        this.filename = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<OPImageBean> CREATOR = new Parcelable.Creator<OPImageBean>() {
        @Override
        public OPImageBean createFromParcel(Parcel source) {
            return new OPImageBean(source);
        }

        @Override
        public OPImageBean[] newArray(int size) {
            return new OPImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
