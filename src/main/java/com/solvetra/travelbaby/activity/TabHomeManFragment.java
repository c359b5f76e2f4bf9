/*
 * Shows a two-column grid of user profiles, fetched a page at a time by GetHomePageManRequest.
 * Pulling down reloads from page 1, and scrolling to the bottom appends the next page. Every
 * request goes through getItemsInfo and carries the current filters (set by the screening activity
 * result), the coordinates (set by the location listener) and the sort key. Changing any of these
 * and then calling doPullRefreshing reloads the grid with the new values. A stored uid and token
 * give users filtering, nearby sorting and publishing, while everyone else is sent to
 * registration; a HomeFresh event rewires the buttons when that state changes.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.conrtroller.HomeManAdapter;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.CustonTipDialogSec;
import com.solvetra.travelbaby.custom.HeaderGridView;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshGridView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.BannerModel;
import com.solvetra.travelbaby.model.HomePageGirlItem;
import com.solvetra.travelbaby.model.eventbus.HomeFresh;
import com.solvetra.travelbaby.model.eventbus.HomePageFresh;
import com.solvetra.travelbaby.network.GetHomePageManRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.LocationService;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class TabHomeManFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<HeaderGridView>, AdapterView.OnItemClickListener {
    private GetHomePageManRequest getHomePageManRequest;
    private HeaderGridView listView;
    private PullToRefreshGridView pullToRefreshListView;
    /**
     * One-based page number sent with each request; fetchUsers resets it to 1 and scroll loading
     * increments it, and a page-1 response replaces the list instead of appending.
     */
    private int pageId = 1;
    /**
     * Page size, sent as the string "6" with every request.
     */
    private int number = 6;

    /**
     * Always 0 in this class; it is sent as "0" with each request.
     */
    private int sex = 0;
    /**
     * Filter values from the screening activity; null means no filter on that field, and every
     * request sends all of them.
     */
    private String age = null;
    private String isVideo = null;
    private String high = null;
    private String city = null;
    private String incom = null;
    /**
     * Coordinates as decimal strings, null until the location listener gets its first fix.
     */
    private String longitude = null;
    private String latitude = null;

    private ImageView publicTravelBtn;
    private LocationService locationService;

    private HomeManAdapter adapter;

    private ArrayList itemList;
    private boolean isNotice = false;

    private boolean stopMessage = true;

    private ImageView screenBtn;
    private TextView emtyLayout;

    private View rootView;

    private TextView distanceBtn;

    /**
     * Null for no sort, "nearby" when the distance button is on, or one of sortString picked at
     * random on a user pull-down.
     */
    private String sort = null;

    /**
     * random.nextInt(4) picks an index from 0 to 3, which covers all four entries.
     */
    private String[] sortString = {"register", "login", "head_url", "money"};
    private Random random;

    private SharedPreferencesStorage sps;

    private Boolean reloadOnLocation = false;

    /**
     * Becomes true once a first page loads; the next pull-down then picks a random sort.
     * Programmatic reloads set it false first so they keep the current sort, such as "nearby".
     */
    private Boolean myPullDown = false;

    private ImageView homeLogo;

    private TrayAppPreferences trayAppPreferences;

    private RelativeLayout headerLayout, homeLayout;

    /**
     * Stores each usable fix as the coordinate strings and then stops the service, so one start()
     * call yields one fix and at most one reload.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                longitude = "" + bdLocation.getLongitude();
                latitude = "" + bdLocation.getLatitude();
                // reloadOnLocation is set only by the distance button, so a location fix triggers a
                // reload only after that button was used; it stays true afterward, so later fixes
                // also reload.
                if (reloadOnLocation) {
                    myPullDown = false;
                    pullToRefreshListView.doPullRefreshing(true, 300);
                }
                locationService.stop();
            } else {
                // A null location or a server-error type leaves the previous coordinates in place
                // and only shows a toast.
                ToastUtil.show(getActivity(), "定位失败，请检查网络", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage and the shared item list are created here, before onCreateView uses them to
        // build the adapter and read login state.
        trayAppPreferences = new TrayAppPreferences(getActivity());
        sps = new SharedPreferencesStorage();
        itemList = new ArrayList();
        random = new Random();
        locationService = BabyApplication.locationService;
        // The application-wide location service can be null, in which case no listener is
        // registered.
        if (locationService != null) {
            locationService.registerListener(mListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        }
        // Registering is what lets the two onEventMainThread methods receive HomePageFresh and
        // HomeFresh; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_man, container, false);
        homeLogo = ((ImageView) rootView.findViewById(R.id.home_logo));
        emtyLayout = ((TextView) rootView.findViewById(R.id.emty_layout));
        publicTravelBtn = ((ImageView) rootView.findViewById(R.id.travel_public));
        headerLayout = ((RelativeLayout) rootView.findViewById(R.id.home_header));
        distanceBtn = ((TextView) rootView.findViewById(R.id.distance_btn));
        homeLayout = ((RelativeLayout) rootView.findViewById(R.id.home_fragment));

        screenBtn = ((ImageView) rootView.findViewById(R.id.screen_btn));
        pullToRefreshListView = ((PullToRefreshGridView) rootView.findViewById(R.id.str_recyclerview));
        // The adapter and item clicks attach to this inner HeaderGridView, while refresh and load
        // settings stay on the pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(R.drawable.hide_listview_yellow_selector);


        // Three density-independent pixels are converted to device pixels, so the gap looks the
        // same on every screen density.
        listView.setHorizontalSpacing(DensityUtil.dip2px(getActivity(), 3));
        listView.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 3));
        listView.setNumColumns(2);

        listView.setVerticalScrollBarEnabled(false);

        // Glide requests pause while a finger drags the grid and resume when it goes idle; the
        // publish button animates at the same two moments.
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    /**
                     当不滚动时    //停止或者继续加载图片的状态
                     */
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //重新加载图片
                        Glide.with(getActivity()).resumeRequests();
                        publicTravelBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim));
                        break;
                    /**
                     当继续滚动    //停止或者继续加载图片的状态
                     */
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //停止加载图片
                        Glide.with(getActivity()).pauseRequests();
                        publicTravelBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visible_anim));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A user counts as logged in only when both uid and token are non-empty; this choice picks
        // the adapter mode and what each button does.
        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

            adapter = new HomeManAdapter(getActivity(), itemList, true);

            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nearby sorting is allowed only when Account reports video status "3". Each
                    // click flips sort between "nearby" and null and swaps the label. The reload
                    // waits for mListener to get a fix, so switching off also takes effect only
                    // after a fix.
                    if (Account.getIsVideo() != null && Account.getIsVideo().equals("3")) {
                        if (sort == null || !sort.equals("nearby")) {
                            sort = "nearby";
                            distanceBtn.setText("取消");
                        } else {
                            sort = null;
                            distanceBtn.setText("附近");
                        }
                        reloadOnLocation = true;
                        locationService.start();
                    } else {
                        // Without that status, the dialog offers to open GirlVipActivity instead.
                        CustonTipDialog dialog = new CustonTipDialog(getActivity(), "您还没有通过视频认证，无法使用该功能，立即认证？", new CustonTipDialog.SureCallBack() {
                            @Override
                            public void confirm() {
                                startActivity(new Intent(getActivity(), GirlVipActivity.class));
                            }
                        });
                        dialog.dialogShow();
                    }
                }
            });

            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current filter values go to the screening screen so it can show them;
                    // request code 0 is what onActivityResult checks for.
                    Intent intent = new Intent(getActivity(), ScreenOutActivity.class);
                    intent.putExtra("age", age);
                    intent.putExtra("video", isVideo);
                    intent.putExtra("high", high);
                    intent.putExtra("place", city);
                    intent.putExtra("income", incom);
                    startActivityForResult(intent, 0);
                }
            });

            publicTravelBtn.setVisibility(View.VISIBLE);

            publicTravelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PublicMainActivity.class));
                }
            });

        } else {
            // Guests get an adapter built with false, and all three buttons lead to
            // RegistActivity.
            adapter = new HomeManAdapter(getActivity(), itemList, false);

            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });

            publicTravelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });

            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
        }

        // The notice is shown once to logged-in users: "first" is written false right after
        // showing it, whatever the user then does with the dialog.
        if (sps.getData("first", true) && TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
            CustonTipDialogSec sec = new CustonTipDialogSec(getActivity(), "本产品仅作为旅行约会使用，严禁各类有偿色情服务，各类酒托或者诈骗行为，一经发现，即永久封号。", new CustonTipDialogSec.SureCallBack() {
                @Override
                public void confirm() {

                }
            });
            sec.dialogShow();
            sps.startEdit().putData("first", false).commit();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setLastUpdatedLabel("");
        // Pull-up is off and scroll loading is on, so reaching the bottom of the grid calls
        // onPullUpToRefresh.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        // The handler decides between replacing and appending by pageId, so pageId must not change
        // while a request is in flight.
        getHomePageManRequest = new GetHomePageManRequest(new GetHomePageManRequest.ViewHandler() {
            @Override
            public void getItemListSuccess(ArrayList<HomePageGirlItem> homePageGirlItem, ArrayList<BannerModel> models) {
                // A page-1 response clears the grid, shows the empty view if it has no items,
                // scrolls to the top and arms myPullDown for random sorting on the next pull.
                if (pageId == 1) {
                    myPullDown = true;
                    adapter.clear();
                    if (homePageGirlItem.size() > 0) {
                        emtyLayout.setVisibility(View.GONE);
                    } else {
                        emtyLayout.setVisibility(View.VISIBLE);
                    }
                    listView.smoothScrollToPosition(0);
                }

                // Later pages are appended. An empty page shows the "no more data" toast and stops
                // scroll loading; for example, if page 3 is empty, nothing more loads until a
                // pull-down.
                if (homePageGirlItem != null && homePageGirlItem.size() > 0) {
                    LogUtil.v("" + homePageGirlItem);
                    adapter.addAll(homePageGirlItem);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(getActivity(), "没有更多数据咯~", Toast.LENGTH_SHORT);
                }
                adapter.notifyDataSetChanged();
                // More data is reported only when this page returned items, so an empty page
                // keeps scroll loading disabled.
                pullToRefreshListView.setHasMoreData(homePageGirlItem != null && homePageGirlItem.size() > 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                // Set again on every success: tapping the logo scrolls the grid back to the first
                // item.
                homeLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.smoothScrollToPosition(0);
                    }
                });
            }

            @Override
            public void getItemListFailed(String errorMessage) {
                // A failure stops both refresh indicators and turns off scroll loading. pageId
                // keeps its incremented value until the next pull-down resets it.
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        }, getActivity());
        // Starts the first load through a pull-down refresh. myPullDown is still false, so the
        // first request goes out with sort null.
        pullToRefreshListView.doPullRefreshing(true, 300);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With a header present, position 0 is ignored and other positions are shifted by two to
        // index the adapter; for example, position 3 opens item 1. Without a header, the position
        // indexes the adapter directly.
        if (listView.getHeaderViewCount() > 0) {
            if (position != 0) {
                Intent intent = new Intent(getActivity(), OldManPersonalActivity.class);
                intent.putExtra("uid", adapter.getItem(position - 2).getUid());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), OldManPersonalActivity.class);
            intent.putExtra("uid", adapter.getItem(position).getUid());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("赛选：" + "resultCode:" + resultCode + "requestCode:" + requestCode);
        // Only the screening activity's result (request 0, result 1) is handled. For each field,
        // either of the two placeholder labels maps to null, which means no filter.
        if (resultCode == 1 && requestCode == 0) {
            if (data.getExtras().getString("age").equals("不限") || data.getExtras().getString("age").equals("请选择")) {
                age = null;
            } else {
                age = data.getExtras().getString("age");
            }

            // The video value is copied as given, with null when it is absent.
            if (data.getExtras().getString("video", null) != null) {
                isVideo = data.getExtras().getString("video", null);
            } else {
                isVideo = null;
            }
            if (data.getExtras().getString("height").equals("不限") || data.getExtras().getString("height").equals("请选择")) {
                high = null;
            } else {
                // The unit is removed so only the number is sent; for example, "170cm" becomes
                // "170".
                high = data.getExtras().getString("height").replace("cm", "");
            }
            if (data.getExtras().getString("place").equals("不限") || data.getExtras().getString("place").equals("请选择")) {
                city = null;
            } else city = data.getExtras().getString("place");
            if (data.getExtras().getString("income").equals("不限") || data.getExtras().getString("income").equals("请选择")) {
                incom = null;
            } else {
                incom = data.getExtras().getString("income");
            }
            // Clearing myPullDown first makes the reload keep the current sort while it applies
            // the new filters.
            myPullDown = false;
            pullToRefreshListView.doPullRefreshing(true, 300);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMessage = false;
        // Drops the listener and the service reference and leaves EventBus, undoing what onCreate
        // registered.
        locationService.unregisterListener(mListener);
        locationService = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resetting pageId to 1 is what makes the success handler replace the list instead of
     * appending to it.
     */
    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }

    private void getItemsInfo() {
        // Numeric fields are turned into strings and null filters are passed through as null; for
        // example, the second page sends "6", "2" and "0" for number, page and sex.
        getHomePageManRequest.setMapPramas("" + number, "" + pageId, "" + sex, age, isVideo, high, city, longitude, latitude, incom, sort).fire();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // A user pull-down after a loaded first page replaces the sort with a random key, and this
        // also replaces "nearby". Programmatic reloads avoid this by clearing myPullDown first.
        if (myPullDown) {
            sort = sortString[random.nextInt(4)];
        }
        fetchUsers();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // The page number is incremented before the request, so the success handler sees pageId
        // above 1 and appends.
        pageId++;
        getItemsInfo();
    }


    /**
     * Reloads from page 1 and keeps the current sort.
     */
    public void onEventMainThread(HomePageFresh event) {
        myPullDown = false;
        pullToRefreshListView.doPullRefreshing(true, 300);
    }

    /**
     * Rewires the three buttons from the login state now stored, then reloads. For logged-in
     * users, publishing opens PublicTravelActivity, and nearby sorting is gated by the stored
     * "level" being "1" rather than by Account.
     */
    public void onEventMainThread(HomeFresh homeFresh) {
        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ScreenOutActivity.class);
                    intent.putExtra("age", age);
                    intent.putExtra("video", isVideo);
                    intent.putExtra("high", high);
                    intent.putExtra("place", city);
                    intent.putExtra("income", incom);
                    startActivityForResult(intent, 0);
                }
            });
            publicTravelBtn.setVisibility(View.VISIBLE);
            publicTravelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PublicTravelActivity.class));
                }
            });

            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If "level" has never been stored, getString throws
                        // ItemNotFoundException; it is caught below, so the click neither changes
                        // the sort nor shows the dialog.
                        if (trayAppPreferences.getString("level").equals("1")) {
                            if (sort == null || !sort.equals("nearby")) {
                                sort = "nearby";
                                distanceBtn.setText("取消");
                            } else {
                                sort = null;
                                distanceBtn.setText("附近");
                            }
                            // As in the other distance handler, the actual reload happens in
                            // mListener once a new fix arrives.
                            reloadOnLocation = true;
                            locationService.start();
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "您还没有通过视频认证，无法使用该功能，立即认证？", new CustonTipDialog.SureCallBack() {
                                @Override
                                public void confirm() {
                                    startActivity(new Intent(getActivity(), GirlVipActivity.class));
                                }
                            });
                            dialog.dialogShow();
                        }

                    } catch (ItemNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
            // Guests lose the publish button entirely here, and the filter and distance buttons
            // lead to registration.
            publicTravelBtn.setVisibility(View.GONE);
            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
        }
        // The reload keeps the current sort, and the adapter is not rebuilt, so it keeps the login
        // mode it was created with in onCreateView.
        myPullDown = false;
        pullToRefreshListView.doPullRefreshing(true, 300);
    }
}
