/*
 * Wraps another TextWatcher and forwards every callback to it. After each edit it removes the
 * newly inserted characters, from the end backwards, until the whole text's GBK encoding fits in
 * maxBytes. onTextChanged stores the start and count of the inserted range for afterTextChanged to
 * use. Text that was there before the edit is never removed.
 */
package com.solvetra.travelbaby.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.Charset;

/**
 * 按字节数限制输入（GBK计数：汉字2字节，英文1字节），超出的新输入被删掉，其余交给inner
 */
public class ByteLimitWatcher implements TextWatcher {
    private static final Charset GBK = Charset.forName("GBK");
    private EditText editText;
    private TextWatcher inner;
    private int maxBytes;
    private int start;
    private int count;

    public ByteLimitWatcher(EditText editText, TextWatcher inner, int maxBytes) {
        this.editText = editText;
        this.inner = inner;
        this.maxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        inner.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
        inner.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 从新输入的末尾往前删，直到不超过maxBytes；delete会再次进入本watcher
        Editable editable = editText.getText();
        // Copied into locals because each delete re-enters this watcher, which overwrites the
        // start and count fields.
        int begin = start;
        int end = start + count;
        // Example with maxBytes 10: "abcdefgh" (8 bytes) plus a pasted "你好" (4 bytes) makes 12
        // bytes. Deleting "好" leaves 10, and the loop stops.
        while (end > begin && editable.toString().getBytes(GBK).length > maxBytes) {
            editable.delete(end - 1, end);
            end--;
        }
        // inner also receives afterTextChanged for each nested deletion, before this outer call.
        inner.afterTextChanged(s);
    }
}
