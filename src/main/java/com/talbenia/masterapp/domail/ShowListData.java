/*
 * Groups a list of theaters and a list of shows, each read through a generated getter.
 */
package com.talbenia.masterapp.domail;

import java.util.ArrayList;

import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ShowListData {
    @Getter
    private ArrayList<ShowTheater> showTheaterList;
    @Getter
    private ArrayList<Show> showList;
}
