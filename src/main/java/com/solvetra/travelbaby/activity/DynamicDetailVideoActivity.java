/*
 * Shows one posted video entry with its author, text, praise list and comment thread, and lets the
 * viewer praise, comment, reply or delete it. onCreate runs initData, which registers with
 * EventBus and builds the network requests with their callbacks, then initView, which binds the
 * header and input views and fires the first detail load. Each successful GetDynamicDetailRequest
 * refills the header views, rebinds click handlers to the fresh model, and refills the
 * praiseModels and replyModels lists that the two adapters were built over. Comment, praise and
 * unpraise successes and a ManPersonFresh event all fire that same load again, so the screen is
 * rebuilt from server data after each change.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.CommentAdapter;
import com.solvetra.travelbaby.conrtroller.HeadGridAdapter;
import com.solvetra.travelbaby.custom.CollapsibleTextViewThird;
import com.solvetra.travelbaby.custom.ExpandGridView;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicDetailModel;
import com.solvetra.travelbaby.model.PraiseModel;
import com.solvetra.travelbaby.model.ReplyModel;
import com.solvetra.travelbaby.model.eventbus.ManPersonFresh;
import com.solvetra.travelbaby.model.eventbus.ReplyEventModel;
import com.solvetra.travelbaby.network.DeleteDynamicRequest;
import com.solvetra.travelbaby.network.GetDynamicDetailRequest;
import com.solvetra.travelbaby.network.PraiseRequest;
import com.solvetra.travelbaby.network.PublicCommentRequest;
import com.solvetra.travelbaby.network.UnPraiseRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Both list listeners are registered on listView in initView; a tap does nothing and a long press
 * returns false, so the press is not consumed.
 */
public class DynamicDetailVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    private ListView listView;
    private View headView;
    private EditText editText;
    private TextView publicBtn;
    private ImageView back;
    /**
     * Entry id read from the Intent extra "did"; it is sent with the detail and comment requests
     * and handed to CommentAdapter.
     */
    private String did;
    private RoundedImageView headImageView;
    private HeadGridAdapter headGridAdapter;
    private ArrayList<PraiseModel> praiseModels;
    private ArrayList<ReplyModel> replyModels;
    private CommentAdapter commentAdapter;
    private ProgressWheel progressWheel;
    private InputMethodManager imm;
    /**
     * Null means a plain comment rather than a reply; every successful detail load sets it back to
     * null.
     */
    private String toUid = null;
    private TextView piblicBtn;
    private TextView positionText,dynamicTime,dynamicName,dynamicDeleteBtn;
    /**
     * Maximum characters the comment box keeps; the toast in the text watcher states the same
     * 1000, so the two must change together.
     */
    private int limitNum = 1000;
    private DeleteDynamicRequest deleteDynamicRequest;
    private CollapsibleTextViewThird dynamicContent;
    private PublicCommentRequest publicCommentRequest;
    private ImageView checkNormal,checkPress;
    private TextView talkNum,dingNum,dingNumSec,replyNumSec;
    private RelativeLayout videoBtn,dingCheck;
    private ImageView videoImage;
    private GetDynamicDetailRequest getDynamicDetailRequest;
    private ExpandGridView headGrid;

    /**
     * Read from the "goUser" extra, default false; only when true does tapping the publisher's
     * avatar open their personal page.
     */
    private Boolean goUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_activity);

        // initData must run first: initView ends by firing getDynamicDetailRequest, which initData
        // creates, while the callbacks built in initData only touch the views from initView later,
        // when responses arrive.
        initData();
        initView();
    }

    private void initData(){
        goUser = getIntent().getBooleanExtra("goUser",false);
        // Paired with unregister in onDestroy; EventBus delivers to the onEventMainThread methods
        // below on the main thread.
        EventBus.getDefault().register(this);

        did = getIntent().getStringExtra("did");
        praiseModels = new ArrayList<>();
        replyModels = new ArrayList<>();
        // The progress wheel is in the activity layout, not the list header, so it can be found
        // here before initView runs.
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        deleteDynamicRequest = new DeleteDynamicRequest(new DeleteDynamicRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // The entry no longer exists, so the screen closes; the spinner was started by the
                // delete button's click handler.
                progressWheel.stopSpinning();
                    finish();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(DynamicDetailVideoActivity.this,errorMessage,Toast.LENGTH_SHORT);
                progressWheel.stopSpinning();
            }
        });
        publicCommentRequest =new PublicCommentRequest(new PublicCommentRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // After a comment is sent, the keyboard is hidden, the box cleared and the detail
                // reloaded, so the new comment and the updated counts come from the server.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                listView.setSelection(listView.getBottom());
                ToastUtil.show(DynamicDetailVideoActivity.this,"评论成功",Toast.LENGTH_SHORT);

                editText.setText("");
                getDynamicDetailRequest.setMapPramas(did).fire();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(DynamicDetailVideoActivity.this,errorMessage,Toast.LENGTH_SHORT);

            }
        });

        // Listeners set inside this callback capture the model of this response, so each reload
        // replaces them with ones bound to the latest data.
        getDynamicDetailRequest = new GetDynamicDetailRequest(new GetDynamicDetailRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(final DynamicDetailModel dynamicDetailModel) {
                // An owner comments openly. Anyone else gets a hint saying the comment is private.
                // A later ReplyEventModel overrides this hint and the reply target until the next
                // load resets both.
                toUid = null;
                // Compares the publisher's uid with the logged-in account; the same comparison
                // decides below whether the delete button shows.
                if (dynamicDetailModel.getPublicUid().equals(Account.getId())) {
                    editText.setHint("评论");
                } else {
                    editText.setHint("私密评论，仅您和她可见");
                }
                if (TextUtil.notNull(dynamicDetailModel.getPublicHeadUrl())) {
                    Glide.with(DynamicDetailVideoActivity.this)
                            .load(dynamicDetailModel.getPublicHeadUrl())
                            .into(headImageView);
                }

                // Only set when goUser is true; on a reload setOnClickListener replaces the
                // earlier listener rather than adding a second one.
                if (goUser) {
                    headImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DynamicDetailVideoActivity.this, GirlPersonalActivity.class);
                            intent.putExtra("uid", dynamicDetailModel.getPublicUid());
                            startActivity(intent);
                        }
                    });
                }

                if (Account.getId().equals(dynamicDetailModel.getPublicUid())){
                    dynamicDeleteBtn.setVisibility(View.VISIBLE);
                }else {
                    dynamicDeleteBtn.setVisibility(View.GONE);
                }

                if (TextUtil.notNull(dynamicDetailModel.getPosition())) {
                    positionText.setText(dynamicDetailModel.getPosition());
                }
                dynamicName.setText(dynamicDetailModel.getPublicNickName());
                dynamicTime.setText(dynamicDetailModel.getCreatedTime());
                dynamicContent.setDesc(dynamicDetailModel.getContent(),dynamicContent, TextView.BufferType.NORMAL);

                // Counts arrive as strings and are shown as they are; the two summary labels wrap
                // them in fixed text.
                talkNum.setText(dynamicDetailModel.getReplyCount());
                dingNumSec.setText("共"+dynamicDetailModel.getPraiseCount()+"个赞");
                replyNumSec.setText("共" + dynamicDetailModel.getReplyCount() + "条评论");
                dynamicDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressWheel.spin();
                        deleteDynamicRequest.setMapPramas(dynamicDetailModel.getDid()).fire();
                    }
                });

                // getPraise tells whether this viewer has already praised; exactly one of the two
                // icons is visible, and the praise tap handler reads that to choose between
                // praising and unpraising.
                if (dynamicDetailModel.getPraise()){
                    checkNormal.setVisibility(View.GONE);
                    checkPress.setVisibility(View.VISIBLE);
                }else {
                    checkNormal.setVisibility(View.VISIBLE);
                    checkPress.setVisibility(View.GONE);
                }

                if (TextUtil.notNull(dynamicDetailModel.getPicVieo())){
                    Glide.with(DynamicDetailVideoActivity.this)
                            .load(dynamicDetailModel.getPicVieo())
                            .into(videoImage);
                }
                // The thumbnail is loaded only when getPicVieo is non-empty, but the tap always
                // opens the player with the model's video url.
                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(DynamicDetailVideoActivity.this,VideoPlaerActivity.class);
                        intent.putExtra("videoUrl",dynamicDetailModel.getUrl());
                        startActivity(intent);
                    }
                });

                dingNum.setText(dynamicDetailModel.getPraiseCount());

                dingCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shown count changes at once, before the server answers, and is
                        // computed from the model's count, which parseInt needs as a decimal
                        // integer. Example: count "5" and not praised, a tap shows 6 and sends
                        // PraiseRequest; already praised, it shows 4 and sends UnPraiseRequest. A
                        // success reloads the detail so the server's values replace the local
                        // ones.
                        int praiseCount = Integer.parseInt(dynamicDetailModel.getPraiseCount());
                        if(checkNormal.getVisibility() == View.VISIBLE) {
                            dingNum.setText((praiseCount+1)+"");
                            checkNormal.setVisibility(View.GONE);
                            checkPress.setVisibility(View.VISIBLE);
                            new PraiseRequest(new PraiseRequest.ViewHandler() {
                                @Override
                                public void getCodeSuccess() {
                                    getDynamicDetailRequest.setMapPramas(did).fire();
                                }

                                @Override
                                public void getCodeFailed(String errorMessage) {

                                }
                            }).setMapPramas(dynamicDetailModel.getDid()).fire();
                        } else {
                            dingNum.setText((praiseCount-1)+"");
                            checkNormal.setVisibility(View.VISIBLE);
                            checkPress.setVisibility(View.GONE);
                            new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                @Override
                                public void getCodeSuccess() {
                                    getDynamicDetailRequest.setMapPramas(did).fire();
                                }

                                @Override
                                public void getCodeFailed(String errorMessage) {

                                }
                            }).setMapPramas(dynamicDetailModel.getDid()).fire();
                        }
                    }
                });


                // The adapter is cleared before the fresh praisers are appended to praiseModels,
                // the list HeadGridAdapter was built over; notifyDataSetChanged then redraws the
                // grid. A null praise list adds nothing.
                headGridAdapter.clear();
                if (dynamicDetailModel.getPraiseModels()!=null){
                    praiseModels.addAll(dynamicDetailModel.getPraiseModels());
                }
                headGridAdapter.notifyDataSetChanged();

                // Same pattern as the praise grid: clear, append the fresh replies to replyModels,
                // which CommentAdapter holds, then notify.
                commentAdapter.clear();

                if (dynamicDetailModel.getReplyModels()!=null){
                    LogUtil.v("replyModels:"+dynamicDetailModel.getReplyModels().size());
                    replyModels.addAll(dynamicDetailModel.getReplyModels());
                    LogUtil.v("replyModels:"+replyModels.size());
                }

                commentAdapter.notifyDataSetChanged();

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(DynamicDetailVideoActivity.this,errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.commet_listView);
        // Inflated with the list as parent but not attached, so its layout params suit the
        // ListView; it is attached as a header further down.
        headView = LayoutInflater.from(this).inflate(R.layout.dynamic_detail_video_header, listView, false);
        positionText = (TextView) headView.findViewById(R.id.dynamic_position);
        dynamicTime = (TextView) headView.findViewById(R.id.dynamic_time);
        dynamicName = (TextView) headView.findViewById(R.id.dynamic_name);
        editText = (EditText) findViewById(R.id.edit_comment);
        publicBtn = (TextView) findViewById(R.id.public_comment_btn);
        dynamicContent = (CollapsibleTextViewThird)headView.findViewById(R.id.dynamic_content);
        dynamicDeleteBtn = (TextView)headView.findViewById(R.id.dynamic_delete_btn);
        headImageView = (RoundedImageView) headView.findViewById(R.id.riv_avatar);
        checkNormal = (ImageView)headView.findViewById(R.id.ding_check_normal);
        checkPress = (ImageView)headView.findViewById(R.id.ding_check_press);
        dingNum = (TextView)headView.findViewById(R.id.ding_num);
        videoBtn = (RelativeLayout)headView.findViewById(R.id.video_btn);
        videoImage = (ImageView)headView.findViewById(R.id.video_image);
        talkNum = (TextView) headView.findViewById(R.id.talk_num);
        dingNumSec =(TextView) headView.findViewById(R.id.dingNumSec);
        headGrid = (ExpandGridView) headView.findViewById(R.id.head_grid);
        dingCheck = (RelativeLayout) headView.findViewById(R.id.ding_check);

        headGrid.setSelector(R.drawable.hide_listview_yellow_selector);

        headGridAdapter = new HeadGridAdapter(this,praiseModels);
        headGrid.setAdapter(headGridAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the text from editText itself; it is the same content as s.
                Editable editable = editText.getText();
                int len = editable.length();

                // Example: pasting until the box holds 1005 characters with the cursor at 1005
                // keeps the first 1000 and moves the cursor to 1000. setText re-enters this
                // watcher, but the new length equals limitNum, so the check stops there.
                if (len > limitNum) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, limitNum);
                    editText.setText(newStr);
                    editable = editText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    ToastUtil.show(DynamicDetailVideoActivity.this, "评论最多1000字哦", Toast.LENGTH_SHORT);
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        headGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Male accounts and the praiser themselves get no action; otherwise
                // OldManPersonalActivity opens for that praiser, with position used directly as an
                // index into praiseModels.
                if (Account.getIsMan()||Account.getId().equals(praiseModels.get(position).getUid())) {

                }else{
                    Intent intent = new Intent(DynamicDetailVideoActivity.this, OldManPersonalActivity.class);
                    intent.putExtra("uid", praiseModels.get(position).getUid());
                    startActivity(intent);
                }
            }
        });

        // Bound before the first detail load fires at the end of this method, so the success
        // callback finds the view set.
        replyNumSec = (TextView)headView.findViewById(R.id.replyNumSec);

        back = (ImageView)findViewById(R.id.dynamic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty comment is sent. toUid is null until a ReplyEventModel picks a
                // reply target, and it keeps that target until the next detail load clears it.
                if(TextUtil.notNull(editText.getText().toString())){
                    publicCommentRequest.setMapPramas(did,editText.getText().toString(),toUid).fire();
                }else {
                    ToastUtil.show(DynamicDetailVideoActivity.this,"评论不能为空！",Toast.LENGTH_SHORT);
                }
            }
        });

        // Removes dividers and the scroll bar so comment rows and the header run together.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set; positions passed to this activity's list
        // listeners count the header as row 0.
        listView.addHeaderView(headView);
        // CommentAdapter receives the same replyModels list that each detail load refills in
        // place.
        commentAdapter = new CommentAdapter(this,replyModels,did);
        listView.setAdapter(commentAdapter);

        // First load of the entry; it runs last so every view the success callback writes to is
        // already bound.
        getDynamicDetailRequest.setMapPramas(did).fire();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A ReplyEventModel posted on the bus switches the box to a reply: the hint shows "回复" plus
     * the name, and the stored uid goes with the next sent comment.
     */
    public void onEventMainThread(ReplyEventModel replyEventModel){
        toUid = replyEventModel.getUid();
        editText.setHint("回复"+replyEventModel.getReplyName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling event methods on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * A ManPersonFresh event carries nothing used here; it only reloads the current entry so its
     * header and lists are refreshed.
     */
    public void onEventMainThread(ManPersonFresh event){
        getDynamicDetailRequest.setMapPramas(did).fire();
    }
}
