/*
 * Displays a tip message with accept and cancel buttons. It reports the choice through
 * SureCallBack.confirm or cancel and closes the dialog either way. It uses BaseDialogSec's
 * inflater, and setAreaFixSreen sizes it once the content is set.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

public class RechargeTipDialog extends BaseDialogSec {

    private Context c;
    private View contentView;
    private TextView accept,refuse,tips;
    private SureCallBack callBack;

    public RechargeTipDialog(Context context,String tipsText,SureCallBack callBack) {
        super(context);
        this.c=context;
        this.callBack=callBack;
        // Clearing the window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawableResource(  android.R.color.transparent);
        contentView = inflate.inflate(R.layout.recharge_tip_dialog, null);
        setContentView(contentView);
        init(tipsText);
        setAreaFixSreen();
    }

    private void init(String tipsText) {
        accept = (TextView) contentView.findViewById(R.id.sure_btn);
        refuse = (TextView) contentView.findViewById(R.id.cancel_btn);
        tips=(TextView) contentView.findViewById(R.id.tip);
        tips.setText(tipsText);
        accept.setOnClickListener(this);
        refuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch calls the callback before dialogClose, so the callback runs while the dialog
        // is still open. A null callBack would fail on either button.
        if(v.getId()==R.id.sure_btn) {
            callBack.confirm();
            dialogClose();
        }else if(v.getId()==R.id.cancel_btn){
            callBack.cancel();
            dialogClose();
        }
    }

    public interface SureCallBack{
        public void confirm();
        public void cancel();
    }



}
