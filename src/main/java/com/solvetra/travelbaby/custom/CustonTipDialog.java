/*
 * Shows a two-button tip dialog built on BaseDialogSec and sized through setAreaFixSreen. Confirm
 * calls SureCallBack.confirm and then closes; cancel only closes. The two constructors differ only
 * in that the second relabels the confirm button.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

public class CustonTipDialog extends BaseDialogSec{

	private TextView accept;
	private TextView refuse;
	private TextView tips;
	private View contentView;
	private SureCallBack callBack;
	private Context context;

	public CustonTipDialog(Context context, String tipsText,
			SureCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.look_phone_tip_dialog, null);
		setContentView(contentView);
		init(tipsText);
		setAreaFixSreen();
	}
	public CustonTipDialog(Context context, String tipsText,String acceptTipsText,
						   SureCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.look_phone_tip_dialog, null);
		setContentView(contentView);
		init(tipsText);
		// This must come after init, because init is what assigns accept; before that the field is
		// null.
		accept.setText(acceptTipsText);
		setAreaFixSreen();
	}
	/**
	 * Both buttons route to this dialog's onClick, which tells them apart by view id.
	 */
	private void init(String tipsText){
		accept = (TextView) contentView.findViewById(R.id.sure_btn);
		refuse = (TextView) contentView.findViewById(R.id.cancel_btn);
		tips = (TextView) contentView.findViewById(R.id.tip);
		tips.setText(tipsText);
		accept.setOnClickListener(this);
		refuse.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() ==R.id.sure_btn){
			callBack.confirm();
			dialogClose();
		}else if(v.getId()==R.id.cancel_btn){
			dialogClose();
		}
	}

	public interface SureCallBack{
		public void confirm();
	}
}
