package com.garmelix.newcampusnetwork.ui.fragment;

/**
 * Lists lost-item posts (lostType "1"): FoundFragment's list with the other type.
 */
public class LostFragment extends FoundFragment {
    public LostFragment() {
        type = 1;
    }
}
