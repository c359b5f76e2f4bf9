package com.solvetra.travelbaby.model;

import java.util.ArrayList;

/**
 * Reply of the image host, filled by Gson: {"Err":"0","Msg":"","Items":["url",...]}.
 */
public class UploadResponseModel {

    /**
     * Named Items to match the reply's key under Gson's default naming; stays null if the key is
     * missing.
     */
    private ArrayList<String> Items;

    public ArrayList<String> getItems() {
        return Items;
    }
}
