/*
 * Holds keyword suggestions for three categories, shop, attraction and show. Each category is a
 * KeyWordList with an ordinary and a trending list of KeyWord entries. None of these classes has
 * setters, so the getters return null until something outside them assigns the fields. The String
 * helpers flatten a list to its names.
 */
package com.talbenia.opmobileadslib.domain;

import java.util.ArrayList;

public class KeyWordData {
    private KeyWordList shop;
    private KeyWordList attraction;
    private KeyWordList show;

    public KeyWordList getShop() {
        return shop;
    }

    public KeyWordList getAttraction() {
        return attraction;
    }

    public KeyWordList getShow() {
        return show;
    }

    public static class KeyWordList{
        private ArrayList<KeyWord> keywordList;
        private ArrayList<KeyWord> trendingKeywordList;

        public ArrayList<KeyWord> getKeywordList() {
            return keywordList;
        }
        /**
         * Returns the names in list order. The result is null when keywordList is null and empty
         * when it is empty, and each call builds a new list, so changing the result does not touch
         * keywordList.
         */
        public ArrayList<String> getKeywordListString() {
            if(keywordList==null)
                return null;
            ArrayList<String> datas=new ArrayList<String>();
            for(KeyWord keyword:keywordList){
                datas.add(keyword.getName());
            }
            return datas;
        }
        public ArrayList<KeyWord> getTrendingKeywordList() {
            return trendingKeywordList;
        }
        /**
         * Same mapping for the trending list, with the same null and empty cases.
         */
        public ArrayList<String> getTrendingKeywordListString() {
            if(trendingKeywordList==null)
                return null;
            ArrayList<String> datas=new ArrayList<String>();
            for(KeyWord keyword:trendingKeywordList){
                datas.add(keyword.getName());
            }
            return datas;
        }
    }
    public static class KeyWord {
        private String name;

        public String getName() {
            return name;
        }
    }
}
