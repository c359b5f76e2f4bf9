package com.solvetra.travelbaby.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The nickname fields' 13-byte limit (GBK: a Chinese character counts 2, a letter 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ByteLimitWatcherTest {

    @Test
    public void stopsInputPastTheByteCount() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new ByteLimitWatcher(edit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }, 13));

        edit.setText("旅行宝贝旅行宝贝");
        assertEquals("旅行宝贝旅行", edit.getText().toString());
        edit.append("a");
        assertEquals("旅行宝贝旅行a", edit.getText().toString());
        edit.append("b");
        assertEquals("旅行宝贝旅行a", edit.getText().toString());
    }
}
