/*
 * Describes one language version of an animal entry; code, link, name and thumbnail are fixed at
 * construction, and only the inGame flag can change afterwards.
 */
package com.talbenia.masterapp.domain.animalcollection;

import com.talbenia.masterapp.domain.Thumbnail;

public class AnimalDetail {

    private String code;
    private String link;
    private String name;
    private Thumbnail thumbnail;
    /**
     * Neither constructor sets this, so it starts false until setInGame is called.
     */
    private boolean inGame;

    /**
     * Leaves every field null and inGame false.
     */
    public AnimalDetail() {
    }

    public AnimalDetail(String code, String link, String name, Thumbnail thumbnail) {
        this.code = code;
        this.link = link;
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public String getCode() {
        return code;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public boolean isInGame() {
        return inGame;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    @Override
    public String toString() {
        return "AnimalDetailEn{" +
                "code='" + code + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", thumbnail=" + thumbnail +
                '}';
    }
}
