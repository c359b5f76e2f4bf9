/*
 * Lists discovered users in a pull-to-refresh list, paged the same way as the dynamic feed. Resume
 * and pull-down load page 1, and each load at the list's end raises pageId and requests the next
 * page. The handler clears the adapter on page 1 and saves the returned server time, which is sent
 * with every later request. Tapping a row opens that user's personal page by uid, with no login
 * check.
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
import com.solvetra.travelbaby.conrtroller.DiscoveryGirlAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.DiscoveryGirlModle;
import com.solvetra.travelbaby.network.GetDiscoveryListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 发现美女
 */
public class TabDiscoveryGirlFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	/**
	 * 1-based page number read by the handler to decide between clearing and appending.
	 */
	private int pageId = 1;
	private int number = 5;
	private View v;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private GetDiscoveryListRequest dynamicList;
	private ArrayList<DiscoveryGirlModle> dynamicModels;
	private DiscoveryGirlAdapter dynamicGirlAdapter;
	private SharedPreferencesStorage sps;
	/**
	 * Server time from the last page-1 response, sent as the first request parameter by
	 * getItemsInfo.
	 */
	private String serviceTimeModel;
	/**
	 * Always false here and never passed on, unlike in the dynamic feed.
	 */
	private Boolean goUser = false;
	private TrayAppPreferences trayAppPreferences;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Created before super.onCreate, but nothing in this fragment reads it.
		trayAppPreferences = new TrayAppPreferences(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_discovery_girl, container, false);
		// initData first so the adapter exists when initView attaches it.
		initData();
		initView();
		sps = new SharedPreferencesStorage();
		return v;
	}

	private void initData() {
		dynamicModels = new ArrayList<>();
		dynamicList = new GetDiscoveryListRequest(new GetDiscoveryListRequest.ViewHandler() {
			@Override
			public void getCodeSuccess(ArrayList<DiscoveryGirlModle> dynamicModels, String time) {
				if (pageId == 1) {
					dynamicGirlAdapter.clear();
					// Example: the onResume request for page 1 returns items and a time. The list
					// is reset and that time is kept for pages 2, 3 and so on.
					serviceTimeModel = time;
				}
				if (dynamicModels != null && dynamicModels.size() > 0) {
					dynamicGirlAdapter.addAll(dynamicModels);
				} else {
					// The end-of-data flag set here is kept by setHasMoreData below, which only
					// turns scroll loading back on when items arrived.
					pullToRefreshListView.setHasMoreData(false);
					pullToRefreshListView.onPullUpRefreshComplete();
					ToastUtil.show(getActivity(), "没有更多数据咯~", Toast.LENGTH_SHORT);
				}
				dynamicGirlAdapter.notifyDataSetChanged();
				// An empty or null page leaves scroll loading off; only a non-empty page turns it
				// back on.
				pullToRefreshListView.setHasMoreData(dynamicModels != null && dynamicModels.size() > 0);
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}

			@Override
			public void getCodeFailed(String err) {
				// Failure stops further loading until a later success sets it again.
				pullToRefreshListView.setHasMoreData(false);
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}
		});

		dynamicGirlAdapter = new DiscoveryGirlAdapter(getActivity(), dynamicModels);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.str_recyclerview);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		// Gap of 10 dp between rows, converted to pixels for the current screen density.
		listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(dynamicGirlAdapter);

		pullToRefreshListView.setLastUpdatedLabel("");
		// Pull-up gesture off, pull-down and end-of-list scroll loading on.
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
		// Taps go to this anonymous listener, not to the fragment's own onItemClick, which is
		// never registered.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OldManPersonalActivity.class);
				// The row position indexes dynamicModels directly to pick the uid to open.
				intent.putExtra("uid", dynamicModels.get(position).getUid());
				startActivity(intent);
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
		// On resume the first page is fetched again with a null time, so the list is reset and a
		// new server time is stored.
		pageId = 1;
		// Passes a null time instead of serviceTimeModel; the handler then replaces
		// serviceTimeModel with the time in the response.
		dynamicList.setMapPramas(null, "" + number, "" + pageId).fire();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fetchUsers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example 1 becomes 2, so the response is appended to the rows already shown.
		pageId++;
		getItemsInfo();
	}

	private void getItemsInfo() {
		// A pull-down also sends the saved time, which onResume does not.
		dynamicList.setMapPramas(serviceTimeModel, "" + number, "" + pageId).fire();
	}

	/**
	 * Required by the interface but empty, because the listener set in initView handles taps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	

}
