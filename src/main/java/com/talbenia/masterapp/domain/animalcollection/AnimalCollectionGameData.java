package com.talbenia.masterapp.domain.animalcollection;

import com.talbenia.opsharedlib.model.master.OPImageBean;

import java.util.Map;

/**
 * One animal game: a question with its image, up to four image choices by key, the key of the
 * right answer and an HTML description shown once it is answered.
 */
public class AnimalCollectionGameData {

    private String _id;
    private String question;
    private OPImageBean questionImage;
    private Map<String, OPImageBean> choice;
    private String answer;
    private String description;

    public String get_id() {
        return _id;
    }

    public String getQuestion() {
        return question;
    }

    public OPImageBean getQuestionImage() {
        return questionImage;
    }

    public Map<String, OPImageBean> getChoice() {
        return choice;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }
}
