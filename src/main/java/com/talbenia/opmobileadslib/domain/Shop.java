/*
 * Describes one record whose fields, including nested item, image and Entity objects, are read
 * through getters. Only entity has a setter, so the other fields can be filled only from inside
 * the class or by reflection. getImagesUrl walks the images list and turns each image into a
 * path/filename string via image.getUrl. The nested classes are inner, not static, so each of
 * their instances is tied to an enclosing Shop object.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;
import java.util.List;

/************************************************************************************
 Name: Shop.java
 Description: This pojo class for mobile version
 ***********************************************************************************/

public class Shop {
    private String _id;
    private Entity entity;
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
    /**
     * merchandises reuses the item type also used for location, so both carry the same set of
     * fields.
     */
    private List<item> merchandises;
    private List<image> images;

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

    public image getThumbnail() {
        return thumbnail;
    }

    public List<image> getImages() {
        return images;
    }

    /**
     * Builds a new list with one entry per image, in the same order, so changing the result does
     * not touch images. images must be non-null because the loop dereferences it directly, and an
     * empty list yields an empty result.
     */
    public ArrayList<String> getImagesUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (Shop.image image : this.images) {
            urls.add(image.getUrl());
        }

        return urls;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public List<item> getMerchandises() {
        return merchandises;
    }

    /**
     * Declared as an inner class, so constructing one outside Shop needs an enclosing Shop
     * instance; all fields are read-only through getters.
     */
    public class item {
        private String _id;
        private String name;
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

        public String getName() {
            return name;
        }

        public int get__v() {
            return __v;
        }
    }

    public class image {
        private String _id;
        private String filename;
        private String originalname;
        private String path;
        private String filetype;
        private String url;
        private int size;

        /**
         * Joins the path and filename fields with a slash, e.g. path "uploads/shop" and filename
         * "a.jpg" give "uploads/shop/a.jpg"; a null part appears as the text "null" through string
         * concatenation.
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

    /**
     * Unlike the other nested classes it has a setter, matching setEntity on the outer class.
     */
    public class Entity {
        private String entityCode;

        public String getEntityCode() {
            return entityCode;
        }

        public void setEntityCode(String entityCode) {
            this.entityCode = entityCode;
        }
    }

}
