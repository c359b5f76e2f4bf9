/*
 * Shows a single-button tip dialog from look_phone_tip_dialog_sec with the caller's text, sized
 * through setAreaFixSreen. The button calls SureCallBack.confirm and then closes the dialog.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

public class CustonTipDialogSec extends BaseDialog{
	private TextView accept;
	private TextView tips;
	private View contentView;
	private SureCallBack callBack;
	private Context context;
	public CustonTipDialogSec(Context context, String tipsText,
                              SureCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.look_phone_tip_dialog_sec, null);
		setContentView(contentView);
		// init depends on contentView being set, since it finds sure_btn and tip inside it.
		init(tipsText);
		setAreaFixSreen();
	}

	private void init(String tipsText){
		accept = (TextView) contentView.findViewById(R.id.sure_btn);
		tips = (TextView) contentView.findViewById(R.id.tip);
		tips.setText(tipsText);
		accept.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// sure_btn is the only view wired to this listener, and it is the only in-class path that
		// closes the dialog.
		if(v.getId() ==R.id.sure_btn){
			callBack.confirm();
			dialogClose();
		}
	}

	public interface SureCallBack{
		public void confirm();
	}
}
