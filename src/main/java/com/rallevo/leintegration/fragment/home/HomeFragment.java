/*
 * Builds the home screen as a header-decorated grid. The headers are an image banner, a row of
 * shortcut buttons, a horizontal game list, a horizontal product strip and a flipping ticker of
 * winners, and the grid items are course groups. initFunction wires the views, then starts several
 * independent OkHttpManager requests whose results come back as Handler messages (ok_success,
 * ok_fail, ok_error) and fill shared fields such as bannerBean, classList, loginBean and the
 * static loginStatus. Pull-to-refresh posts LOADRE to the fragment's own handler, which resets
 * paging and sends the user, home and banner requests again. Click handlers turn banner link
 * strings, view ids or list positions into activity launches or page switches on the host
 * activity's pager.
 */
package com.rallevo.leintegration.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.BusinessUserInfo;
import com.rallevo.leintegration.Bussiness.activity.BussnessActivity;
import com.rallevo.leintegration.Bussiness.activity.GameDuoBaoActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKTypeNewActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMoNiActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListActivity;
import com.rallevo.leintegration.Bussiness.activity.GameMultiKListNewActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Live.LiveListActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BannerDetailActivity;
import com.rallevo.leintegration.activity.CoursePlanShowActivity;
import com.rallevo.leintegration.activity.ExerciseActivity;
import com.rallevo.leintegration.activity.InvestmentSchoolActivity;
import com.rallevo.leintegration.activity.InviteActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.MallActivity;
import com.rallevo.leintegration.activity.NewFreeCourseActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.SignInActivity;
import com.rallevo.leintegration.activity.SingleBuyActivity;
import com.rallevo.leintegration.adpter.HomeDBAdapter;
import com.rallevo.leintegration.adpter.HomeGameListAdapter;
import com.rallevo.leintegration.adpter.TheNewMainAdapter;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.BannerBean;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.HomeBean;
import com.rallevo.leintegration.bean.HomeDBbean;
import com.rallevo.leintegration.bean.LoginBean;
import com.rallevo.leintegration.bean.LuckRecord;
import com.rallevo.leintegration.event.MallEvent;
import com.rallevo.leintegration.http.OkHttpManager;
import com.rallevo.leintegration.util.LRCCacheUtil;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.util.ToastUtil;
import com.rallevo.leintegration.view.AutoNumber;
import com.rallevo.leintegration.view.FullyLinearLayoutManager;
import com.rallevo.leintegration.view.MyRefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the title-bar avatar area and the five shortcut buttons in
 * the first header share one onClick switch keyed on view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private GridViewWithHeaderAndFooter listView;
    private ConvenientBanner banner;
    private TextView textView;
    private View three;
    private View zero, newOne, homeDuoBao;
    private View bottom_grid;
    private AutoNumber addCore;
    private ImageView addCore1, addCore2;
    private TextView tv_add_core_;
    private ViewFlipper flipper;

    /**
     * Host activity, cast in initFunction. Its menu, vp_main pager, radioLog and loginStatus
     * fields are read or written by the click and login handlers, so this fragment depends on
     * being hosted by Main3Activity.
     */
    private Main3Activity activity;

    /**
     * Static, so the value set by the latest QueryUserInfo response is shared by every instance
     * and can be read without a fragment reference. It stays false until that response arrives.
     * The invite banner link, the invite shortcut and the avatar area all branch on it.
     */
    public static boolean loginStatus = false;
    private LoginBean loginBean;
    private MyRefreshLayout refresh_layout;
    private TheNewMainAdapter adapter;
    private HomeBean homeBean;
    private BannerBean bannerBean;
    private String tag = "NMainActivity_";
    private List<HomeBean.GoodsListBean> list = new ArrayList<HomeBean.GoodsListBean>();
    private Gson gson;
    /**
     * Banner image URLs, rebuilt from the advertisement list in the same order. This keeps banner
     * page N matched to advertismentList index N, which the banner click handler relies on.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private LinearLayout icon_menu, icon_bussness;
    /**
     * Page index sent with QueryKnowledgeGroup. It starts at 1 and is set back to 1 when a refresh
     * message is handled.
     */
    private int pageNo = 1;
    private int fetchSize = 4;
    /**
     * Each retry counter starts at 1 and is incremented on ok_fail before the request is sent
     * again. A request is therefore resent twice (at counts 1 and 2), and the third failure only
     * shows a toast. Nothing here lowers the counters, so this budget covers the fragment's whole
     * lifetime.
     */
    private int homeRetryCount = 1;
    private int userInfoRetryCount = 1;
    private int bannerRetryCount = 1;
    private LoginModifyDynamic loginModifyDynamic;

    /**
     * These codes share the handler's switch with OkHttpManager's ok_* codes. As case labels they
     * must stay distinct compile-time constants. LOADRE is the value the handler treats as a
     * refresh request.
     */
    public static final int LOADMORE = 2;
    public static final int LOADRE = 3;
    /**
     * Backing list for the grid adapter. queryVideoData appends to it page by page, initData and
     * the refresh path clear it, and the grid click handler reads from it by position.
     */
    private List<CourseGroupChild.KnowledgeGroupListBean> classList = new ArrayList<>();
    /**
     * Labels for the horizontal game list. Their order has to match cases 0 to 5 of the position
     * switch in initHeadView.
     */
    private ArrayList<String> gamelist=new ArrayList<>();
    private RecyclerView db_recycle;
    private RelativeLayout title;
    private RelativeLayout black_icon;

    @Override

    public View makeView() {
        // The inflated root is kept in the field because initView and the other lookups search for
        // child views from it.
        view = View.inflate(getActivity(), R.layout.aty_main, null);
        return view;
    }

    @Override
    public void initFunction() {
        // The cast fails with ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (Main3Activity) getActivity();
        gson = new Gson();
        pageNo = 1;
        // Six entries are added, one for each case of the game list click switch. If initFunction
        // ran again on the same instance, they would be appended again.
        gamelist.add("五人练K");
        gamelist.add("模拟大赛");
        gamelist.add("K线练习");
        gamelist.add("模拟练习");
        gamelist.add("国内场");
        gamelist.add("国际场");

        // Must run first: addListViewHeader and initListener use listView, refresh_layout and the
        // title-bar views that are looked up here.
        initView();

        // Creates the banner, the header views and the grid adapter. This has to happen before any
        // banner data is applied, because initBanner and initOldData touch both banner and
        // adapter.
        addListViewHeader();

        // A cached banner response shows images before the network answers. When the cache is
        // empty or missing, the banner request is sent directly instead.
        String bannerJson = LRCCacheUtil.from(MyApplication.getContext()).getJsonLruCache("banner");
        if (!StringUtils.isEmpty(bannerJson)) {
            initOldData(bannerJson);
        } else {
            initBannerData();
        }
        initListener();
        // Sends the home, course-group and product requests. Their handlers were created on this
        // thread, so the results are delivered back here later.
        initData();
        isLogining();
        // Fills the winners ticker inside the 'three' header, so it needs the flipper looked up in
        // initHeadView.
        queryLuckRecord();

        onScrollListener();

        // Registers for login-change broadcasts. onDestroy undoes this.
        boundReceiver();
    }

    private void onScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 滑到底部了
                        if (view.getLastVisiblePosition() == listView.getCount() - 1) {
                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }


        });
    }

    /**
     * Attaches click handling to the two title-bar icons, the banner and the avatar area. It
     * dereferences views created by initView and addListViewHeader, so it has to follow both.
     */
    private void initListener() {
        icon_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the side menu owned by the host activity.
                activity.menu.showMenu();
            }
        });
        icon_bussness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BussnessActivity.class);
                startActivity(intent);
            }
        });
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored until banner data has been parsed, either from the cache or
                // from the network.
                if (bannerBean == null) return;
                List<BannerBean.AdvertismentListBean> advertismentList = bannerBean.getAdvertismentList();
                if (advertismentList == null || advertismentList.size() <= 0) return;
                // position indexes the same advertisement list the image URLs were built from, so
                // page and entry correspond.
                String linkAddr = advertismentList.get(position).getLinkAddr();
                // remark travels with some links: it is passed as the product id for DuoBaoDetail
                // and as the mark extra for web links.
                final String remark = advertismentList.get(position).getRemark();
                // An advertisement with an empty or null link does nothing.
                if (TextUtils.isEmpty(linkAddr)) return;
                Intent intent;
                String mallId;
                String[] link;
                // Branches are tested top to bottom with substring matching, so order decides the
                // winner when one marker is contained in another link; only the xxjh link uses
                // exact equality. Example: "…/product/detail?id=42" splits on '=' into
                // "…/product/detail?id" and "42", so mallId is "42". If the link has several '='
                // signs, only the second piece is used.
                if (linkAddr.contains("/product/detail")) {
                    link = linkAddr.split("=");
                    if (link != null && link.length > 1) {
                        mallId = link[1];
                        // Switches the host pager to page 1 without animation, then posts a
                        // MallEvent carrying mallId for any EventBus subscriber there.
                        activity.vp_main.setCurrentItem(1, false);
                        EventBus.getDefault().post(new MallEvent(mallId));
                    }
                } else if (linkAddr.contains("jump://module=class")) {
                    startActivity(new Intent(getActivity(), InvestmentSchoolActivity.class));
                } else if (linkAddr.equals("jump://module=xxjh")) {
                    intent = new Intent(getActivity(), CoursePlanShowActivity.class);
                    startActivity(intent);
                } else if (linkAddr.contains("jump://module=invite")) {
                    // 邀请有奖
                    if (loginStatus) {
                        intent = new Intent(getActivity(), InviteActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(intent);
                    }
                } else if (linkAddr.contains("jump://module=practiceOfDuobao")) {
                    // Selects pager page 1 and records 1 in radioLog, the same pair the winners
                    // header click sets.
                    activity.vp_main.setCurrentItem(1, false);
                    activity.radioLog = 1;
                } else if (linkAddr.contains("jump://module=register")) {
                    // 注册
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                } else if (linkAddr.contains("jump://module=practiceOfK")) {
                    // k线练习
                    startActivity(new Intent(getActivity(), GameKTypeNewActivity.class));
                } else if (linkAddr.contains("jump://module=practiceOfDay")) {
                    // 模拟练习
                    startActivity(new Intent(getActivity(), GameMoNiActivity.class));
                } else if (linkAddr.contains("jump://module=freeLesson")) {
                    // 免费讲座
                    startActivity(new Intent(getActivity(), NewFreeCourseActivity.class));
                } else if (linkAddr.contains("jump://module=domesticField")) {
                    // Writes the gameId preference before starting PrimaryActivity. This branch
                    // writes "2" and the next writes "3", the same values as game list cases 4 and
                    // 5.
                    SpUtils.setString(getActivity(),"gameId","gameId","2");
                    startActivity(new Intent(getActivity(), PrimaryActivity.class));
                } else if (linkAddr.contains("jump://module=internationalField")) {
                    SpUtils.setString(getActivity(),"gameId","gameId","3");
                    startActivity(new Intent(getActivity(), PrimaryActivity.class));
                } else if (linkAddr.contains("jump://module=mall")) {
                    startActivity(new Intent(getActivity(), MallActivity.class));
                } else if (linkAddr.contains("jump://module=information")) {
                    // Selects pager page 2 without animation and sets radioLog to match.
                    activity.vp_main.setCurrentItem(2, false);
                    activity.radioLog = 2;
                } else if (linkAddr.contains("jump://module=qiandao")) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else if (linkAddr.contains("jump://module=DuoBaoDetail")) {
                    intent = new Intent(getActivity(), GameDuoBaoActivity.class);
                    // remark 作为夺宝商品 id 传入
                    intent.putExtra("spellbuyProductId", remark);
                    startActivity(intent);
                } else if (linkAddr.contains("jump://module=live")) {
                    // 直播列表
                    startActivity(new Intent(getActivity(), LiveListActivity.class));
                } else if(linkAddr.contains("jump://module=fivePlayer")) {
                    // go to 五人练k
                    startActivity(new Intent(getActivity(), GameMultiKListActivity.class));
                } else if (!linkAddr.contains("jump://")) {
                    // 轮播图跳转活动
                    intent = new Intent(getActivity(), BannerDetailActivity.class);
                    intent.putExtra("link", linkAddr);
                    intent.putExtra("mark", remark);
                    startActivity(intent);
                }
            }
        });
        // The avatar area is handled in onClick, which checks loginStatus.
        black_icon.setOnClickListener(this);

    }

    /**
     * Looks up the title-bar, score and refresh views from the inflated layout, sets the refresh
     * spinner colour and routes pull-to-refresh to onRefreshMethod.
     */
    private void initView() {
        icon_menu = (LinearLayout) view.findViewById(R.id.icon_menu);
        icon_bussness = (LinearLayout) view.findViewById(R.id.icon_menu_right);
        listView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.lv_main);
        refresh_layout
                = (MyRefreshLayout) view.findViewById(R.id.swipe_layout);
        refresh_layout
                .setColorSchemeResources(R.color.h5_king);
        // addCore shows the numeric score of a logged-in user, and tv_add_core_ is its logged-out
        // counterpart. isLogining shows one of each pair: this pair, and the two images below.
        addCore = (AutoNumber) view.findViewById(R.id.tv_add_core);
        addCore1 = (ImageView) view.findViewById(R.id.img_add_core);
        addCore2 = (ImageView) view.findViewById(R.id.img_add_core1);

        tv_add_core_ = (TextView) view.findViewById(R.id.tv_add_core_);

        title = (RelativeLayout)view.findViewById(R.id.title_bar1);
        black_icon = (RelativeLayout)view.findViewById(R.id.rl_tt);
        refresh_layout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refreshing only posts a message. The spinner is stopped later, by the
                        // course-group handler or an ok_error case.
                        onRefreshMethod();

                    }
                });
    }

    // 刷新数据
    public void onRefreshMethod() {
        // Posts LOADRE from a worker thread. The handler is bound to the thread that created the
        // fragment, so handleMessage and all the view work it does still run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 刷新数据
                handler.sendEmptyMessage(LOADRE);
            }
        }).start();
    }

    /**
     * Builds the headers in display order (banner, shortcuts, game list, product strip, winners
     * ticker) and a footer, and sets the grid adapter after all of them are added.
     */
    private void addListViewHeader() {
        banner = new ConvenientBanner<String>(getActivity());
        // Header views inside the grid need AbsListView.LayoutParams. The width fills the parent,
        // and the height comes from the home_banner dimension.
        banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.home_banner)));

        three = View.inflate(getActivity(), R.layout.item_home_new_position_three, null);
        zero = View.inflate(getActivity(), R.layout.item_home_head_first_new, null);
        newOne = View.inflate(getActivity(), R.layout.item_home_game_style, null);
        homeDuoBao = View.inflate(getActivity(), R.layout.item_home_duobao_style, null);
        bottom_grid = View.inflate(getActivity(), R.layout.empty_home_gridview, null);
        bottom_grid.setClickable(false);

        // Tapping the winners row switches to pager page 1.
        RelativeLayout luck = (RelativeLayout) three.findViewById(R.id.rl_home_luck_duobao);
        // Needs zero, newOne, homeDuoBao and three already inflated, because it looks up their
        // children.
        initHeadView();

        listView.addHeaderView(banner);
        listView.addHeaderView(zero);
        listView.addHeaderView(newOne);
        listView.addHeaderView(homeDuoBao);
        listView.addHeaderView(three);
        // Added with isSelectable false, so the footer does not react to item clicks.
        listView.addFooterView(bottom_grid, null, false);
        // Grid items are course groups from classList, each drawn with item_new_course_type.
        adapter = new TheNewMainAdapter(getActivity(), classList, R.layout.item_new_course_type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the purchase screen for the tapped course group, passing the whole bean as
                // childData and its id as groupID.
                Intent intent = new Intent(activity, SingleBuyActivity.class);
                CourseGroupChild.KnowledgeGroupListBean knowledgeGroupListBean = classList.get(position);
                String idFlag = knowledgeGroupListBean.getId();
                intent.putExtra("childData", knowledgeGroupListBean);
                intent.putExtra("groupID", idFlag);
                startActivity(intent);
            }
        });
        luck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳到夺宝界面
                activity.radioLog = 1;
                // Unlike the banner branches, this setCurrentItem call keeps the default page
                // animation.
                activity.vp_main.setCurrentItem(1);
            }
        });
    }

    /**
     * Wires the five shortcut buttons in the first header to onClick and fills the horizontal game
     * list from gamelist. It also keeps references to the product strip and the ticker, which stay
     * empty until queryDb and queryLuckRecord fill them.
     */
    private void initHeadView() {
        AutoLinearLayout getPoint = (AutoLinearLayout) zero.findViewById(R.id.bt_home_get_point);
        AutoLinearLayout invite = (AutoLinearLayout) zero.findViewById(R.id.bt_home_invite_fd);
        AutoLinearLayout free_course = (AutoLinearLayout) zero.findViewById(R.id.bt_home_free_course);
        AutoLinearLayout sign_in = (AutoLinearLayout) zero.findViewById(R.id.bt_home_sign_in);
        AutoLinearLayout live = (AutoLinearLayout) zero.findViewById(R.id.bt_home_live);

        RecyclerView rv_game = (RecyclerView)newOne.findViewById(R.id.rv_home_game_list);
        HomeGameListAdapter homeGameListAdapter = new HomeGameListAdapter(getActivity(),R.layout.item_home_game_list_layout,gamelist);
        rv_game.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The list's own size does not depend on its contents, so item changes do not trigger a
        // relayout of the RecyclerView itself.
        rv_game.setHasFixedSize(true);
        rv_game.setAdapter(homeGameListAdapter);

        //五人练k、模拟大赛、K线练习、模拟练习、国内场、国际场
        homeGameListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions follow the gamelist order. Cases 4 and 5 write gameId "2" or "3"
                // before opening PrimaryActivity, the same values the banner links write.
                switch (position){
                    case 0:
                        Intent intent = new Intent(getActivity(), GameMultiKListNewActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), ExerciseActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), GameKTypeNewActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), GameMoNiActivity.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        SpUtils.setString(getActivity(),"gameId","gameId","2");
                        Intent intent4 = new Intent(getActivity(), PrimaryActivity.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        SpUtils.setString(getActivity(),"gameId","gameId","3");
                        Intent intent5 = new Intent(getActivity(), PrimaryActivity.class);
                        startActivity(intent5);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // Empty until queryDb succeeds and installs an adapter.
        db_recycle = (RecyclerView) homeDuoBao.findViewById(R.id.home_recycle);
        flipper = (ViewFlipper) three.findViewById(R.id.vflp_home_luck);
        getPoint.setOnClickListener(this);
        invite.setOnClickListener(this);
        free_course.setOnClickListener(this);
        sign_in.setOnClickListener(this);
        live.setOnClickListener(this);
    }


    /**
     * Dispatches by view id. The avatar area and the invite button check loginStatus and open the
     * login screen when it is false. The intent variable declared in the get_point case stays in
     * scope for the later cases of the same switch, which assign it before use.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tt:
                if (loginStatus){
                    Intent intent = new Intent(getActivity(),BusinessUserInfo.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_home_live:
                // 直播列表
                startActivity(new Intent(getActivity(), LiveListActivity.class));
                break;
            case R.id.bt_home_get_point:
                Intent intent = new Intent(getActivity(), InvestmentSchoolActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_home_sign_in:
                // 签到
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.bt_home_invite_fd:
                // 邀请有奖
                if (loginStatus) {
                    intent = new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_home_free_course:
                // 免费讲座
                intent = new Intent(getActivity(), NewFreeCourseActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends QueryHome through the shared handler, then clears classList and requests the first
     * course page and the product strip. The QueryHome result only stores the raw response; it
     * does not change the grid.
     */
    private void initData() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(getActivity(), json, "QueryHome", handler);
        // The list is cleared now, before any course response arrives, so the next ok_success
        // appends to an empty list. An ok_fail retry of QueryHome reruns this whole method, course
        // and product requests included.
        classList.clear();
        queryVideoData();
        queryDb();
    }

    // 轮播图
    private void initBannerData() {
        // Requests advertisements with position 1. The answer arrives in an anonymous handler,
        // separate from the fragment's handler.
        JSONObject json = new JSONObject();
        json.put("position", 1);
        OkHttpManager.sendLe(getActivity(), json, "QueryAdvertisment", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A transport error only stops the refresh spinner; nothing is retried.
                    case OkHttpManager.ok_error:
                        if (refresh_layout.isRefreshing()) {
                            refresh_layout.setRefreshing(false);
                        }
                        break;
                    case OkHttpManager.ok_fail:
                        // Resends up to twice, tracked by bannerRetryCount. After that, a toast is
                        // shown and the old banner stays.
                        if (bannerRetryCount > 2) {
                            ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                            return;
                        }
                        bannerRetryCount++;
                        initBannerData();
                        break;
                    case OkHttpManager.ok_success:
                        bannerBean = JSONObject.parseObject("" + msg.obj, BannerBean.class);
                        if (bannerBean != null) {
                            List<BannerBean.AdvertismentListBean> advertismentList = bannerBean.getAdvertismentList();
                            if (advertismentList != null && advertismentList.size() > 0) {
                                // imgList is rebuilt in place. initBanner runs once per URL, so
                                // the final call binds the full list.
                                imgList.clear();
                                for (int i = 0; i < advertismentList.size(); i++) {
                                    imgList.add(advertismentList.get(i).getImageUrl());
                                    initBanner();
                                }
                                // Caches the raw response under "banner" only when it held at
                                // least one advertisement. The next start then shows it through
                                // initOldData.
                                LRCCacheUtil
                                        .from(getActivity())
                                        .addJsonLruCache("banner", "" + msg.obj);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Parses cached banner JSON and shows any images in it, then requests fresh banners, which
     * replace bannerBean and imgList when they arrive. If the cache parses to null, this method
     * sends no banner request.
     */
    private void initOldData(String bannerJson) {
        bannerBean = JSONObject.parseObject(bannerJson, BannerBean.class);
        if (bannerBean != null) {
            if (bannerBean.getAdvertismentList() != null) {
                List<BannerBean.AdvertismentListBean> advertismentList = bannerBean.getAdvertismentList();
                if (advertismentList.size() > 0) {
                    imgList.clear();
                    for (int i = 0; i < advertismentList.size(); i++) {
                        imgList.add(advertismentList.get(i).getImageUrl());
                        initBanner();
                    }
                }
            }
            initBannerData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fragment-wide handler. It receives QueryHome results and the LOADRE refresh message, and is
     * also passed to AutoNumber.setText.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A transport error only clears the refresh spinner.
                case OkHttpManager.ok_error:
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }

                    break;
                case OkHttpManager.ok_fail:
                    // A failed QueryHome reruns initData up to twice. Each rerun also clears
                    // classList and resends the course and product requests.
                    if (homeRetryCount > 2) {
                        ToastUtil.showShort(getActivity(), "数据异常，请稍后重试！");
                        return;
                    }
                    homeRetryCount++;
                    initData();
                    break;
                case OkHttpManager.ok_success:
                    // The raw response is persisted under the homeQuery key only when it parses to
                    // a non-null bean.
                    homeBean = JSONObject.parseObject("" + msg.obj, HomeBean.class);
                    if (homeBean != null) {
                        SpUtils.setString(activity, "homeQuery", "homeQuery", "" + msg.obj);
                    }

                    break;
                // Refresh: resets paging and the grid, then requests user info, home data and
                // banners again. The spinner is cleared later, by the course-group handler or an
                // ok_error case.
                case LOADRE:
                    // 刷新数据
                    pageNo = 1;
                    classList.clear();
                    isLogining();
                    initData();
                    initBannerData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询课程组信息
     */
    public void queryVideoData() {
        // Requests page pageNo of 16 course groups.
        JSONObject json = new JSONObject();
        json.put("knowledgeGroupId", "");
        json.put("classifyId", "");
        json.put("gradeId", "");
        // Limits the query with haveVideo "true", the tag "SPXT" and haveBuy false.
        json.put("haveVideo", "true");
        json.put("tagIds", "SPXT");
        // With pageSize 16, page 1 covers the first 16 groups. pageNo is 1 in every path shown
        // here.
        json.put("pageNo", pageNo);
        json.put("pageSize", 16);
        json.put("haveBuy", false);
        OkHttpManager.sendLe(activity, json, "QueryKnowledgeGroup", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        CourseGroupChild courseGroupChild = JSONObject.parseObject("" + msg.obj, CourseGroupChild.class);
                        // Only resultCode 0 counts as success. A null parse or any other code
                        // stops the refresh spinner and adds nothing.
                        if (courseGroupChild != null && courseGroupChild.getResultCode() == 0) {
                            //获取视频课程组数据
                            List<CourseGroupChild.KnowledgeGroupListBean> groupList = courseGroupChild.getKnowledgeGroupList();
                            if (groupList != null && groupList.size() > 0) {
                                // Guards against adding the same page twice. When the last id of
                                // the response equals the last id already in classList, a 'no
                                // more' toast is shown instead of appending. Example: classList
                                // ends with id "A9" and the response also ends with "A9", so
                                // nothing is added. An empty or null response list leaves
                                // everything unchanged, including the spinner.
                                if (classList != null && classList.size() > 0
                                        && classList.get(classList.size() - 1).getId().equals(groupList.get(groupList.size() - 1).getId())) {
                                    ToastUtil.showToast(getActivity(), "没有更多课程了");
                                } else {
                                    classList.addAll(groupList);
                                    // The grid redraws from classList only after this
                                    // notification.
                                    adapter.notifyDataSetChanged();
                                    if (refresh_layout.isRefreshing()) {
                                        refresh_layout.setRefreshing(false);
                                    }
                                }
                            }
                        } else {
                            if (refresh_layout.isRefreshing()) {
                                refresh_layout.setRefreshing(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //这里查询的是用户的基本信息
    private void isLogining() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLe(getActivity(), json, "QueryUserInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_fail:
                        if (userInfoRetryCount > 2) {
                            // Uses the application context for the toast, unlike the other retry
                            // handlers, which use getActivity().
                            ToastUtil.showShort(MyApplication.getContext(), "数据异常，请稍后重试！");
                            return;
                        }
                        userInfoRetryCount++;
                        isLogining();
                        break;
                    case OkHttpManager.ok_success:
                        // Any exception while parsing or updating views is swallowed. That leaves
                        // the previous login state and widget visibility in place.
                        try {
                            loginBean = JSONObject.parseObject("" + msg.obj, LoginBean.class);
                            if (loginBean.getResultCode() == 0) {
                                // 已登录
                                int totalJf = loginBean.getTotalJfAmount();
                                // One chained assignment sets both the host activity's flag and
                                // this class's static flag.
                                activity.loginStatus = loginStatus = true;
                                addCore.setVisibility(View.VISIBLE);
                                tv_add_core_.setVisibility(View.GONE);
                                // AutoNumber receives the fragment's handler together with the
                                // score total.
                                addCore.setText(handler, totalJf);
                                addCore1.setVisibility(View.GONE);
                                addCore2.setVisibility(View.VISIBLE);
                                // Saves the score total and the raw user JSON, so other reads of
                                // these preference keys see the latest login.
                                SpUtils.setInt(getActivity(), "sp_login_user", "login_jf", totalJf);
                                SpUtils.setString(getActivity(), "sp_login_inform", "sp_login_inform", "" + msg.obj);
                            } else {
                                // 未登录
                                activity.loginStatus = loginStatus = false;
                                addCore.setVisibility(View.GONE);
                                tv_add_core_.setVisibility(View.VISIBLE);
                                addCore1.setVisibility(View.VISIBLE);
                                addCore2.setVisibility(View.GONE);
                                // On logout, the stored user JSON is replaced with an empty
                                // string.
                                SpUtils.setString(getActivity(), "sp_login_inform", "sp_login_inform", "");
                            }
                            // Persisted in both branches, so the stored flag always matches the
                            // latest successful response.
                            SpUtils.setBoolean(getActivity(), "sp_login_status", "loginStatus", loginStatus);

                        } catch (Exception e) {

                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    //幸运儿
    public void queryLuckRecord() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLeOptional(getActivity(), json, "ShowWinRecord", "https://game-api.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        LuckRecord luckRecord = gson.fromJson("" + msg.obj, LuckRecord.class);
                        if (luckRecord != null) {
                            if (luckRecord.getResultCode() == 0) {
                                List<LuckRecord.LuckRecordlistBean> luckRecordlist = luckRecord.getLuckRecordlist();
                                if (luckRecordlist != null && luckRecordlist.size() > 0) {
                                    for (LuckRecord.LuckRecordlistBean bean : luckRecordlist) {
                                        // Each row is inflated with the application context, not
                                        // the activity.
                                        View view = View.inflate(MyApplication.getContext(), R.layout.item_home_viewflipper, null);
                                        TextView content = (TextView) view.findViewById(R.id.tv_content_viewfliooer);
                                        content.setText("恭喜用户" + bean.getUserName() + "获得" + bean.getProductName());
                                        // Rows are appended without clearing the flipper, so each
                                        // successful call adds to the rows already there.
                                        flipper.addView(view);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Loads the products for the horizontal strip. On resultCode 0 with a non-empty list, it
     * installs a new layout manager and adapter, and a tap opens GameDuoBaoActivity for that
     * product.
     */
    public void queryDb() {
        JSONObject json = new JSONObject();
        OkHttpManager.sendLeOptional(getActivity(), json, "IndexProducts", "https://game-api.example/api", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OkHttpManager.ok_success:
                        try {
                            HomeDBbean homeDBbean = JSONObject.parseObject("" + msg.obj, HomeDBbean.class);
                            if (homeDBbean != null) {
                                int resultCode = homeDBbean.getResultCode();
                                if (resultCode == 0) {
                                    final List<HomeDBbean.IndexproductsBean> indexproducts = homeDBbean.getIndexproducts();
                                    if (indexproducts != null && indexproducts.size() > 0) {
                                        HomeDBAdapter homeDBAdapter = new HomeDBAdapter(getActivity(), R.layout.item_home_new_position_last, indexproducts);
                                        // A horizontal FullyLinearLayoutManager is set again on
                                        // every successful response, together with the new
                                        // adapter.
                                        db_recycle.setLayoutManager(new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                        db_recycle.setAdapter(homeDBAdapter);
                                        homeDBAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                                // indexproducts is final, so the listener reads ids
                                                // from the list of the response that created it.
                                                int spellbuyProductId = indexproducts.get(position).getSpellbuyProductId();
                                                Intent intent = new Intent(getActivity(), GameDuoBaoActivity.class);
                                                // The int id is turned into a String, matching the
                                                // banner DuoBaoDetail branch, which passes its
                                                // remark as a String under the same
                                                // spellbuyProductId key.
                                                intent.putExtra("spellbuyProductId", "" + spellbuyProductId);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                                return false;
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 取出banner中的图片 初始化banner
     */
    private void initBanner() {
        // The creator builds a fresh holder for each page the banner asks for.
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgList);
        //设置是否可以自动轮播
        banner.setCanLoop(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置指示器图片
        banner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        adapter.notifyDataSetChanged();
    }

    /**
     * 网络图片加载例子
     */
    class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to the view's bounds, ignoring aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide is given the application context, so the load follows the application's
            // lifecycle instead of the fragment's. Both the original and the transformed images
            // are cached on disk.
            Glide.with(MyApplication.getContext()).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 equals Activity.RESULT_CANCELED. Only that result combined with request
        // code 22 opens BussnessActivity.
        if (resultCode == 0) {
            if (requestCode == 22) {
                Intent intent = new Intent(getActivity(), BussnessActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        // Banner rotation stops while the fragment is paused, so no page flips happen off screen.
        super.onPause();
        //停止轮播
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.startTurning(3000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the login receiver. If it was never registered, the exception is caught and
        // only logged.
        try {
            getActivity().unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        }
    }

    /**
     * Creates a new receiver, tries to unregister it and logs the failure, then registers it in
     * the finally block. A freshly created receiver is not registered yet, so the unregister call
     * throws IllegalArgumentException, and the finally block still runs the registration.
     */
    private void boundReceiver() {
        loginModifyDynamic = new LoginModifyDynamic();
        IntentFilter intentDynamicFilter = new IntentFilter("loginStatusChanged");
        // Priority 3 only affects ordering when the broadcast is sent as an ordered broadcast.
        intentDynamicFilter.setPriority(3);
        try {
            getActivity().unregisterReceiver(loginModifyDynamic);
        } catch (Exception e) {
            Log.d("boundReceiver", e.getMessage());
        } finally {
            // 动态注册广播
            getActivity().registerReceiver(loginModifyDynamic, intentDynamicFilter);
        }
    }

    // 动态注册广播
    private class LoginModifyDynamic extends BroadcastReceiver {
        /**
         * A loginStatusChanged broadcast sends QueryUserInfo again, which updates both login
         * flags, the score widgets and the stored login preferences.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginStatusChanged")) {
                // 请求一次登录
                isLogining();
            }
        }
    }
}
