/*
 * Models a tutorial-image API response for Gson in three nested levels: the response holds a list
 * of tutorial entries, and each entry holds metadata strings plus a list of image descriptors.
 * Fields are filled by matching JSON keys to field names, so underscore names such as _id and __v
 * mirror the keys exactly and renaming them would stop them from being filled. Each level has its
 * own static objectFromData, so a single entry or image can be parsed from its own JSON fragment.
 */
package com.talbenia.masterapp.domail;

import com.google.gson.Gson;

import java.util.List;

public class TutorialImage extends ApiResponse {

    /**
     * Null if the response has no data key; an empty JSON array yields an empty list.
     */
    private List<DataEntity> data;

    /**
     * Null input gives null; malformed JSON throws JsonSyntaxException.
     */
    public static TutorialImage objectFromData(String str) {

        return new Gson().fromJson(str, TutorialImage.class);
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String _id;
        private String parentLang;
        private String updatedBy;
        /**
         * Timestamps stay as the strings that were sent; nothing here parses them.
         */
        private String updatedAt;
        private String createdBy;
        private String createdAt;
        private String tutorialType;
        private String language;
        private String name;
        /**
         * Primitive int, so a missing key reads as 0 rather than null.
         */
        private int __v;
        /**
         * Null when the entry has no images key.
         */
        private List<ImagesEntity> images;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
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

        public void setTutorialType(String tutorialType) {
            this.tutorialType = tutorialType;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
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

        public String getTutorialType() {
            return tutorialType;
        }

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }

        public int get__v() {
            return __v;
        }

        /**
         * Returns the stored list itself, so edits made by callers change this entry.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Describes one uploaded image file; path is stored as sent and is not resolved against
         * any base address here.
         */
        public static class ImagesEntity {

            private String filename;
            private String originalname;
            private String path;
            private String _id;
            private String filetype;
            /**
             * Also an int, so an absent size reads as 0, and a fractional JSON number makes
             * parsing fail.
             */
            private int size;

            public static ImagesEntity objectFromData(String str) {

                return new Gson().fromJson(str, ImagesEntity.class);
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setOriginalname(String originalname) {
                this.originalname = originalname;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setFiletype(String filetype) {
                this.filetype = filetype;
            }

            public void set_id(String _id) {
                this._id = _id;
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

            public String get_id() {
                return _id;
            }
        }
    }
}
