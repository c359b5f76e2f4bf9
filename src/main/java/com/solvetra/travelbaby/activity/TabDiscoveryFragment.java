/*
 * Shows a paged feed of dynamic items in a pull-to-refresh list. onCreateView builds the request,
 * its response handler and the adapter, then sets up the list. Each resume and each pull-down
 * loads page 1, and each load at the list's end raises pageId and requests the next page with the
 * timestamp saved from page 1. The handler clears the adapter on page 1, appends any items, and
 * sets whether more pages remain. A tap needs a stored uid and token and a stored level of "1" to
 * open a detail screen chosen by the item's type; otherwise it shows a membership dialog or the
 * registration screen.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.conrtroller.DynamicGirlAdapter;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.network.GetDynamicListRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

/**
 * 发现
 */
public class TabDiscoveryFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	/**
	 * 1-based page number shared by the request methods and the response handler, which reads it
	 * when a response arrives to decide whether to clear the list.
	 */
	private int pageId = 1;
	/**
	 * Page size, sent as the string "5" with every request.
	 */
	private int number = 5;
	private View v;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private GetDynamicListRequest dynamicList;
	private ArrayList<DynamicModel> dynamicModels;
	private DynamicGirlAdapter dynamicGirlAdapter;
	/**
	 * Time returned with a page-1 response; getItemsInfo sends it with every later request.
	 */
	private String timeStaps;
	private SharedPreferencesStorage sps;
	/**
	 * Passed to the adapter and added to both detail intents; it is always true in this fragment.
	 */
	private Boolean goUser = true;
	private TrayAppPreferences trayAppPreferences;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Read in onItemClick for the "level" entry, so it must exist before any tap.
		trayAppPreferences = new TrayAppPreferences(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_discovery, container, false);
		// initData must run before initView, because initView hands dynamicGirlAdapter to the
		// list; in the reverse order the list would get a null adapter.
		initData();
		initView();
		// Used only in onItemClick to check the stored uid and token.
		sps = new SharedPreferencesStorage();
		return v;
	}

	private void initData() {
		dynamicModels = new ArrayList<>();
		dynamicList = new GetDynamicListRequest(new GetDynamicListRequest.ViewHandler() {
			@Override
			public void getCodeSuccess(ArrayList<DynamicModel> dynamicModels, String time) {
				// Example: a pull-down sets pageId to 1, so the adapter is cleared and the new
				// time is saved. A later end-of-list load makes pageId 2, so its items are
				// appended and the saved time stays.
				if (pageId == 1) {
					dynamicGirlAdapter.clear();
					timeStaps = time;
				}
				if (dynamicModels != null && dynamicModels.size() > 0) {
					dynamicGirlAdapter.addAll(dynamicModels);
				} else {
					// An empty or null page marks the end and shows a toast, and setHasMoreData
					// below keeps it, so scroll loading stops.
					pullToRefreshListView.setHasMoreData(false);
					pullToRefreshListView.onPullUpRefreshComplete();
					ToastUtil.show(getActivity(), "没有更多数据咯~", Toast.LENGTH_SHORT);
				}
				dynamicGirlAdapter.notifyDataSetChanged();
				// Scroll loading stays on only when this response held at least one item.
				pullToRefreshListView.setHasMoreData(dynamicModels != null && dynamicModels.size() > 0);
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}

			@Override
			public void getCodeFailed(String err) {
				// On failure, loading stops and pageId keeps its raised value; the next pull-down
				// resets it to 1.
				pullToRefreshListView.setHasMoreData(false);
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}
		});
		dynamicGirlAdapter = new DynamicGirlAdapter(getActivity(), dynamicModels, goUser);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.str_recyclerview);
		listView = pullToRefreshListView.getRefreshableView();
		// No dividers between items (null drawable and zero height).
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setAnimationCacheEnabled(false);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setAdapter(dynamicGirlAdapter);

		pullToRefreshListView.setLastUpdatedLabel("");
		// The pull-up gesture is off and scroll loading is on, so later pages load at the list's
		// end and pull-down loads page 1.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pause image loading while flinging, resume when idle
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						Glide.with(getActivity()).pauseRequests();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						Glide.with(getActivity()).resumeRequests();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void fetchUsers() {
		pageId = 1;
		getItemsInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume fires a request for page 1 without the stored timestamp, so the handler clears
		// the list and stores a new time.
		pageId = 1;
		dynamicList.setMapPramas(null, "" + number, "" + pageId, null).fire();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fetchUsers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request, for example from 1 to 2, so the handler appends rather than
		// clears.
		pageId++;
		getItemsInfo();
	}

	private void getItemsInfo() {
		// Unlike onResume, this sends the saved timestamp, including on a pull-down refresh of
		// page 1.
		dynamicList.setMapPramas(null, "" + number, "" + pageId, timeStaps).fire();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both the uid and the token must be non-empty; otherwise the registration screen opens.
		if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
			try {
				// getString throws ItemNotFoundException when no level is stored; the catch below
				// only logs it, so the tap does nothing.
				if (trayAppPreferences.getString("level").equals("1")) {
					// Type "3" opens the video detail screen; any other type opens the normal
					// detail screen, with the same extras.
					if (dynamicModels.get(position).getType().equals("3")) {
						Intent intent = new Intent(getActivity(), DynamicDetailVideoActivity.class);
						intent.putExtra("did", dynamicModels.get(position).getDid());
						intent.putExtra("goUser", goUser);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
						intent.putExtra("did", dynamicModels.get(position).getDid());
						intent.putExtra("goUser", goUser);
						startActivity(intent);
					}
				} else {
					// Non-members get a dialog whose confirm button opens the recharge page.
					CustonTipDialog dialog = new CustonTipDialog(getActivity(), "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
						@Override
						public void confirm() {
							startActivity(new Intent(getActivity(), WebRechargeActivity.class));
						}
					});
					dialog.dialogShow();
				}
			} catch (ItemNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			startActivity(new Intent(getActivity(), RegistActivity.class));
		}
	}


}
