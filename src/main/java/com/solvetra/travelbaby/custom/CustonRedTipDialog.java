/*
 * Shows a single-button tip dialog with the caller's text on a 290 by 241 dp area. Pressing the
 * button calls SureCallBack.confirm and then closes the dialog.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.utils.DensityUtil;

public class CustonRedTipDialog extends BaseDialog{
	private TextView accept;
	private TextView tips;
	private View contentView;
	private SureCallBack callBack;
	private Context context;
	
	public CustonRedTipDialog(Context context, String tipsText,
                              SureCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.look_phone_tip_dialog_red, null);
		setContentView(contentView);
		init(tipsText);
		setDialogArea(DensityUtil.dip2px(this.context, 290), DensityUtil.dip2px(this.context, 241));
	}

	/**
	 * contentView must already be inflated, because both views are looked up inside it.
	 */
	private void init(String tipsText){
		accept = (TextView) contentView.findViewById(R.id.sure_btn);
		tips = (TextView) contentView.findViewById(R.id.tip);
		tips.setText(tipsText);
		accept.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only sure_btn has a listener, so other ids fall through untouched. callBack is called
		// without a null check before the dialog closes.
		if(v.getId() ==R.id.sure_btn){
			callBack.confirm();
			dialogClose();
		}
	}

	public interface SureCallBack{
		public void confirm();
	}
}
