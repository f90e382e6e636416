/*
 * Gson target for the getNewsList reply. Each item carries text fields and two image descriptors
 * of identical shape, all left null when missing.
 */
package com.talbenia.masterapp.domain;

import java.util.List;

/**
 * News list: {data:[{name, description, updatedAt, image:{path, filename},
 * thumbnail:{path, filename}}]}. Image URLs are path + "/" + filename.
 */
public class News {

    /**
     * Null when the reply has no data array, so callers check it before iterating.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String name;
        private String description;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        private String updatedAt;
        private ImageEntity image;
        private ThumbnailEntity thumbnail;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public ImageEntity getImage() {
            return image;
        }

        public ThumbnailEntity getThumbnail() {
            return thumbnail;
        }

        public static class ImageEntity {
            private String path;
            private String filename;

            public String getPath() {
                return path;
            }

            public String getFilename() {
                return filename;
            }
        }

        /**
         * Same fields as ImageEntity but a separate class, so the two cannot be swapped by type.
         */
        public static class ThumbnailEntity {
            private String path;
            private String filename;

            public String getPath() {
                return path;
            }

            public String getFilename() {
                return filename;
            }
        }
    }
}
