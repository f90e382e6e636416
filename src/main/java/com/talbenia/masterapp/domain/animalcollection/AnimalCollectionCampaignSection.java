/*
 * Holds an ordered, growable list of per-language animal entries for one campaign section.
 */
package com.talbenia.masterapp.domain.animalcollection;

import java.util.ArrayList;
import java.util.List;

public class AnimalCollectionCampaignSection {

    private List<AnimalDetailData> animalCampaignDatas = new ArrayList<>();

    public List<AnimalDetailData> getAnimalCampaignDetails() {
        return animalCampaignDatas;
    }

    /**
     * Keeps the given list itself, so later add calls append to the caller's list; null makes add
     * throw.
     */
    public void setAnimalCampaignDatas(List<AnimalDetailData> animalCampaignDatas) {
        this.animalCampaignDatas = animalCampaignDatas;
    }

    public void add(AnimalDetailData animalDetailData) {
        animalCampaignDatas.add(animalDetailData);
    }
}
