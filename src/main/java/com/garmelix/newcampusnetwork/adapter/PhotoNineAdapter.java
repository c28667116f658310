package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The photo grid with an "add" cell, for up to nine photos.
 */
public class PhotoNineAdapter extends PhotoAdapter {

    public PhotoNineAdapter(List<Map<String, Object>> datas, ArrayList<String> all, Context context) {
        super(datas, all, context);
    }

    @Override
    protected int getMaxCount() {
        return 9;
    }
}
