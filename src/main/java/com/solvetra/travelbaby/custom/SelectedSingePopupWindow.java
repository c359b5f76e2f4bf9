/*
 * Bottom popup with one wheel over provinceDatas. It opens at a given index and returns the
 * selected entry through ViewHandler.getDada when confirm is tapped. initCitys sets
 * mOkCurrentProviceName from the wheel at start-up, and updateCities resets it after each change
 * the wheel reports, so confirm sends the entry last read from the wheel. The close icon, or a
 * touch released above the wheel area, dismisses the popup without reporting.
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
import com.solvetra.travelbaby.custom.wheelview.OnWheelChangedListener;
import com.solvetra.travelbaby.custom.wheelview.WheelView;

public class SelectedSingePopupWindow extends PopupWindow implements OnWheelChangedListener {
	private Context context;
	private String[] mProvinceDatas;
	/**
	 * 当前省的名称
	 */
	private String mOkCurrentProviceName;
	private View mMenuView;
	private TextView selectBtn;
	private WheelView mViewProvince;
	private ImageView closeWheel;

	public SelectedSingePopupWindow(Context context, ViewHandler viewHandler, String[] provinceDatas, String currentId, int mSelectedNumber) {
		super(context);
		this.mProvinceDatas = provinceDatas;
		this.context = context;
		// currentId is only a starting value; initCitys replaces it straight away with the entry
		// at mSelectedNumber.
		mOkCurrentProviceName = currentId;

		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_single_windows_layout, null);
		selectBtn = (TextView) mMenuView.findViewById(R.id.select_sure);
		mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
		closeWheel = (ImageView) mMenuView.findViewById(R.id.close_wheel);

		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceDatas));
		mViewProvince.setVisibleItems(7);
		// mSelectedNumber should be a valid index into provinceDatas, because the stored name is
		// looked up by the wheel's position.
		initCitys(mSelectedNumber);

		selectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHandler.getDada(mOkCurrentProviceName);
				dismiss();
			}
		});
		closeWheel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView点击时的处理：点在滚轮区域上方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.true_wheel_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release above the wheel block closes the popup. Because true is returned,
					// touches inside the block are consumed here as well.
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mViewProvince.addChangingListener(this);

	}

	public interface ViewHandler {
		void getDada(String provinceName);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province wheel is registered, so each reported change re-reads the selected
		// name.
		if (wheel == mViewProvince) {
			updateCities();
		}
	}

	/**
	 * 根据当前的省，更新当前省的名称
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mOkCurrentProviceName = mProvinceDatas[pCurrent];
	}

	/**
	 * 初始化当前选中的省
	 */
	private void initCitys(int selectedIndex) {
		// The current item is read back from the wheel after being set, so the stored name comes
		// from the same position the wheel reports.
		mViewProvince.setCurrentItem(selectedIndex);
		int pCurrent = mViewProvince.getCurrentItem();
		mOkCurrentProviceName = mProvinceDatas[pCurrent];
	}

}
