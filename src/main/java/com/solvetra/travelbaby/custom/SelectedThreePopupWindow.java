/*
 * Shows a full-width popup with three wheels listing whole numbers as strings. Confirm passes the
 * three selected strings to ViewHandler.getDada and dismisses. The close icon, or a tap above the
 * wheel area, dismisses without the callback.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.conrtroller.ArrayWheelAdapter;
import com.solvetra.travelbaby.custom.wheelview.WheelView;

/**
 * 三围选择：胸围、腰围、臀围三个滚轮，点确定时交给ViewHandler
 */
public class SelectedThreePopupWindow extends PopupWindow {
	private View mMenuView;
	private WheelView mViewBust;
	private WheelView mViewWaist;
	private WheelView mViewHip;
	/**
	 * Both ends are included: 70..120 gives 51 entries.
	 */
	private String[] mBustDatas = range(70, 120);
	private String[] mWaistDatas = range(50, 100);
	private String[] mHipDatas = range(70, 120);

	public SelectedThreePopupWindow(Context context, final ViewHandler viewHandler) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_three_windows_layout, null);
		TextView selectBtn = (TextView) mMenuView.findViewById(R.id.select_sure);
		ImageView closeWheel = (ImageView) mMenuView.findViewById(R.id.close_wheel);
		mViewBust = (WheelView) mMenuView.findViewById(R.id.id_bust);
		mViewWaist = (WheelView) mMenuView.findViewById(R.id.id_waist);
		mViewHip = (WheelView) mMenuView.findViewById(R.id.id_hip);

		mViewBust.setViewAdapter(new ArrayWheelAdapter<String>(context, mBustDatas));
		mViewWaist.setViewAdapter(new ArrayWheelAdapter<String>(context, mWaistDatas));
		mViewHip.setViewAdapter(new ArrayWheelAdapter<String>(context, mHipDatas));
		mViewBust.setVisibleItems(7);
		mViewWaist.setVisibleItems(7);
		mViewHip.setVisibleItems(7);
		// 默认 85/60/88
		mViewBust.setCurrentItem(15);
		mViewWaist.setCurrentItem(10);
		mViewHip.setCurrentItem(18);

		selectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentItem indexes the same arrays the adapters display, so each array and
				// its wheel must stay paired.
				viewHandler.getDada(mBustDatas[mViewBust.getCurrentItem()],
						mWaistDatas[mViewWaist.getCurrentItem()], mHipDatas[mViewHip.getCurrentItem()]);
				dismiss();
			}
		});
		closeWheel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key events such as back.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 点在滚轮区域上方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The wheel container's top relative to the root, read on each touch.
				int height = mMenuView.findViewById(R.id.true_wheel_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Consumes every touch on the root, so the down event is taken and the matching up
				// event arrives.
				return true;
			}
		});
	}

	private static String[] range(int from, int to) {
		// Holds to − from + 1 strings, in ascending order.
		String[] datas = new String[to - from + 1];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = String.valueOf(from + i);
		}
		return datas;
	}

	public interface ViewHandler {
		void getDada(String bust, String waist, String hip);
	}
}
