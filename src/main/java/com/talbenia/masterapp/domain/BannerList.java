package com.talbenia.masterapp.domain;

import java.util.List;

/**
 * Home bottom banners: {data:[{name, type, path, promotionId, image:{path, filename}}]}. A banner
 * of type "Gulu" opens the remote queue at path; the others open promotion promotionId.
 */
public class BannerList {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String name;
        private String type;
        private String path;
        private String promotionId;
        private ImageEntity image;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getPath() {
            return path;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public ImageEntity getImage() {
            return image;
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
    }
}
