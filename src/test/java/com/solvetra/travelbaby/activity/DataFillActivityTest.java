/*
 * Drives DataFillActivity's place picker through its private popupWindowSec field, read by
 * reflection. Confirming without turning a wheel gives the first place on its own, "北京". Setting
 * the province wheel to index 2 and confirming gives "province-city" text, "广东-广州".
 */
package com.solvetra.travelbaby.activity;

import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.SelectedPopupWindow;
import com.solvetra.travelbaby.custom.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * The place picker reads its provinces and their cities from the asset XML.
 */
public class DataFillActivityTest extends AppTestBase {

    @Test
    public void placePickerOffersEachProvincesCities() throws Exception {
        login(MEMBER_MAN);
        DataFillActivity activity = Robolectric.buildActivity(DataFillActivity.class).setup().get();
        TextView place = (TextView) activity.findViewById(R.id.data_place_text);
        place.performClick();

        // popupWindowSec is private, hence setAccessible. Renaming the field breaks this test at
        // run time, not at compile time.
        Field field = DataFillActivity.class.getDeclaredField("popupWindowSec");
        field.setAccessible(true);
        View menu = ((SelectedPopupWindow) field.get(activity)).getContentView();
        menu.findViewById(R.id.select_sure).performClick();
        assertEquals("北京", place.getText().toString());

        place.performClick();
        // The content view is fetched again after reopening rather than reusing the view from the
        // first opening.
        menu = ((SelectedPopupWindow) field.get(activity)).getContentView();
        ((WheelView) menu.findViewById(R.id.id_province)).setCurrentItem(2);
        menu.findViewById(R.id.select_sure).performClick();
        assertEquals("广东-广州", place.getText().toString());
    }
}
