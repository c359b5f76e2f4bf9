/*
 * Shows a read-only profile passed in as the serializable "personinfo" intent extra. Rows are
 * shown or hidden by Account.getIsMan(), a static account flag rather than any field of the
 * profile. Each field is then written into its view only when TextUtil.notNull accepts it. The
 * back button closes the screen.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CollapsibleTextView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.utils.TextUtil;

public class CheckDataActivity extends BaseActivity {
	private PersonalInfo personalInfo;
	private ImageView back;
	private TextView happy;
	private TextView workText;
	private TextView inCome;
	private TextView specil;
	private TextView feeling;
	private TextView sanwei;
	private TextView uid;
	private TextView wantGo;
	private TextView nickName;
	private TextView age;
	private TextView high;
	private TextView nowPlace;
	private TextView blood;
	private CollapsibleTextView personSig;
	
	private  RelativeLayout workLayout;
	private  RelativeLayout inComeLayout;
	private  View workLine;
	private  View inComeLine;
	
	private RelativeLayout wantGoLayout;
	private RelativeLayout xueXingLayout;
	private RelativeLayout teChangLayout;
	private RelativeLayout sanWeiLayout;
	
	private View teCangLine;
	private View xueXingLine;
	private View sanWeiLine;
	private View wantGoline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_data);
		// initView reads personalInfo without a null check, so the launching intent must carry
		// "personinfo".
		personalInfo=(PersonalInfo) getIntent().getSerializableExtra("personinfo");
		initView();
	}
	
	private void initView(){
		xueXingLayout=(RelativeLayout) findViewById(R.id.xuexing_layout);
		teChangLayout=(RelativeLayout) findViewById(R.id.tecang_layout);
		workLayout=(RelativeLayout) findViewById(R.id.work_layout);
		workLine=findViewById(R.id.work_line);
		workText=(TextView) findViewById(R.id.check_work_text);
		teCangLine=findViewById(R.id.tecang_line);
		xueXingLine=findViewById(R.id.xuexing_line);
		sanWeiLayout=(RelativeLayout) findViewById(R.id.sanwei_layout);
		sanWeiLine=findViewById(R.id.sanwei_line);
		wantGoLayout=(RelativeLayout) findViewById(R.id.want_go_layout);
		wantGoline=findViewById(R.id.want_go_line);
		wantGo=(TextView) findViewById(R.id.check_want_go_text);
		inComeLayout=(RelativeLayout) findViewById(R.id.income_layout);
		inComeLine=findViewById(R.id.income_line);
		inCome=(TextView) findViewById(R.id.check_income_text);
		
		// When the flag is true, income and want-go rows are hidden. Otherwise want-go, blood
		// type, speciality and sanwei rows are hidden, along with each row's line.
		if(Account.getIsMan()){
			inComeLayout.setVisibility(View.GONE);
			inComeLine.setVisibility(View.GONE);
			wantGoLayout.setVisibility(View.GONE);
			wantGoline.setVisibility(View.GONE);
		}else{
			// The want-go row is hidden in both branches, yet its text is still filled in below.
			wantGoLayout.setVisibility(View.GONE);
			wantGoline.setVisibility(View.GONE);
			xueXingLayout.setVisibility(View.GONE);
			xueXingLine.setVisibility(View.GONE);
			teChangLayout.setVisibility(View.GONE);
			teCangLine.setVisibility(View.GONE);
			sanWeiLayout.setVisibility(View.GONE);
			sanWeiLine.setVisibility(View.GONE);
		}
		
		nickName=(TextView)findViewById(R.id.check_nickname_text);
		// Fields that TextUtil.notNull rejects are left untouched, so the view keeps whatever text
		// the layout gives it.
		if(TextUtil.notNull(personalInfo.getNickName())){
			nickName.setText(personalInfo.getNickName());
		}
		
		if(TextUtil.notNull(personalInfo.getWork())){
			workText.setText(personalInfo.getWork());
		}
		
		if(TextUtil.notNull(personalInfo.getIncome())){
			inCome.setText(personalInfo.getIncome());
		}
		
		uid=(TextView) findViewById(R.id.check_uid_text);
		if(TextUtil.notNull(personalInfo.getUid())){	
			uid.setText(personalInfo.getUid());
		}
		
		if(TextUtil.notNull(personalInfo.getWantGo())){
			wantGo.setText(personalInfo.getWantGo());
		}

		personSig=(CollapsibleTextView) findViewById(R.id.check_sig_text);
		// The signature view is always given text: the about-me value, or the placeholder "还未输入"
		// when it is empty.
		if(TextUtil.notNull(personalInfo.getAboutMe())){
			personSig.setDesc(personalInfo.getAboutMe(), personSig, TextView.BufferType.NORMAL);
		}else{
			personSig.setDesc("还未输入", personSig, TextView.BufferType.NORMAL);
		}
		
		age=(TextView) findViewById(R.id.check_age_text);
		if(TextUtil.notNull(personalInfo.getAgeText())){
			// Age, height and blood type get unit suffixes: an age of 25 is shown as "25岁", a
			// height of 170 as "170cm", and blood type "A" as "A型".
			age.setText(personalInfo.getAgeText()+"岁");
		}
		
		high=(TextView) findViewById(R.id.check_high_text);
		if(TextUtil.notNull(personalInfo.getHigh())){
			high.setText(personalInfo.getHigh()+"cm");
		}
		
		nowPlace=(TextView)findViewById(R.id.check_place_text);
		if(TextUtil.notNull(personalInfo.getCity())){
			nowPlace.setText(personalInfo.getCity());
		}
		
		blood=(TextView)findViewById(R.id.check_o_text);
		if(TextUtil.notNull(personalInfo.getBloodType())){
			blood.setText(personalInfo.getBloodType()+"型");
		}
		
		feeling=(TextView) findViewById(R.id.check_feeling_text);
		if(TextUtil.notNull(personalInfo.getAffectiveState())){
			feeling.setText(personalInfo.getAffectiveState());
		}
		
		sanwei=(TextView) findViewById(R.id.check_sanwei_text);
		if(TextUtil.notNull(personalInfo.getSanWei())){
			sanwei.setText(personalInfo.getSanWei());
		}
		
		happy=(TextView) findViewById(R.id.check_happy_text);
		if(TextUtil.notNull(personalInfo.getHappy())){
			happy.setText(personalInfo.getHappy());
		}
		
		specil=(TextView) findViewById(R.id.check_techang_text);
		if(TextUtil.notNull(personalInfo.getSpeciality())){
			specil.setText(personalInfo.getSpeciality());
		}
		
		// The back view is bound last; only its click listener closes the screen.
		back=(ImageView) findViewById(R.id.check_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
