/*
 * Shows a fixed-size dialog with a money amount, a close icon and an action button. The close icon
 * only dismisses the dialog. The action button calls SureCallBack.confirm and then dismisses it.
 * The inflater, sizing and closing come from BaseDialog.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.utils.DensityUtil;

/**
 * 发红包弹出框
 */
public class PubilcRedDialogSec extends BaseDialog {
    private Context c;
    private View contentView;
    private SureCallBack callBack;
    private ImageView close;
    private LinearLayout publicRedBtn;
    private TextView money;
    public PubilcRedDialogSec(Context context, String money, SureCallBack callBack) {
        super(context);
        this.c = context;
        this.callBack=callBack;
        // A transparent window background means only the inflated layout's own drawing is visible,
        // not the default dialog frame.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        contentView = inflate.inflate(R.layout.public_red_dialog, null);
        setContentView(contentView);
        init(money);
        // The dialog is fixed at 325×250dp, converted to pixels for this context.
        setDialogArea(DensityUtil.dip2px(context,325), DensityUtil.dip2px(context,250));
    }

    private void init(String moneyText) {
        money = (TextView) contentView.findViewById(R.id.red_money_text);
        close=(ImageView)contentView.findViewById(R.id.close);
        publicRedBtn=(LinearLayout)contentView.findViewById(R.id.public_red_btn);
        money.setText(moneyText);
        close.setOnClickListener(this);
        publicRedBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.close){
            dialogClose();
        }else if(v.getId()==R.id.public_red_btn){
            // callBack is used without a null check, so the constructor must receive a non-null
            // callback whenever the button can be tapped.
            callBack.confirm();
            dialogClose();
        }

    }

    public interface SureCallBack{
        public void confirm();
    }


}
