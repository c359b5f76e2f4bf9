/*
 * The activity is built with no extras and no login, so only the field's 13-byte input limit is
 * checked.
 */
package com.solvetra.travelbaby.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The nickname field stops input past 13 bytes (GBK: a Chinese character counts 2, a letter 1).
 */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Test
    public void inputPastThirteenBytesIsCut() {
        EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.nickname_edit);

        // Eight Chinese characters are 16 bytes. Six of them (12 bytes) fit, and a seventh would
        // make 14.
        edit.setText("旅行宝贝旅行宝贝");
        assertEquals("旅行宝贝旅行", edit.getText().toString());
        // "a" brings 12 bytes to 13 and is kept; "b" would make 14 and is dropped.
        edit.append("a");
        edit.append("b");
        assertEquals("旅行宝贝旅行a", edit.getText().toString());
        // The counter's first part is the 13 bytes now in the field.
        assertEquals("13/12", ((TextView) activity.findViewById(R.id.edit_num)).getText().toString());
    }
}
