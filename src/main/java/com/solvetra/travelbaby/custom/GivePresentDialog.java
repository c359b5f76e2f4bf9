/*
 * Full-screen dialog for sending a gift with a message: the user picks one of three gifts, types a
 * note of at most 140 characters and sends a JoinTravelRequest carrying tid, the gift's gold
 * price, uid and the note. The constructor builds the views in initView before initData, because
 * initData attaches the adapter to the grid that initView looks up. giveGold is shared state: the
 * grid's click handler sets it, and the send button and the request's success callback read it.
 * The dialog registers on EventBus while open to keep the balance text current, and dismiss
 * unregisters it.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.RechargeActivity;
import com.solvetra.travelbaby.activity.WebRechargeActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.GiftMode;
import com.solvetra.travelbaby.model.eventbus.RefreshGivePresenMoney;
import com.solvetra.travelbaby.network.JoinTravelRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class GivePresentDialog extends BaseFullSrcreenDialog {
	private Context c;
	private View contentView;
	private TextView accept;
	private String tid;
	private JoinTravelRequest joinTravelRequest;
	private ViewHandler viewHandler;
	private String uid;
	private ImageView tiWenBtn;
	private SelectedSingePopupWindow popupWindowSec;
	private InputMethodManager imm;
	/**
	 * Largest message length; the TextWatcher below cuts longer text down to this many characters.
	 */
	private int limitNum = 140;
	private EditText messageEdit;
	private TextView moneyText;
	private ImageView back;
	private TextView chargeBtn;
	private GridView lvListView;
	private GiftAdapter adapter;
	/**
	 * Price of the selected gift; it starts at 58 to match the adapter's default selection at
	 * position 0, and onItemClick overwrites it.
	 */
	private int giveGold = 58;
	private TextView sendBtn;

	/**
	 * viewHandler is told only when the send request succeeds, just before the dialog dismisses
	 * itself.
	 */
	public GivePresentDialog(Context context, String tid, String uid,
							 ViewHandler viewHandler) {
		super(context);
		this.c = context;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.activity_give_gifts, null);
		setContentView(contentView);
		this.tid = tid;
		this.uid = uid;
		this.viewHandler = viewHandler;
		initView();
		initData();
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show so each showing resizes the content view to fill the display.
		setAreaFixSreen();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Matches the register call in initData, so a dismissed dialog stops getting
		// balance-refresh events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void setAreaFixSreen() {
		Window win = this.getWindow();
		WindowManager m = win.getWindowManager();
		Display d = m.getDefaultDisplay();
		// The cast requires the content view's parent to give it FrameLayout params; any other
		// parent type makes this throw ClassCastException.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
		p.width = d.getWidth(); // 宽度设置
		p.height = d.getHeight(); // 高度设置
		contentView.setLayoutParams(p);
	}


	private void initData() {
		imm = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		EventBus.getDefault().register(this);
		// On success the local balance is lowered by the currently selected gift's price to mirror
		// the charge, then the dialog closes; on failure only a toast is shown and the dialog
		// stays open for another try.
		joinTravelRequest = new JoinTravelRequest(
				new JoinTravelRequest.ViewHandler() {
					@Override
					public void getCodeSuccess() {
						viewHandler.joinSucess();
						Account.setGoldNum(Account.getGoldNum()-giveGold);
						dismiss();
					}

					@Override
					public void getCodeFailed(String errorMessage) {
						ToastUtil.show(c, errorMessage, Toast.LENGTH_SHORT);
					}
				});

		adapter = new GiftAdapter();
		// The adapter is both data source and click listener, so tapping a cell updates its
		// selection and giveGold in one place.
		lvListView.setOnItemClickListener(adapter);
		lvListView.setAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * EventBus calls this on the main thread for each posted RefreshGivePresenMoney and rereads
	 * the balance from Account, so a top-up made elsewhere shows here.
	 */
	public void onEventMainThread(RefreshGivePresenMoney refreshGivePresenMoney) {
		moneyText.setText("账户余额: "+ Account.getGoldNum() + "金币");
	}
	private void initView() {
		// accept and sendBtn both refer to question_send_btn; its clicks go to this dialog's
		// onClick.
		accept = (TextView) contentView.findViewById(R.id.question_send_btn);
		accept.setOnClickListener(this);
		tiWenBtn = (ImageView) contentView.findViewById(R.id.ti_wen_btn);
		lvListView = (GridView) findViewById(R.id.lv_listview);
		chargeBtn = (TextView) findViewById(R.id.charge_btn);
		sendBtn = (TextView) findViewById(R.id.question_send_btn);
		moneyText = (TextView) findViewById(R.id.question_money);
		back = (ImageView) findViewById(R.id.happy_back);
		messageEdit = (EditText) findViewById(R.id.happy_edit);

		moneyText.setText("账户余额: "+Account.getGoldNum()+"金币");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogClose();
			}
		});
		
		chargeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				c.startActivity(new Intent(c, RechargeActivity.class));
			}
		});
		
		// Hides the keyboard first so it does not cover the popup; the chosen entry replaces the
		// whole message text rather than being appended.
		tiWenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(), 0);
				}
				initProvinceDatas("ask_content.xml");
			 popupWindowSec = new SelectedSingePopupWindow(
							c, new SelectedSingePopupWindow.ViewHandler() {
						@Override
						public void getDada(
								String mCurrentProviceName) {
							messageEdit.setText(mCurrentProviceName);
						}
					}, mProvinceDatas, mCurrentProviceName, 0);
			 popupWindowSec.showAtLocation(contentView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		messageEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// Pasting text that reaches 150 characters keeps only the first 140 and moves a cursor
			// at 150 back to 140; the nested setText fires this method again, but the length is
			// then 140, so there is no further recursion.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Editable editable = messageEdit.getText();
				int len = editable.length();
				if (len > limitNum) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, limitNum);
					messageEdit.setText(newStr);
					editable = messageEdit.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		lvListView.setSelector(R.drawable.hide_listview_yellow_selector);
	}

	/**
	 * Sending needs a non-empty message and a balance at least the gift price; for example, a
	 * balance of 100 sends a 58 rose but not a 158 shoe.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.question_send_btn:
				if(!TextUtil.notNull(messageEdit.getText().toString())){
					ToastUtil.show(c, "内容不能为空哦", Toast.LENGTH_SHORT);
					return;
				}
				LogUtil.v("Account.getGoldNum():"+Account.getGoldNum()+":"+giveGold);
				if (Account.getGoldNum()>=giveGold){
					LogUtil.v("报名:"+tid+":"+giveGold+":"+uid);
					joinTravelRequest.setMapPramas(tid, giveGold+"",
							uid, messageEdit.getText()
									.toString()).fire();
				} else {
					// When the balance is short, a stored level of "1" offers a top-up through
					// RechargeActivity and any other level offers membership through
					// WebRechargeActivity; if no level is stored, the exception is caught and no
					// dialog is shown.
					try {
						if (new TrayAppPreferences(c).getString("level").equals("1")) {
							CustonTipDialog dialog = new CustonTipDialog(c,
									"您当前余额不足，请先充值。", "去充值",
									new CustonTipDialog.SureCallBack() {
										@Override
										public void confirm() {
											c.startActivity(new Intent(c, RechargeActivity.class));
										}
									});
							dialog.dialogShow();
						} else {
							CustonTipDialog dialog = new CustonTipDialog(c,
									"您需要充值成为正式会员才可报名赴约", "成为会员",
									new CustonTipDialog.SureCallBack() {
										@Override
										public void confirm() {
											c.startActivity(new Intent(c, WebRechargeActivity.class));
										}
									});
							dialog.dialogShow();

						}
					} catch (ItemNotFoundException e) {
						e.printStackTrace();
					}

				}
				break;
		}
	}

	public interface ViewHandler {
		void joinSucess();
	}

	/**
	 * Fixed list of three gifts with single selection; selectPosition marks the highlighted cell.
	 */
	private class GiftAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		private ArrayList<GiftMode> list = new ArrayList<GiftMode>();

		private int selectPosition;

		public GiftAdapter() {
			list.add(new GiftMode(58,"玫瑰花",R.drawable.liwu_hua));
			list.add(new GiftMode(158,"水晶鞋",R.drawable.liwu_xie));
			list.add(new GiftMode(258,"法拉利",R.drawable.liwu_paoche));
			selectPosition = 0;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GiftMode getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item has id 0; onItemClick works from position and ignores the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(c).inflate(
						R.layout.gifts_gridview_item, null, false);
				viewHolder = new ViewHolder();
				viewHolder.rechageBg = (RelativeLayout) convertView
						.findViewById(R.id.rechage_bg);
				viewHolder.goldText = (TextView) convertView
						.findViewById(R.id.gold_num_text);
				viewHolder.giftIcon = (ImageView) convertView.findViewById(R.id.gift_icon);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.gift_name);
				viewHolder.selectIcon = (ImageView) convertView
						.findViewById(R.id.xuanze_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final GiftMode item = getItem(position);
			viewHolder.goldText.setText(item.getMoney()+"金币");
			viewHolder.name.setText(item.getName());
			Glide.with(c).load(item.getIconId()).into(viewHolder.giftIcon);
			// Cells are recycled, so both branches must set the background and the icon
			// visibility, or a reused cell would keep an old highlight.
			if (position == selectPosition) {
				viewHolder.rechageBg.setBackground(c.getResources()
						.getDrawable(R.drawable.gift_bg));
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectIcon.setVisibility(View.INVISIBLE);
				viewHolder.rechageBg.setBackground(null);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			selectPosition = position;
			GiftMode item = getItem(selectPosition);
			giveGold = item.getMoney();
			// Invalidating redraws every cell, which clears the previous highlight and draws the
			// new one.
			notifyDataSetInvalidated();
		}

		private class ViewHolder {
			RelativeLayout rechageBg;
			TextView goldText;
			ImageView giftIcon;
			TextView name;
			ImageView selectIcon;
		}
	}
}
