/*
 * Shows a paged, pull-to-refresh list of profiles loaded through GetHomePageGirlRequest, filtered
 * by age, video, height, city, coordinates and a sort key held in fields. Pull-down, pull-up, a
 * filter screen result, the nearby toggle, a location fix and two EventBus events all change those
 * fields and then trigger a list refresh; the refresh reaches getItemsInfo, which sends the
 * current field values, and the request callback fills or clears the adapter. The pageId, filter
 * fields and the myPullDown flag are shared by all of these paths. onCreate must run first,
 * because it registers the location listener and EventBus, and onCreateView must build the request
 * before its first refresh fires.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.conrtroller.HomeGirlAdapter;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.CustonTipDialogSec;
import com.solvetra.travelbaby.custom.HighLightGuideView;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.BannerModel;
import com.solvetra.travelbaby.model.HomePageGirlItem;
import com.solvetra.travelbaby.model.eventbus.HomeFresh;
import com.solvetra.travelbaby.model.eventbus.HomePageFresh;
import com.solvetra.travelbaby.network.GetHomePageGirlRequest;
import com.solvetra.travelbaby.utils.LocationService;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

/**
 * Acts as its own refresh listener, so list gestures come back into onPullDownToRefresh and
 * onPullUpToRefresh.
 */
public class TabHomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout homeLayout;
    private HomeGirlAdapter adapter;
    /**
     * One-based page index. A pull-down resets it to 1 and each pull-up adds one.
     */
    private int pageId = 1;
    /**
     * Page size sent with every request as a string, so "3".
     */
    private int number = 3;
    /**
     * Sent on every request as "1". Nothing in this class changes it.
     */
    private int sex = 1;
    private ListView listView;
    /**
     * The filters from here to high stay null until the filter screen returns a choice; null means
     * no limit on that field.
     */
    private String age = null;
    private String isVideo = null;
    private String high = null;

    /**
     * Filled only by the filter screen. The coordinates below are filled only by a successful
     * location fix.
     */
    private String city = null;
    private String longitude = null;
    private String latitude = null;
    private ArrayList itemList;
    private boolean isNotice = false;
    private ImageView homeLogo;
    private GetHomePageGirlRequest getHomePageGirlRequest;
    private ImageView screenBtn;//筛选按钮
    private TextView distanceBtn;
    private SharedPreferencesStorage sps;
    private TrayAppPreferences trayAppPreferences;
    private boolean stopThread = false;
    /**
     * Sort key sent to the server. It is null, "nearby" from the distance button, or a random
     * entry of sortString on a user pull-down.
     */
    private String sort = null;
    /**
     * Four entries, so random.nextInt(4) in onPullDownToRefresh can pick any of them.
     */
    private String[] sortString = {"register", "login", "head_url", "money"};
    private ImageView publicBtn;
    /**
     * Once true, every later successful location fix also reloads the list.
     */
    private Boolean reloadOnLocation = false;
    private RelativeLayout headerLayout;
    /**
     * True after a first-page load succeeds. Any refresh started from code clears it first, so
     * that refresh keeps the current sort instead of drawing a random one.
     */
    private Boolean myPullDown = false;
    /**
     * Gives a month-day hour:minute label for formatDateTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ViewFlipper vfContainer;
    private TextView emtyLayout;

    /**
     * Registers the location listener and EventBus here, once per fragment instance. onDestroy
     * undoes both, so the view can be rebuilt without registering twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sps = new SharedPreferencesStorage();
        trayAppPreferences = new TrayAppPreferences(getActivity());
        itemList = new ArrayList();
        // Uses the single LocationService held by the application. The listener field is already
        // set because field initializers run before onCreate.
        locationService = BabyApplication.locationService;
        locationService.registerListener(mListener);
        random = new Random();
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finds every view, binds click handlers according to the login state, wires the list and
        // request, and then starts the first refresh. The handler for home_logo is set later,
        // inside the request success callback.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        homeLogo = (ImageView) rootView.findViewById(R.id.home_logo);
        emtyLayout = (TextView) rootView.findViewById(R.id.emty_layout);

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.home_header);
        distanceBtn = (TextView) rootView.findViewById(R.id.distance_btn);

        homeLayout = (RelativeLayout) rootView.findViewById(R.id.home_fragment);
        screenBtn = (ImageView) rootView.findViewById(R.id.screen_btn);
        publicBtn = (ImageView) rootView.findViewById(R.id.travel_public_man);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.str_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        // Glide requests are paused while a finger drags the list and resumed when it goes idle. A
        // fling (state 2) falls to default and changes nothing.
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 0
                        Glide.with(getActivity()).resumeRequests();
                        // The idle and touch-scroll states play different animations on the
                        // publish button.
                        publicBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim));
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 1
                        Glide.with(getActivity()).pauseRequests();
                        publicBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visible_anim));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // An empty label hides the last-update text. setLastUpdateTime is the only code here that
        // would put a time there.
        pullToRefreshListView.setLastUpdatedLabel("");

        // A user counts as logged in only when both uid and token are stored with non-empty
        // values. The adapter's boolean and the three click handlers follow this state.
        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

            adapter = new HomeGirlAdapter(getActivity(), itemList, true);
            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Member features need the tray value "level" to equal "1". If the key is
                        // missing, getString throws ItemNotFoundException, the catch below prints
                        // it, and the click does nothing.
                        if (trayAppPreferences.getString("level").equals("1")) {
                            // Toggles sort between "nearby" and null and swaps the button label.
                            // The list is not reloaded here; it waits for a location fix in
                            // mListener.
                            if (sort != null && sort.equals("nearby")) {
                                sort = null;
                                distanceBtn.setText("附近");
                            } else {
                                sort = "nearby";
                                distanceBtn.setText("取消");
                            }

                            // Asks the location listener to reload once coordinates arrive, so a
                            // nearby query goes out with current latitude and longitude.
                            reloadOnLocation = true;
                            locationService.start();
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能使用【附近】功能，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });
            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {
                            Intent it = new Intent(getActivity(), ScreenOutActivity.class);
                            it.putExtra("age", age);
                            it.putExtra("video", isVideo);
                            it.putExtra("high", high);
                            it.putExtra("place", city);
                            // Request code 0 pairs with the requestCode check in onActivityResult.
                            // The extras carry the current filters so the filter screen can show
                            // them.
                            startActivityForResult(it, 0);
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能使用【筛选】功能，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });

            publicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {
                            startActivity(new Intent(getActivity(), PublicTravelActivity.class));
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能发布约游，首次充值赠送68元金币礼包 。", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });

        } else {
            // Users who are not logged in get the adapter with false, and each of the three
            // buttons opens registration.
            adapter = new HomeGirlAdapter(getActivity(), itemList, false);
            distanceBtn.setOnClickListener(new View.OnClickListener() {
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
            publicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
        }


        // The safety notice is shown once, on the first logged-in view, because "first" is written
        // false right after. Confirming it highlights the publish button with a guide overlay.
        if (sps.getData("first", true) && TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
            new CustonTipDialogSec(getActivity(), "本APP为旅行约会应用，谨防各类酒托饭托，诈骗，有偿色情服务，如遇到以上违法行为，请及时举报！", new CustonTipDialogSec.SureCallBack() {
                @Override
                public void confirm() {
                    HighLightGuideView.builder(getActivity())
                            .addHighLightGuidView(publicBtn, R.drawable.guide_icon)
                            .setHighLightStyle(2)
                            .show();
                }
            }).dialogShow();
            sps.startEdit().putData("first", false).commit();
        }


        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // Pull-up loading is off and scroll loading is on, so later pages load when the list is
        // scrolled to its end. Pull-down refresh reloads page 1.
        listView.setAdapter(adapter);

        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);

        // The same request object serves every page. setMapPramas in getItemsInfo refills its
        // parameters before each fire.
        getHomePageGirlRequest = new GetHomePageGirlRequest(new GetHomePageGirlRequest.ViewHandler() {
            @Override
            public void getItemListSuccess(ArrayList<HomePageGirlItem> homePageGirlItem, ArrayList<BannerModel> models) {

                // A page-1 response replaces the list. It clears the adapter, scrolls to the top
                // and shows the empty view only if this page brought no items, and it sets
                // myPullDown so the next user pull-down draws a random sort.
                if (pageId == 1) {
                    myPullDown = true;
                    adapter.clear();
                    listView.smoothScrollToPosition(0);
                    if (homePageGirlItem != null && homePageGirlItem.size() > 0) {
                        emtyLayout.setVisibility(View.GONE);
                    } else {
                        emtyLayout.setVisibility(View.VISIBLE);
                    }

                }
                // An empty or null page shows a toast that there is no more data. On page 1 this
                // happens together with the empty view.
                if (homePageGirlItem != null && homePageGirlItem.size() > 0) {
                    LogUtil.v("" + homePageGirlItem);
                    adapter.addAll(homePageGirlItem);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(getActivity(), "没有更多数据咯~", 0);
                }
                adapter.notifyDataSetChanged();
                // Runs after the branch above; the list has more data only when this page
                // brought items.
                pullToRefreshListView.setHasMoreData(homePageGirlItem != null && homePageGirlItem.size() > 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();

                // The scroll-to-top listener is set again on every success, so tapping the logo
                // does nothing before the first load succeeds.
                homeLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.smoothScrollToPosition(0);
                    }
                });
            }

            // A failure stops further scroll loading and ends both refresh indicators. The list
            // keeps its current items, and the next successful response sets has-more again.
            @Override
            public void getItemListFailed(String errorMessage) {
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                ToastUtil.show(getActivity(), errorMessage, 0);
            }
        }, getActivity());
        // The first load starts right after the view is built. myPullDown is still false here, so
        // this request is sent with sort null unless a location fix or event has already set it.
        pullToRefreshListView.doPullRefreshing(true, 300);
        return rootView;
    }


    private Random random;

    private LocationService locationService;


    /**
     * Handles location results from LocationService. It stores the coordinates as strings and
     * optionally reloads the list.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // On a null result or a server error, only a toast is shown. The service is not
            // stopped, so it may deliver another result.
            if (null == location || location.getLocType() == BDLocation.TypeServerError) {
                ToastUtil.show(getActivity(), "定位失败，请检查网络", 0);
            } else {

                longitude = "" + location.getLongitude();
                latitude = "" + location.getLatitude();
                // The nearby toggle sets reloadOnLocation. Clearing myPullDown keeps the chosen
                // sort, for example "nearby", from being replaced by a random one.
                if (reloadOnLocation) {
                    myPullDown = false;
                    pullToRefreshListView.doPullRefreshing(true, 300);
                }
                // Stops after one good fix, so each press of the distance button asks for a single
                // new position.
                locationService.stop();
            }
        }

    };

    /**
     * Reads the chosen filters back from the filter screen and reloads from page 1 with them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 (the filter screen) with result code 1 is handled. Any other result
        // leaves the filters as they were.
        if (resultCode == 1 && requestCode == 0) {
            // The two placeholder choices, "不限" and "请选择", both map to null, so that field is sent
            // without a limit. Height, place and age all follow this rule.
            if (data.getExtras().getString("age").equals("不限") || data.getExtras().getString("age").equals("请选择")) {
                age = null;
            } else {
                age = data.getExtras().getString("age");
            }
            // The video extra is read with a null default, so a missing value also clears the
            // filter.
            if (data.getExtras().getString("video", null) != null) {
                isVideo = data.getExtras().getString("video", null);
            } else {
                isVideo = null;
            }
            if (data.getExtras().getString("height").equals("不限") || data.getExtras().getString("height").equals("请选择")) {
                high = null;
            } else {
                // Strips the unit before sending, so "170cm" becomes "170".
                high = data.getExtras().getString("height").replace("cm", "");
            }
            if (data.getExtras().getString("place").equals("不限") || data.getExtras().getString("place").equals("请选择")) {
                city = null;
            } else {
                city = data.getExtras().getString("place");
            }
            // Clears myPullDown so the reload keeps the current sort. It also stops a random sort
            // from undoing a filtered query.
            myPullDown = false;
            pullToRefreshListView.doPullRefreshing(true, 300);
        }
    }

    private void setLastUpdateTime() {
        pullToRefreshListView
                .setLastUpdatedLabel(formatDateTime(System.currentTimeMillis()));
    }

    /**
     * Returns an empty string for time 0. Any other value is formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes the registrations made in onCreate, the location listener and the EventBus
     * subscription, and drops the reference to the location service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopThread = true;
        locationService.unregisterListener(mListener);
        locationService = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets to the first page, so the success callback clears the old items before adding new
     * ones.
     */
    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }

    /**
     * Sends the page size, page, sex, filters, coordinates and sort. Numbers are turned into
     * strings, for example number 3, pageId 2 and sex 1 become "3", "2" and "1". Null filters and
     * null coordinates are passed as null.
     */
    private void getItemsInfo() {
        getHomePageGirlRequest.setMapPramas(number + "", pageId + "", sex + "", age, isVideo, high, city, longitude, latitude, sort).fire();
    }

    /**
     * A pull-down that follows a successful first-page load picks a random sort. For example,
     * nextInt returning 2 selects "head_url". Refreshes started from code clear myPullDown first
     * and keep the existing sort.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (myPullDown) {
            sort = sortString[random.nextInt(4)];
        }
        fetchUsers();
    }

    /**
     * Reached through scroll loading. It asks for the next page, and the success callback appends
     * those items to the end of the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageId++;
        getItemsInfo();
    }

    /**
     * An EventBus HomePageFresh event reloads page 1 and keeps the current sort. onEventMainThread
     * runs on the main thread, so touching views here is allowed.
     */
    public void onEventMainThread(HomePageFresh event) {
        myPullDown = false;
        pullToRefreshListView.doPullRefreshing(true, 300);
    }

    /**
     * Sent on a HomeFresh event. It reads the login state again and rebinds the three buttons and
     * the adapter's login flag in the same way as onCreateView, then reloads page 1.
     */
    public void onEventMainThread(HomeFresh homeFresh) {
        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
            adapter.setIsLoginTag(true);
            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {
                            Intent it = new Intent(getActivity(), ScreenOutActivity.class);
                            it.putExtra("age", age);
                            it.putExtra("video", isVideo);
                            it.putExtra("high", high);
                            it.putExtra("place", city);
                            startActivityForResult(it, 0);
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能使用【筛选】功能，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });
            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {
                            if (sort != null && sort.equals("nearby")) {
                                sort = null;
                                distanceBtn.setText("附近");
                            } else {
                                sort = "nearby";
                                distanceBtn.setText("取消");
                            }
                            reloadOnLocation = true;
                            locationService.start();
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能使用【附近】功能，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });

            // Makes the publish button visible for logged-in users. The branch for users who are
            // not logged in leaves its visibility as it was.
            publicBtn.setVisibility(View.VISIBLE);
            publicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {
                            startActivity(new Intent(getActivity(), PublicTravelActivity.class));
                        } else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "只有成为正式会员才能发布约游，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                }
            });
        } else {


            screenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
            // Switches the existing adapter to the not-logged-in mode without creating a new one,
            // so the items already loaded stay until the reload below.
            adapter.setIsLoginTag(false);
            distanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });

            publicBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegistActivity.class));
                }
            });
        }

        // Clears myPullDown so this refresh keeps the current sort.
        myPullDown = false;
        pullToRefreshListView.doPullRefreshing(true, 300);
    }
}
