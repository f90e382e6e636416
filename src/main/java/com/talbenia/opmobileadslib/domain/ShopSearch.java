/*
 * Holds one record shaped like Shop, but its nested item carries a three-part Name, and it adds
 * helpers that turn missing parts into empty strings. getLocationName passes a language code
 * through to item.getName, which picks one of the tc, sc or en strings. getThumbnailPath and
 * getImagesUrl build path/filename strings through image.getUrl. All nested classes are inner and
 * expose only getters, so their fields are filled from within or by reflection.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;
import java.util.List;

public class ShopSearch {
    private String _id;
    private String parentLang;
    private String updatedBy;
    private String updatedAt;
    private String createdBy;
    private String createdAt;
    private int sortOrder;
    private String openingHours;
    private String shopType;
    private String description;
    private String name;
    private String language;
    private int __v;
    private item location;
    private image thumbnail;
    private List<item> merchandises;
    private List<image> images;
    private String TAG = "ADS ShopSearch";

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

    public String getOpeningHours() {
        return openingHours;
    }

    public String getShopType() {
        return shopType;
    }

    public String getDescription() {
        return description;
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

    public item getLocation() {
        return location;
    }

    /**
     * Returns "" when location is unset and otherwise delegates to item.getName, so "cn", "zh" and
     * "en" are the only codes that can produce a non-empty name. lang must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    public String getLocationName(String lang) {
        if(location == null){
            return "";
        }
        return location.getName(lang);
    }



    public image getThumbnail() {
        return thumbnail;
    }

    /**
     * Falls back to "" when there is no thumbnail; otherwise image.getUrl builds the result from
     * path and filename.
     */
    public String getThumbnailPath() {
        if (thumbnail == null) {
            return "";
        }
        return thumbnail.getUrl();
    }

    public List<image> getImages() {
        return images;
    }

    /**
     * Makes a fresh list with one url per image in list order. An empty images list gives an empty
     * result, and images must be non-null because the loop reads it directly.
     */
    public ArrayList<String> getImagesUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (image image : this.images) {
            urls.add(image.getUrl());
        }

        return urls;
    }

    public List<item> getMerchandises() {
        return merchandises;
    }

    /**
     * location, merchandises
     */
    public class item {
        private String _id;
        private Name name;
        private int sortOrder;
        private String createdAt;
        private String updatedAt;
        private String updatedBy;
        private String createdBy;
        private int __v;


        public String get_id() {
            return _id;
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

        /**
         * Maps a code to one stored string, e.g. "cn" returns sc, "zh" returns tc and "en" returns
         * en. Any other code, or a missing Name, gives "", while a present Name with an unset
         * field returns null.
         */
        public String getName(String language) {
            if (name == null) {
                return "";
            }
            switch (language) {
                case "cn":
                    return name.getSc();
                case "zh":
                    return name.getTc();
                case "en":
                    return name.getEn();
                default:
                    return "";
            }
        }

        public int get__v() {
            return __v;
        }
    }

    /**
     * thumbnail, image
     */
    public class image {
        private String _id;
        private String filename;
        private String originalname;
        private String path;
        private String filetype;
        private String url;
        private int size;

        /**
         * Reads the raw path field rather than getPath, so path "img" and filename "a.png" give
         * "img/a.png", and a null path shows up as "null/a.png".
         */
        public String getUrl() {
            return path + "/" + filename;
        }

        public String getFilename() {
            return filename;
        }

        public String getOriginalname() {
            return originalname;
        }

        public String getPath() {
            if (path == null) {
                return "";
            }
            return path;
        }

        public String getFiletype() {
            return filetype;
        }

        public String get_id() {
            return _id;
        }

        public int getSize() {
            return size;
        }
    }

    public class Name {
        private String tc;
        private String sc;
        private String en;

        public String getTc() {
            return tc;
        }

        public String getSc() {
            return sc;
        }

        public String getEn() {
            return en;
        }
    }
}
