/*
 * Lists praise and comment messages eight at a time through PraiseAndTalkRequest and opens the
 * related post when one is tapped. initData posts a TalkRed event on the default EventBus and
 * builds the request and adapter. initView sets up the views and fires page 1 once, so this screen
 * does not reload on resume. Scrolling to the end increments pageId and fetches the next page. The
 * callback clears the list and updates the empty view on page 1 and appends on later pages.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.DynamicMessageAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicMessageModel;
import com.solvetra.travelbaby.model.eventbus.TalkRed;
import com.solvetra.travelbaby.network.PraiseAndTalkRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 点赞和评论列表
 */
public class DynamicRedMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageView back;
    private TextView dingAndTalk;//男用户是评论，女用户是点赞和评论
    private ArrayList<DynamicMessageModel> dynamicModels;
    private PraiseAndTalkRequest dynamicList;
    private DynamicMessageAdapter dynamicGirlAdapter;
    private int pageId= 1;
    /**
     * Page size sent as a string with every request.
     */
    private int number= 8;
    /**
     * Empty-state view, shown or hidden only by a page 1 result; empty later pages leave it as it
     * is.
     */
    private TextView emtyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daymic_message_list);
        initData();
        initView();
    }

    private void initData() {
        // Posted once each time the screen is created, before the first request is made.
        EventBus.getDefault().post(new TalkRed());
        dynamicModels = new ArrayList<>();
        dynamicList = new PraiseAndTalkRequest(new PraiseAndTalkRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<DynamicMessageModel> talkMessageModel) {
                // On page 1 the adapter is cleared and the empty view follows the result: a null
                // or empty first page shows it, and any item hides it.
                if(pageId == 1) {
                    dynamicGirlAdapter.clear();
                    if (talkMessageModel != null && talkMessageModel.size() > 0) {
                        emtyLayout.setVisibility(View.GONE);
                    }else{
                        emtyLayout.setVisibility(View.VISIBLE);
                    }

                }
                if(talkMessageModel != null && talkMessageModel.size() > 0){
                    dynamicGirlAdapter.addAll(talkMessageModel);
                }else{
                    // Further loading is turned off here, and setHasMoreData below keeps it
                    // off.
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(DynamicRedMessageActivity.this, "没有更多数据咯~", Toast.LENGTH_SHORT);
                }
                dynamicGirlAdapter.notifyDataSetChanged();
                // A non-empty page keeps scroll loading on; a null or empty page, at any page
                // number, turns it off.
                pullToRefreshListView.setHasMoreData(talkMessageModel != null && talkMessageModel.size() > 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String error) {
                // On failure the indicators close and scroll loading stops; the items already
                // shown stay.
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        });
        dynamicGirlAdapter = new DynamicMessageAdapter(this, dynamicModels);
    }

    private void initView() {

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.str_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        emtyLayout = (TextView) findViewById(R.id.emty_layout);
        dingAndTalk = (TextView) findViewById(R.id.ding_and_talk);
        if(Account.getIsMan()){
            dingAndTalk.setText("评论");
        }else{
            dingAndTalk.setText("点赞和评论");
        }
        back = (ImageView) findViewById(R.id.public_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        listView.setDivider( null );
        listView.setDividerHeight( 0 );
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(dynamicGirlAdapter);

        // Both pull gestures are disabled and only scroll loading is enabled, which leads to
        // onPullUpToRefresh.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setLastUpdatedLabel("");

        // The first request is fired only after the adapter is attached, because its callback
        // clears and fills that adapter and toggles emtyLayout.
        dynamicList.setMapPramas(number + "", pageId + "").fire();
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void fetchUsers(){
        pageId = 1;
        getItemsInfo();
    }


    /**
     * 加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageId moves forward before the fetch, so the request asks for the page after the last
        // one loaded.
        pageId += 1 ;
        getItemsInfo();
    }

    private void getItemsInfo(){
        dynamicList.setMapPramas(number + "", pageId + "").fire();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The logged type is the message's own, while the branch below uses the type of the post
        // inside it, getDynamicModel().getType(), to pick the screen.
        LogUtil.v("查看问题 :"+dynamicModels.get(position).getType());
        if(dynamicModels.get(position).getDynamicModel().getType().equals("3")){
            Intent intent = new Intent(DynamicRedMessageActivity.this,DynamicDetailVideoActivity.class);
            intent.putExtra("did",dynamicModels.get(position).getDid());
            // goUser is always true when a detail screen is opened from here, whatever the
            // message.
            intent.putExtra("goUser",true);
            startActivity(intent);
        }else{
            Intent intent = new Intent(DynamicRedMessageActivity.this,DynamicDetailActivity.class);
            intent.putExtra("did",dynamicModels.get(position).getDid());
            intent.putExtra("goUser",true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // Returning false leaves the long press unconsumed, so it has no effect here.
        return false;
    }
}
