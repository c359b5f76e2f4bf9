/*
 * Base for screens that build pickers from asset XML. initProvinceDatas parses the named asset
 * with PickerXmlParser, keeps its province list and its province-to-city map in protected fields,
 * and sets the current province and city to the first entries. Each call replaces the results of
 * the previous one.
 */
package com.solvetra.travelbaby.activity.base;

import java.util.Map;

/**
 * 带选择器数据的activity：initProvinceDatas从assets的xml读出省市（或单列）列表
 */
public class BaseXmlActivity extends BaseActivity {
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap;
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;

    /**
     * 解析assets中的xml，当前省市取第一项
     */
    protected void initProvinceDatas(String assetXml) {
        PickerXmlParser parser = PickerXmlParser.parse(this, assetXml);
        mProvinceDatas = parser.getProvinceDatas();
        mCitisDatasMap = parser.getCitisDatasMap();
        // The asset must contain at least one province, or this index throws. A single-column list
        // has no city entry, so the current city becomes an empty string.
        mCurrentProviceName = mProvinceDatas[0];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null ? "" : cities[0];
    }
}
