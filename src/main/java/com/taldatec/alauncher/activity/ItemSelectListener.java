package com.taldatec.alauncher.activity;

/**
 * Receives the position chosen in the single-choice list.
 */
public interface ItemSelectListener {
    public void onItemSelected(int index);
}
