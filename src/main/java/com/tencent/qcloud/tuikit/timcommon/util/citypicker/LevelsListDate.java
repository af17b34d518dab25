/*
 * Parses a province-city-district JSON asset with Gson and reshapes it into the three parallel
 * lists an options picker expects. Each method reads and parses the asset on its own, so the three
 * calls for one picker each reopen the same file. Their outer lists line up by index because each
 * one walks the same parsed order.
 */
package com.tencent.qcloud.tuikit.timcommon.util.citypicker;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the province / city / district tree from an asset
 * ([{code, name, children: [{code, name, children: [{code, name}]}]}]) and gives it in the three
 * lists the options picker takes.
 */
public class LevelsListDate {
    private final Context mContext;

    public LevelsListDate(Context context) {
        this.mContext = context;
    }

    /** The provinces. */
    public ArrayList<JsonBean> initJsonData(String assetName) throws IOException {
        // try-with-resources closes the reader, and with it the asset stream, whether parsing
        // succeeds or throws.
        try (Reader reader = new InputStreamReader(mContext.getAssets().open(assetName), StandardCharsets.UTF_8)) {
            ArrayList<JsonBean> provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {}.getType());
            // Gson gives null for an empty asset, so an empty list is returned and callers can
            // iterate without a null check.
            return provinces != null ? provinces : new ArrayList<>();
        }
    }

    /** City names, one list per province. */
    public ArrayList<ArrayList<String>> initJsonData1(String assetName) throws IOException {
        // cities.get(i) holds the city names of province i, in file order.
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        for (JsonBean province : initJsonData(assetName)) {
            ArrayList<String> names = new ArrayList<>();
            for (JsonBean.CityBean city : province.getChildren()) {
                names.add(city.getName());
            }
            cities.add(names);
        }
        return cities;
    }

    /** District names, one list per city, grouped per province. */
    public ArrayList<ArrayList<ArrayList<String>>> initJsonData2(String assetName) throws IOException {
        // districts.get(i).get(j) holds the district names of city j in province i, e.g.
        // get(0).get(2) is the third city of the first province.
        ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
        for (JsonBean province : initJsonData(assetName)) {
            ArrayList<ArrayList<String>> perCity = new ArrayList<>();
            for (JsonBean.CityBean city : province.getChildren()) {
                ArrayList<String> names = new ArrayList<>();
                for (JsonBean.AreaBean area : city.getChildren()) {
                    names.add(area.getName());
                }
                perCity.add(names);
            }
            districts.add(perCity);
        }
        return districts;
    }
}
