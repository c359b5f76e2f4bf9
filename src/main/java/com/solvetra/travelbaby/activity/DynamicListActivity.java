/*
 * Shows a paged list of dynamic posts, five at a time, through GetDynamicListRequest in one of
 * three modes picked from intent extras: all posts when "dongtai" is set, one user's posts when
 * personDynamicList is set with a uid, or otherwise the posts of the account from Account.getId().
 * onResume fires page 1, and scrolling to the end calls onPullUpToRefresh for the next page. The
 * request callback clears the adapter for page 1 and appends for later pages. Tapping an item
 * opens a video or plain detail screen by its type. A long press outside personal mode offers
 * deletion, and a successful delete reloads from page 1.
 */
package com.solvetra.travelbaby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.DynamicGirlAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.network.DeleteDynamicRequest;
import com.solvetra.travelbaby.network.GetDynamicListRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class DynamicListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageView back;
    /**
     * Set from the "dongtai" extra; when true, requests send a null user id, and this mode takes
     * precedence over personDynamicList.
     */
    private Boolean discoveryTag=false;

    private ArrayList<DynamicModel> dynamicModels;
    private GetDynamicListRequest dynamicList;
    private DynamicGirlAdapter dynamicGirlAdapter;
    /**
     * 1-based page index shared by every request: page 1 means replace the list, and any higher
     * page means append. Example: after the first load, two scroll loads request pages 2 and 3,
     * five items each.
     */
    private int pageId= 1;
    private int number= 5;
    /**
     * Read from the "goUser" extra and passed unchanged to the adapter and to each detail screen
     * opened from here.
     */
    private Boolean goUser = false;

    private Boolean personDynamicList = false;
    private String uid;
    private DeleteDynamicRequest deleteDynamicRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daymic_list);
        // initData must run before initView because it creates the adapter that initView attaches.
        // The request callbacks use pullToRefreshListView from initView, which is already assigned
        // because the first request only fires in onResume.
        initData();
        initView();
    }

    private void initData() {
        personDynamicList = getIntent().getBooleanExtra("personDynamicList",false);
        uid = getIntent().getStringExtra("uid");

        goUser = getIntent().getBooleanExtra("goUser",false);
        discoveryTag = getIntent().getBooleanExtra("dongtai",false);
        // A successful delete goes through fetchUsers, which resets to page 1 and reloads, so the
        // list callback clears the adapter and the removed post drops out; a failure only shows
        // the server message.
        deleteDynamicRequest = new DeleteDynamicRequest(new DeleteDynamicRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                fetchUsers();
            }

            @Override
            public void getCodeFailed(String s) {
                ToastUtil.show(DynamicListActivity.this, s, Toast.LENGTH_SHORT);
            }
        });

        dynamicModels = new ArrayList<>();
        dynamicList = new GetDynamicListRequest(new GetDynamicListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<DynamicModel> dynamicModels, String info) {
                // Only a first-page result replaces the list; later pages are appended to what is
                // already shown.
                if(pageId == 1) {
                    dynamicGirlAdapter.clear();
                }
                if(dynamicModels != null && dynamicModels.size() > 0){
                    dynamicGirlAdapter.addAll(dynamicModels);
                }else{
                    // An empty or null page turns off further loading, and the setHasMoreData
                    // call a few lines below keeps it off.
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(DynamicListActivity.this, "没有更多数据咯~", Toast.LENGTH_SHORT);
                }
                dynamicGirlAdapter.notifyDataSetChanged();
                // Any non-empty page keeps scroll loading on, even one shorter than five items;
                // only an empty or null page turns it off.
                pullToRefreshListView.setHasMoreData(dynamicModels != null && dynamicModels.size() > 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String error) {
                // On failure both refresh indicators are closed and scroll loading is turned off,
                // leaving the shown items as they were.
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        });
        dynamicGirlAdapter = new DynamicGirlAdapter(this, dynamicModels,goUser);
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.str_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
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

        pullToRefreshListView.setLastUpdatedLabel("");
        // Manual pull gestures in both directions are disabled, and scroll loading is the only
        // loading mode enabled; that mode reaches onPullUpToRefresh through the listener set
        // below.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);

        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads are paused during a fling and resumed once scrolling goes idle; a
                // touch scroll changes neither, so requests stay as the last fling or idle left
                // them.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        Glide.with(DynamicListActivity.this).pauseRequests();
                        break;
                    case SCROLL_STATE_IDLE:
                        Glide.with(DynamicListActivity.this).resumeRequests();
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (discoveryTag) {
            // This runs on every resume, including a return from a detail screen, and reloads
            // from page 1. The branch order matches getItemsInfo: "dongtai"
            // wins over personDynamicList.
            pageId = 1;
            dynamicList.setMapPramas(null, number + "", pageId + "", null).fire();
        }else if(personDynamicList){
            pageId = 1;
            dynamicList.setMapPramas(uid, number + "", pageId + "", null).fire();
        }else{
            pageId = 1;
            dynamicList.setMapPramas(Account.getId(), number + "", pageId + "", null).fire();
        }

    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Reloads from page 1; the delete callback calls it so the list is rebuilt without the removed
     * post.
     */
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
        // The page is advanced before fetching, so the value sent is the next page; getItemsInfo
        // picks the mode with the same branch order as onResume.
        pageId += 1 ;
        getItemsInfo();
    }

    private void getItemsInfo(){
        if (discoveryTag) {
            dynamicList.setMapPramas(null, number + "", pageId + "", null).fire();
        }else if(personDynamicList){
            dynamicList.setMapPramas(uid, number + "", pageId + "", null).fire();
        }else{
            dynamicList.setMapPramas(Account.getId(), number + "", pageId + "", null).fire();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type "3" opens the video detail screen and any other type the plain one; both receive
        // the post's did. The position indexes dynamicModels, the list handed to the adapter at
        // construction.
        if(dynamicModels.get(position).getType().equals("3")){
            Intent intent = new Intent(DynamicListActivity.this,DynamicDetailVideoActivity.class);
            intent.putExtra("did",dynamicModels.get(position).getDid());
            intent.putExtra("goUser",goUser);
            startActivity(intent);
        }else{
            Intent intent = new Intent(DynamicListActivity.this,DynamicDetailActivity.class);
            intent.putExtra("did",dynamicModels.get(position).getDid());
            intent.putExtra("goUser",goUser);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Deleting is offered only outside personal-list mode. The dialog has a single entry, and
        // choosing it fires the delete request with the did of the post at that position.
        if(!personDynamicList) {
            AlertDialog.Builder b = new AlertDialog.Builder(DynamicListActivity.this);
            b.setCancelable(true).setItems(new String[]{"删除该条动态"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteDynamicRequest.setMapPramas(dynamicModels.get(position).getDid()).fire();
                }
            });
            b.create().show();
        }
        // The long press is consumed when the delete dialog is shown, so the normal click handling
        // does not also run.
        return !personDynamicList;
    }
}
