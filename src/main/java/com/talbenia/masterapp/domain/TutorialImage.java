/*
 * Parses tutorial data from JSON into three levels. The ApiResponse subclass holds a list of
 * DataEntity records, and each record holds the tutorial's type, language, name, audit fields and
 * a list of ImagesEntity file descriptors. Each level has its own objectFromData, so a single
 * record or image can be parsed from a fragment of JSON as well as from the whole response. Fields
 * carry no @SerializedName, so each Java field name must match its JSON key exactly.
 */
package com.talbenia.masterapp.domain;

import com.google.gson.Gson;
import com.talbenia.opeschedulerlib.domain.ApiResponse;

import java.util.List;

public class TutorialImage extends ApiResponse {

    public static TutorialImage objectFromData(String str) {

        return new Gson().fromJson(str, TutorialImage.class);
    }

    /**
     * Stays null when the payload has no data key, so callers iterating it must check first.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an enclosing TutorialImage instance.
     */
    public static class DataEntity {

        /**
         * Parses one tutorial record on its own, for JSON shaped like an element of the data array
         * rather than the full response.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Names like _id and __v keep the JSON spelling because Gson matches field names directly;
         * renaming them would leave them unset after parsing.
         */
        private String _id;
        private String parentLang;
        private String updatedBy;
        private String updatedAt;
        private String createdBy;
        private String createdAt;
        private String tutorialType;
        private String language;
        private String name;
        private int __v;
        /**
         * Null when the record has no images key; otherwise it keeps the order of the JSON array.
         */
        private List<ImagesEntity> images;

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

        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Describes one image file with the same file fields as Thumbnail plus its own _id; it is
         * static nested, so it needs no enclosing DataEntity.
         */
        public static class ImagesEntity {

            /**
             * Parses a single image object from JSON, with a new Gson per call.
             */
            public static ImagesEntity objectFromData(String str) {

                return new Gson().fromJson(str, ImagesEntity.class);
            }

            private String _id;
            private String filename;
            private String originalname;
            private String path;
            /**
             * Stays 0 when the JSON omits size.
             */
            private int size;
            private String filetype;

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
