/*
 * Bottom popup with two linked wheels for choosing a province and then one of its cities. Tapping
 * confirm returns both names through ViewHandler.getDada. The province wheel lists provinceDatas,
 * and the city wheel is rebuilt from mCitisDatasMap whenever the province changes.
 * mOkCurrentProviceName and mOkCurrentCityName are kept in step with the wheels by updateCities
 * and updateAreas. The close icon, or a touch released above the wheel area, dismisses the popup
 * without reporting.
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
import com.solvetra.travelbaby.utils.LogUtil;

import java.util.Map;

public class SelectedPopupWindow extends PopupWindow implements OnWheelChangedListener {
	private Context context;
	private String[] mProvinceDatas;
	/**
	 * Maps each province name to its cities. Keys must equal entries of mProvinceDatas exactly, or
	 * that province shows a single blank city.
	 */
	private Map<String, String[]> mCitisDatasMap;
	/**
	 * 当前省的名称
	 */
	private String mOkCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	private String mOkCurrentCityName;
	private View mMenuView;
	private TextView selectBtn;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private ImageView closeWheel;

	public SelectedPopupWindow(Context context, ViewHandler viewHandler, String[] provinceDatas, String provinceName, Map<String, String[]> citiesDatasMap, String cityName) {
		super(context);
		this.mProvinceDatas = provinceDatas;
		this.context = context;
		// These starting names are overwritten at once by updateCities and updateAreas below,
		// which read the names from the wheels' current items.
		mOkCurrentProviceName = provinceName;
		mOkCurrentCityName = cityName;
		mCitisDatasMap = citiesDatasMap;
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_windows_layout, null);
		selectBtn = (TextView) mMenuView.findViewById(R.id.select_sure);
		mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
		mViewCity = (WheelView) mMenuView.findViewById(R.id.id_city);
		closeWheel = (ImageView) mMenuView.findViewById(R.id.close_wheel);

		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// updateCities must run first, because it sets mOkCurrentProviceName, which updateAreas
		// uses to look up the city list.
		updateCities();
		updateAreas();
		selectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewHandler.getDada(mOkCurrentProviceName, mOkCurrentCityName);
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
					// getY is relative to mMenuView, the same coordinates as the wheel block's
					// getTop. Returning true consumes every touch on the root view.
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mViewProvince.addChangingListener(this);

		// 添加change事件
		mViewCity.addChangingListener(this);

	}

	public interface ViewHandler {
		void getDada(String provinceName,String cityName);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the city wheel, reset to index 0, before re-reading the city.
		// A city change only re-reads the city name.
		if (wheel == mViewProvince) {
			updateCities();
			updateAreas();
		} else if (wheel == mViewCity) {

			updateAreas();

		}
	}

	/**
	 * 根据当前选中的市，更新当前市的名称
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mOkCurrentProviceName);
		// A province with no city array gets an empty city name instead of an index lookup.
		if (cities == null) {
			mOkCurrentCityName = "";
			return;
		}
		LogUtil.v("检查滚动2:mOkCurrentProviceName:"+mOkCurrentProviceName+"mCitisDatasMap.get(mOkCurrentProviceName):"+cities.length);
		// For example, if the province maps to {A, B} and the city wheel is at 1, the city name
		// becomes B.
		mOkCurrentCityName = cities[pCurrent];
		LogUtil.v("检查滚动pCurrent:"+pCurrent+"mOkCurrentCityName"+mOkCurrentCityName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mOkCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mOkCurrentProviceName);
		if(cities==null){
			 // A one-entry blank list keeps the city wheel non-empty, so setCurrentItem(0) below
			 // stays in range.
			 cities =  new String[]{ "" };
		}
		mViewCity
				.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		mViewCity.setCurrentItem(0);
	}

}
