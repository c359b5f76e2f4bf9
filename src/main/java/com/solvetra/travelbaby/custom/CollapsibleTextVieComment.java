/*
 * Comment text that folds after four lines, passing 4 to the protected constructor.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评论列表里的可折叠文字。
 */
public class CollapsibleTextVieComment extends CollapsibleTextView {

    public CollapsibleTextVieComment(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }
}
