/*
 * Reads a picker list from an asset XML file with a SAX parser. parse feeds the whole file to a
 * fresh handler, whose element callbacks build an ordered province list and a map from each
 * province to its cities. Example: province A with cities x and y, followed by B with no cities,
 * gives the list [A, B] and the map {A: [x, y]}.
 */
package com.solvetra.travelbaby.activity.base;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读取assets中的选择器数据：
 * &lt;root&gt;&lt;province name="广东"&gt;&lt;city name="广州"/&gt;&lt;/province&gt;&lt;/root&gt;
 * 单列的列表只有province。
 */
public class PickerXmlParser extends DefaultHandler {
    private List<String> provinces = new ArrayList<String>();
    private Map<String, String[]> citisDatasMap = new HashMap<String, String[]>();
    private String provinceName;
    private List<String> cities = new ArrayList<String>();

    /**
     * Any failure, such as a missing asset or malformed XML, becomes an unchecked
     * IllegalStateException naming the file; the stream is closed either way.
     */
    public static PickerXmlParser parse(Context context, String assetXml) {
        PickerXmlParser handler = new PickerXmlParser();
        try {
            InputStream input = context.getAssets().open(assetXml);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + assetXml, e);
        }
        return handler;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("province")) {
            // A province without a name attribute is stored as null.
            provinceName = attributes.getValue("name");
            // One city buffer is reused. It is cleared at each province start and copied into a
            // new array at the province end, so later clears do not touch the stored arrays.
            cities.clear();
        } else if (qName.equals("city")) {
            cities.add(attributes.getValue("name"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("province")) {
            provinces.add(provinceName);
            if (!cities.isEmpty()) {
                // Provinces without cities get no map entry, so lookups for them return null. A
                // repeated province name appears twice in the list, and if the later one has
                // cities they replace the earlier entry.
                citisDatasMap.put(provinceName, cities.toArray(new String[cities.size()]));
            }
        }
    }

    public String[] getProvinceDatas() {
        return provinces.toArray(new String[provinces.size()]);
    }

    public Map<String, String[]> getCitisDatasMap() {
        // Returns the parser's own map, not a copy.
        return citisDatasMap;
    }
}
