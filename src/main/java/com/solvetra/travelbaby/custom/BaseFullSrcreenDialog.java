package com.solvetra.travelbaby.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.PickerXmlParser;

/**
 * 全屏对话框基类：和BaseDialog一样统一管理对话框，但窗口铺满屏幕；
 * 也能像BaseXmlActivity一样读取assets里的选项列表。
 */
public class BaseFullSrcreenDialog extends Dialog implements View.OnClickListener {
    public LayoutInflater inflate;
    /** 选项列表，由initProvinceDatas读取 */
    protected String[] mProvinceDatas;
    /** 当前选中的选项，读取后为第一项 */
    protected String mCurrentProviceName;

    public BaseFullSrcreenDialog(Context context) {
        super(context, R.style.baby_dialog);
        // Must come before any content is set, because Android rejects window features requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflate = LayoutInflater.from(context);
        // Touches outside never close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs at the first show, once the subclass has set its content: sizing in the
        // constructor would come before the content, and subclasses size their content root.
        setAreaFixSreen();
    }

    public void setAreaFixSreen() {
        // Both dimensions fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dialogShow() {
        show();
    }

    public void dialogClose() {
        dismiss();
    }

    /**
     * Does nothing; a subclass must override it to react to clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Reads the list in assets/assetXml into mProvinceDatas and selects its first entry.
     */
    public void initProvinceDatas(String assetXml) {
        // A missing or unreadable asset throws IllegalStateException from the parser, and an empty
        // list makes [0] throw.
        mProvinceDatas = PickerXmlParser.parse(getContext(), assetXml).getProvinceDatas();
        mCurrentProviceName = mProvinceDatas[0];
    }
}
