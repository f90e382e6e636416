/*
 * Describes a stored image file by path, filename, original name, size and type, with read-only
 * getters and a toString listing every field.
 */
package com.talbenia.masterapp.domain;

public class Thumbnail {

    private String filename,originalname;
    private int size;
    private String path,filetype;


    public Thumbnail() {
    }

    /**
     * Sets only path and filename; originalname and filetype stay null and size stays 0.
     */
    public Thumbnail(String path, String filename) {
        this.filename = filename;
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public String getOriginalname() {
        return originalname;
    }

    public String getPath() {
        return path;
    }
    public int getSize() {
        return size;
    }
    public String getFiletype() {
        return filetype;
    }

    @Override
    public String toString() {
        return "Thumbnail{" +
                "filename='" + filename + '\'' +
                ", originalname='" + originalname + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", filetype='" + filetype + '\'' +
                '}';
    }
}
