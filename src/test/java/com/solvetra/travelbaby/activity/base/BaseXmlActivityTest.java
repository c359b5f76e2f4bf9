package com.solvetra.travelbaby.activity.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The place picker's asset, as DataFillActivity, DataFillGirlActivity and ModifyDataActivity load it
 * before building SelectedPopupWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseXmlActivityTest {

    @Test
    public void parsesProvincesAndTheirCities() {
        BaseXmlActivity activity = Robolectric.buildActivity(BaseXmlActivity.class).get();
        activity.initProvinceDatas("province_data_no_first.xml");

        assertEquals("北京", activity.mCurrentProviceName);
        assertEquals("北京", activity.mCurrentCityName);
        assertTrue(Arrays.asList(activity.mProvinceDatas).contains("广东"));
        assertEquals(Arrays.asList(activity.mProvinceDatas).size(), activity.mCitisDatasMap.size());
        assertTrue(Arrays.asList(activity.mCitisDatasMap.get("广东")).contains("深圳"));
        assertEquals("广州", activity.mCitisDatasMap.get("广东")[0]);
    }
}
