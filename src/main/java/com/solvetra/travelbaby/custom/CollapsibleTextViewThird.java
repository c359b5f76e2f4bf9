/*
 * Post text that folds after six lines. Only the line count differs from CollapsibleTextView.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 动态（帖子）正文的可折叠文字，列表和详情页共用。
 */
public class CollapsibleTextViewThird extends CollapsibleTextView {

    public CollapsibleTextViewThird(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }
}
