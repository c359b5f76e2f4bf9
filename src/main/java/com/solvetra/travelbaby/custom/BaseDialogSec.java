/*
 * Variant of the dialog base that shares the style and the outside-touch rule but makes no
 * title-bar request, sized from DisplayMetrics to 80% of the width and 30% of the height. It sets
 * the window fully opaque and darkens what lies behind it to 0.6.
 */
package com.solvetra.travelbaby.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.utils.LogUtil;

public class BaseDialogSec extends Dialog implements View.OnClickListener {
	public LayoutInflater inflate;

	public BaseDialogSec(Context context) {
		super(context, R.style.baby_dialog);
		// Called from the constructor, so a subclass override runs before that subclass's fields
		// are assigned.
		setAreaFixSreen();
		inflate = LayoutInflater.from(context);
		setCanceledOnTouchOutside(false);
	}
	
	public BaseDialogSec(Context context,int color) {
		super(context, R.style.baby_dialog);
		setAreaFixSreen();
		inflate = LayoutInflater.from(context);
		setCanceledOnTouchOutside(false);
	}

	public void setAreaFixSreen() {
		Window window = getWindow();
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager m = window.getWindowManager();
		m.getDefaultDisplay().getMetrics(dm);
		
		WindowManager.LayoutParams p = getWindow().getAttributes();

		LogUtil.v("heightPixels："+dm.heightPixels);
		// A 1080 by 1920 pixel display gives 576 high and 864 wide, with any fraction truncated by
		// the cast.
		p.height = (int) (dm.heightPixels * 0.3);
		p.width = (int) (dm.widthPixels * 0.8);
		p.alpha = 1.0f; //设置本身透明度
		p.dimAmount = 0.6f; //设置黑暗度
		
		getWindow().setAttributes(p);
	}

	public void dialogShow() {
		show();
	}

	public void dialogClose() {
		dismiss();
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 设置 dialog的大小
	 * @param width
	 * @param height
	 */
	public void setDialogArea(int width, int height){
		
		// Raw pixel sizes that replace the fractions applied in the constructor.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;      		 //宽度
		lp.height = height;     		 //高度	
		window.setAttributes(lp);
	}
}
