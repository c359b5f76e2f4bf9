package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

/**
 * 可折叠的文字：超过几行时先折叠显示，点"全文"展开，点"收起"折回。
 * Used for the about-me text of the data page; the subclasses only change the line count.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private TextView content;
    private TextView toggle;
    private int maxLines;
    private boolean collapsed = true;
    /** Set by setDesc; the next measure checks whether the new text needs the toggle. */
    private boolean textChanged;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        // Three lines by default.
        this(context, attrs, 3);
    }

    protected CollapsibleTextView(Context context, AttributeSet attrs, int maxLines) {
        super(context, attrs);
        this.maxLines = maxLines;
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_collapsible_text, this);
        content = (TextView) findViewById(R.id.view_collapsible_content);
        toggle = (TextView) findViewById(R.id.view_collapsible_toggle);
        toggle.setOnClickListener(this);
    }

    /**
     * Shows desc in the view passed as target, collapsed. Views in list rows are reused, so each
     * call starts over from the collapsed state.
     */
    public void setDesc(CharSequence desc, CollapsibleTextView target, TextView.BufferType bufferType) {
        // Changes target, not this view, unless this is passed as target.
        target.content.setText(desc, bufferType);
        target.collapsed = true;
        target.textChanged = true;
        target.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // The toggle is clickable only while visible, which is only for text longer than maxLines.
        collapsed = !collapsed;
        toggle.setText(collapsed ? "全文" : "收起");
        content.setMaxLines(collapsed ? maxLines : Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lines are counted only after new text. Toggling and later layouts keep the current
        // state.
        if (textChanged) {
            textChanged = false;
            // Measure the whole text first to count its lines at this width.
            toggle.setVisibility(GONE);
            content.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The text fits in maxLines, so the toggle stays hidden and this full measure stands.
            if (content.getLineCount() <= maxLines) {
                return;
            }
            toggle.setVisibility(VISIBLE);
            toggle.setText("全文");
            // Otherwise collapse the text and measure again with the toggle shown.
            content.setMaxLines(maxLines);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
