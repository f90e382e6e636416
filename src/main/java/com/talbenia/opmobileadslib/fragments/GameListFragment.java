package com.talbenia.opmobileadslib.fragments;

/**
 * Content of the game tab of the shopping screen; like the souvenir tab, the list itself lives
 * in ShoppingFragment.
 */
public class GameListFragment extends SouvenirListFragment {
}
