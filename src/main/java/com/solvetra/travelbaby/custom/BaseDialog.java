/*
 * Base dialog with the baby_dialog style and no title bar, sized to a fraction of the display and
 * kept open on outside touches; subclasses inflate content with the shared inflater and override
 * onClick.
 */
package com.solvetra.travelbaby.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvetra.travelbaby.R;

/**
 * 对话框基类 统一管理对话框
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
	public LayoutInflater inflate;

	public BaseDialog(Context context) {
		super(context, R.style.baby_dialog);
		// requestWindowFeature has to run before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the constructor calls this, a subclass override runs before that subclass's own
		// fields are assigned.
		setAreaFixSreen();
		inflate = LayoutInflater.from(context);
		setCanceledOnTouchOutside(false);
	}
	
	public BaseDialog(Context context,int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setAreaFixSreen();
		inflate = LayoutInflater.from(context);
		setCanceledOnTouchOutside(false);
	}

	public void setAreaFixSreen() {
		Window window = getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();

		// A 1080 by 1920 display gives 864 wide and 691 high, since 1920 times 0.36 is 691.2 and
		// the cast truncates it.
		p.height = (int) (d.getHeight() * 0.36);
		p.width = (int) (d.getWidth() * 0.8);

		window.setAttributes(p);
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
		
		// Width and height are raw pixels and replace the fractions applied at construction.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;      		 //宽度
		lp.height = height;     		 //高度	
		window.setAttributes(lp);
	}
}
