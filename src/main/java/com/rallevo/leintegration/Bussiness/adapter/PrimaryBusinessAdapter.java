/*
 * Drives the quote list on the main trading screen as a two-group expandable list: group 0 holds
 * watchlist quotes (selfEQHList) and group 1 holds the full quote list (childBeenList), each row
 * paired by index with a contract from selfContracts or afterContracts. initData must run first;
 * it wires the long-press and child-click listeners onto the list view. getChildView formats
 * price, change and percent, and flashes a colour strip by comparing each price with the one
 * remembered in beenMap from the previous render. A long press opens a popup whose buttons reach
 * onClick, which acts on the contract and quote chosen by that press. The delete button rewrites
 * the stored watchlist and reports the result to the owning screen's Handler.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.DetailActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenDetailActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryActivity;
import com.rallevo.leintegration.Bussiness.been.AddselfBean;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyDownDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyUpDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessNegotiateDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.rallevo.leintegration.view.PinnedHeaderExpandableListView;
import com.socks.library.KLog;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 交易主页面的适配器
 */
public class PrimaryBusinessAdapter extends BaseExpandableListAdapter implements View.OnClickListener {


    public static int DETAILCODE = 1;
    private int[] logo = {R.mipmap.cion_optional, R.mipmap.cion_optional};
    private PrimaryActivity context;
    private LayoutInflater inflater;
    /**
     * Full quote list shown under group 1; getChildView reads afterContracts at the same index, so
     * both lists must stay in the same order.
     */
    private ArrayList<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeenList;
    private ArrayList<String> groupBeenList;
    /**
     * Watchlist quotes shown under group 0; may be null, in which case group 0 reports no
     * children.
     */
    private List<PrimaryChildBeen.ExchQueryHQListResponseBean> selfEQHList;
    /**
     * Rebuilt on every long press over the single shared popupView; the delete callback dismisses
     * whichever popup is current.
     */
    private PopupWindow pp;
    private View popupView;
    private boolean isFirst = true;
    private int[] icon;
    private PinnedHeaderExpandableListView listView;
    /**
     * Quote and contract picked by the last long press; the popup buttons in onClick read them, so
     * a long press must come before any popup action.
     */
    private PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean;
    private ContractBeen.ContractsBean contractsBean;
    /**
     * Status code pushed in from outside through setQueryCode; onClick branches on 0, -4 and -3,
     * and the default 10 falls to the generic error toast.
     */
    private int queryCode = 10;
    private Boolean loginStatus;
    /**
     * Fixed-decimal formats: df gives four places, df3 three, df1 two, df2 one and df5 five; price
     * text chooses among them by the length of the contract's pricePerPoint.
     */
    private DecimalFormat df = new DecimalFormat("#0.0000");
    private DecimalFormat df3 = new DecimalFormat("#0.000");
    private DecimalFormat df1 = new DecimalFormat("#0.00");
    private DecimalFormat df2 = new DecimalFormat("#0.0");
    private DecimalFormat df5 = new DecimalFormat("#0.00000");

    /**
     * Last child row returned by getChildView; its height is used to lift the popup above the
     * pressed row.
     */
    private View contextView;

    //addSelf
    private String selfCode;
    /**
     * Index into selfContracts of the watchlist row last long-pressed; only set for group 0 rows
     * and read by initNetWorkAdd to choose which id to drop.
     */
    private int selfPosition;
    /**
     * Contracts paired by index with selfEQHList; supplies pricePerPoint for watchlist rows and
     * the id removed on delete.
     */
    private List<ContractBeen.ContractsBean> selfContracts;
    /**
     * Receives the result messages of the delete request; set to null by stopHandler, after which
     * no message is sent.
     */
    private Handler handler;
    /**
     * Contracts paired by index with childBeenList; read both for group 1 price precision and for
     * the long-press selection.
     */
    List<ContractBeen.ContractsBean> afterContracts;
    private int longPosinton;

    /**
     * Read from preferences in initData; "1" changes the popup button labels and "3" switches to
     * four-decimal change values and swaps the code and name columns.
     */
    private String gameId;

    /*
    * 增加区分有效区域的标识
    * */
    private String lableLog = "";
    /**
     * Stores the label that onChildClick forwards to DetailActivity; the adapter has no data until
     * initData is called.
     */
    public PrimaryBusinessAdapter(String lableLog) {
        this.lableLog = lableLog;
    }
    /**
     * Must be called before the list uses the adapter: it stores all lists, reads gameId, inflates
     * the popup once and registers the list listeners.
     */
    public void initData(int[] icon, List<String> groupBeenList, List<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeenList
            , Context context, PinnedHeaderExpandableListView listView, Handler handler, List<ContractBeen.ContractsBean> contracts
            , List<PrimaryChildBeen.ExchQueryHQListResponseBean> selfEQHList
    ) {

        this.gameId = SpUtils.getString(context, "gameId", "gameId");

        this.selfEQHList = selfEQHList;
        this.afterContracts = contracts;
        this.handler = handler;
        // The casts fail with ClassCastException unless the context is a PrimaryActivity and both
        // lists are ArrayLists.
        this.context = (PrimaryActivity) context;
        this.groupBeenList = (ArrayList<String>) groupBeenList;
        this.icon = icon;
        this.childBeenList = (ArrayList<PrimaryChildBeen.ExchQueryHQListResponseBean>) childBeenList;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        // Inflated once and reused by every popup, so the button listeners set on each long press
        // overwrite the previous ones.
        popupView = View.inflate(context, R.layout.business_popup, null);
        initListenet();
    }

    private void initListenet() {
        // The position given here is the flat list position, counting group headers as rows, so it
        // is mapped back to a child index below.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TextView business_popup_buy = (TextView) popupView.findViewById(R.id.business_popup_buy);
                TextView business_popup_sell = (TextView) popupView.findViewById(R.id.business_popup_sell);
                // Only the buy and sell button labels depend on gameId; the other two buttons keep
                // the text from the layout.
                if(gameId.equals("1")){
                    business_popup_buy.setText("买涨");
                    business_popup_sell.setText("买跌");
                }else{
                    business_popup_buy.setText("买入");
                    business_popup_sell.setText("卖出");
                }
                TextView business_popup_sellAll = (TextView) popupView.findViewById(R.id.business_popup_sellAll);
                TextView business_popup_detail = (TextView) popupView.findViewById(R.id.business_popup_detail);
                business_popup_buy.setOnClickListener(PrimaryBusinessAdapter.this);
                business_popup_sell.setOnClickListener(PrimaryBusinessAdapter.this);
                business_popup_sellAll.setOnClickListener(PrimaryBusinessAdapter.this);
                business_popup_detail.setOnClickListener(PrimaryBusinessAdapter.this);
                // Group header views are tagged -1 in getGroupView, so long presses on headers
                // show no popup but are still consumed by returning true.
                if ((int) view.getTag(R.id._business_text1) != -1) {
                    //适配自选
                    if (afterContracts != null) {
                        // With group 0 expanded, rows 1 to n are watchlist children (row 0 is its
                        // header); for n = 3, position 2 maps to index 1.
                        if (listView.isGroupExpanded(0) && selfEQHList != null) {
                            // Only in this branch is selfPosition set and the delete button shown,
                            // so deletion is offered for watchlist rows alone.
                            if (position <= selfEQHList.size()) {
                                selfPosition = position - 1;
                                longPosinton = selfPosition;
                                contractsBean = selfContracts.get(position - 1);
                                business_popup_sellAll.setVisibility(View.VISIBLE);
                                business_popup_sellAll.setText("删除");
                            } else {
                                // Past the watchlist, subtracting both headers and n children
                                // gives the full-list index: with two groups and n = 3, position 5
                                // maps to index 0.
                                longPosinton = position - groupBeenList.size() - selfEQHList.size();
                                contractsBean = afterContracts.get(position - groupBeenList.size() - selfEQHList.size());
                                business_popup_sellAll.setVisibility(View.GONE);
                            }
                        } else {
                            // With group 0 collapsed only the group headers come before the full
                            // list, so with two groups position 2 maps to index 0.
                            longPosinton = position - groupBeenList.size();
                            business_popup_sellAll.setVisibility(View.GONE);
                            contractsBean = afterContracts.get(position - groupBeenList.size());
                        }
                    }

                    // Repeats the same position mapping to pick the quote, independently of
                    // whether afterContracts is present.
                    if (listView.isGroupExpanded(0) && selfEQHList != null) {
                        if (position <= selfEQHList.size()) {
                            exchQueryHQListResponseBean = selfEQHList.get(position - 1);
                        } else {
                            exchQueryHQListResponseBean = childBeenList.get(position - groupBeenList.size() - selfEQHList.size());
                        }
                    } else {
                        exchQueryHQListResponseBean = childBeenList.get(position - groupBeenList.size());

                    }

                    // The popup is measured before creation so its natural width and height can be
                    // used as the window size.
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    popupView.measure(0, 0);
                    pp = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
                    pp.setFocusable(true);
                    pp.setOutsideTouchable(true);
                    // A background drawable is set so that, together with outside-touchable, a tap
                    // outside closes the popup.
                    pp.setBackgroundDrawable(new BitmapDrawable());
                    // Centres the popup horizontally (screen 1080 and popup 600 give an x offset
                    // of 240) and moves it up by a row height plus its own height, less 10, so it
                    // sits above the pressed row.
                    pp.showAsDropDown(view, (width - popupView.getMeasuredWidth()) / 2, -(contextView.getHeight()+popupView.getMeasuredHeight()) + 10);
                }
                return true;
            }
        });

        // A child tap opens DetailActivity for that quote, passing the stock id twice (as ID and
        // as code) plus the label and watchlist id.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                PrimaryChildBeen.ExchQueryHQListResponseBean been = null;

                // Only groups 0 and 1 carry children; for any other group been stays null.
                if (groupPosition == 1) {
                    been = childBeenList.get(childPosition);
                } else if (groupPosition == 0) {
                    been = selfEQHList.get(childPosition);
                }

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("ID", been.getStockID());
                intent.putExtra("lableLog",lableLog);
                intent.putExtra("name", been.getStockName());
                intent.putExtra("selfCode", selfCode);
                intent.putExtra("code", been.getStockID());   //合约ID
                context.startActivity(intent);
                // Returning true consumes the tap so the list performs no default handling.
                return true;
            }

        });
    }

    @Override
    public int getGroupCount() {
        return groupBeenList.size();
    }

    /**
     * Group 1 counts the full list, group 0 the watchlist (zero when null), and any other group
     * has no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        if (groupPosition == 1) {
            return childBeenList.size();
        } else if (groupPosition == 0) {
            if (selfEQHList != null) {
                return selfEQHList.size();
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 1) {
            return groupBeenList.get(groupPosition);
        } else if (groupPosition == 0) {
            return selfEQHList.get(groupPosition);
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 ? selfEQHList.get(childPosition) : childBeenList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds a new header view on every call instead of reusing convertView, so the tags below are
     * always present.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.business_item_group, null);
        ImageView iv_icon_business_primary_flag = (ImageView) view.findViewById(R.id.iv_icon_business_primary_flag);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.business_item_group_iv);

        TextView business_item_group_tv = (TextView) view.findViewById(R.id.business_item_group_tv);
        // The first icon is used only when group 0's title contains the watchlist word; every
        // other header gets the second icon.
        if (groupPosition == 0 && groupBeenList.get(groupPosition).contains("自选")) {
            iv_icon.setImageResource(icon[0]);
        } else {
            iv_icon.setImageResource(icon[1]);
        }


        business_item_group_tv.setText(groupBeenList.get(groupPosition));
        view.setTag(R.id.tag, groupPosition);
        // The -1 tag marks this view as a header for the long-press handler; child views carry
        // their child position instead.
        view.setTag(R.id._business_text1, -1);
        if (isExpanded) {
            iv_icon_business_primary_flag.setImageResource(R.mipmap.icon_arrowup);
        } else {
            iv_icon_business_primary_flag.setImageResource(R.mipmap.icon_arrowdown);
        }
        // Records the latest expanded state per group position in a public map for use outside the
        // adapter.
        expand.put(groupPosition, isExpanded);
        return view;
    }

    /**
     * Keyed by group position and filled each time a header is drawn.
     */
    public HashMap<Integer, Boolean> expand = new HashMap<>();

    /**
     * Last displayed price per stock name, rounded to four decimals; created on the first child
     * render and compared on the next one to decide the flash direction.
     */
    HashMap<String, Double> beenMap;

    /**
     * Formats one quote row; the same index is read from the quote list and its paired contract
     * list, so both must hold at least childPosition + 1 entries.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BusinessHolder holder = null;
        // Tags are set only when a row is first inflated; recycled rows keep their holder and
        // their original child-position tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.business_item_child, null);
            holder = new BusinessHolder();
            holder.business_item_child_area = (TextView) convertView.findViewById(R.id.business_item_child_area);
            holder.business_item_child_code = (TextView) convertView.findViewById(R.id.business_item_child_code);
            holder.business_item_child_float = (TextView) convertView.findViewById(R.id.business_item_child_float);
            holder.business_item_child_name = (TextView) convertView.findViewById(R.id.business_item_child_name);
            holder.business_item_child_price = (TextView) convertView.findViewById(R.id.business_item_child_price);
            holder.business_item_child_priceFloat = (TextView) convertView.findViewById(R.id.business_item_child_priceFloat);
            holder.colourView = convertView.findViewById(R.id.business_item_child_view);
            convertView.setTag(holder);
            convertView.setTag(R.id.tag, groupPosition);
            convertView.setTag(R.id._business_text1, childPosition);
        } else {
            holder = (BusinessHolder) convertView.getTag();
        }

        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.business_item_child_rl);

        // The area label row is visible only above the first child of each group and hidden for
        // all other rows.
        if (childPosition == 0) {
            rl.setVisibility(View.VISIBLE);
            holder.business_item_child_area.setText("上交所");
        } else {
            rl.setVisibility(View.GONE);
        }

        PrimaryChildBeen.ExchQueryHQListResponseBean EQHBean = null;
        String newX;
        //适配自选
        PrimaryChildBeen.ExchQueryHQListResponseBean selfEQHBeen = null;
        // Watchlist row: the change is the current price minus the previous close.
        if (groupPosition == 0) {
            selfEQHBeen = selfEQHList.get(childPosition);

            newX = selfEQHBeen.getNewX();
            // A zero current price falls back to the previous close, so newX "0" with close "12.5"
            // shows a change of 0.00 instead of -12.50.
            if (Double.parseDouble(newX) == 0) {
                newX = selfEQHBeen.getLastClose();
            }
            //涨跌
            Double child_peice = (Double.parseDouble(newX) - Double.parseDouble(selfEQHBeen.getLastClose()));
            // With gameId "3" the change shows four decimals, otherwise two; a change of 0.5 shows
            // as 0.5000 or 0.50.
            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_priceFloat.setText(df.format(child_peice));
            }else{
                holder.business_item_child_priceFloat.setText(df1.format(child_peice));
            }

            // Zero or positive changes are drawn in red text and negative ones in green.
            if (child_peice >= 0) {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#009900"));
            }
            //涨跌幅
            double child_float = (Double.parseDouble(df.format(Double.parseDouble(newX))) - Double.parseDouble(df.format(Double.parseDouble(selfEQHBeen.getLastClose()))))
                    / Double.parseDouble(df.format(Double.parseDouble(selfEQHBeen.getLastClose())));

            // The percent is computed after rounding both prices to four decimals: price 10.5
            // against close 10.0 gives 0.05, shown as 5.00%.
            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_float.setText(df.format(100 * child_float) + "%");
            }else{
                holder.business_item_child_float.setText(df1.format(100 * child_float) + "%");
            }

            // The percent label background follows the same sign rule, a red shade for zero or
            // above and a green shade below.
            if (child_float >= 0) {
                holder.business_item_child_float.setBackgroundColor(Color.parseColor("#D9271D"));
            } else {
                holder.business_item_child_float.setBackgroundColor(Color.parseColor("#3D9143"));
            }

            // For gameId "3" the stock name goes into the code view and the code into the name
            // view; otherwise they are placed by their field names.
            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_code.setText(selfEQHBeen.getStockName());
                holder.business_item_child_name.setText(selfEQHBeen.getCode());
            }else{
                holder.business_item_child_code.setText(selfEQHBeen.getCode());
                holder.business_item_child_name.setText(selfEQHBeen.getStockName());
            }

            // Precision comes from the paired watchlist contract; with no contracts loaded the
            // price text is left as it was.
            String  pricePerPoint = null;
            if (selfContracts != null && selfContracts.size() > 0) {
                pricePerPoint = selfContracts.get(childPosition).getPricePerPoint();
            }

            if (pricePerPoint != null) {
                int length = pricePerPoint.length();

                // The length of pricePerPoint selects the decimals: length 3 gives one place, 4
                // two, 5 three, 6 four and 7 five, so "0.01" with price 3.14159 shows 3.14.
                if (length == 3) {
                    holder.business_item_child_price.setText("" + df2.format(Double.parseDouble(selfEQHBeen.getNewX())));
                } else if (length == 4) {
                    holder.business_item_child_price.setText("" + df1.format(Double.parseDouble(selfEQHBeen.getNewX())));
                } else if (length == 5) {
                    holder.business_item_child_price.setText("" + df3.format(Double.parseDouble(selfEQHBeen.getNewX())));
                } else if (length == 6) {
                    holder.business_item_child_price.setText("" + df.format(Double.parseDouble(selfEQHBeen.getNewX())));
                } else if (length == 7) {
                    holder.business_item_child_price.setText("" + df5.format(Double.parseDouble(selfEQHBeen.getNewX())));
                } else {
                    // Any other length truncates to an integer, so 3.9 shows as 3.
                    holder.business_item_child_price.setText("" + (int) Double.parseDouble(selfEQHBeen.getNewX()));
                }

            }
            // The chosen quote is used below for the price colour and the flash comparison.
            EQHBean = selfEQHBeen;
        }

        // Full-list row: same calculation as the watchlist branch, except only the current price
        // is rounded before the percent.
        if (groupPosition == 1) {
            PrimaryChildBeen.ExchQueryHQListResponseBean childBeen = childBeenList.get(childPosition);

            newX = childBeen.getNewX();
            if (Double.parseDouble(newX) == 0) {
                newX = childBeen.getLastClose();
            }
            // The change still uses the fallback price, while the price text below uses the raw
            // current price.
            double child_peice = (Double.parseDouble(newX) - Double.parseDouble(childBeen.getLastClose()));
            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_priceFloat.setText(df.format(child_peice));

            }else{
                holder.business_item_child_priceFloat.setText(df1.format(child_peice));

            }
            if (child_peice >= 0) {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#009900"));
            }

            // Example: price 20.2 against close 20.0 gives 0.01, shown as 1.00% (or 1.0000% for
            // gameId "3").
            double child_float = (Double.parseDouble(df.format(Double.parseDouble(newX))) - Double.parseDouble(Double.parseDouble(childBeen.getLastClose()) + ""))
                    / Double.parseDouble(Double.parseDouble(childBeen.getLastClose()) + "");
            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_float.setText(df.format(100 * child_float) + "%");

            }else{
                holder.business_item_child_float.setText(df1.format(100 * child_float) + "%");

            }

            if (child_float >= 0) {
                holder.business_item_child_float.setBackgroundColor(Color.parseColor("#D9271D"));
            } else {
                holder.business_item_child_float.setBackgroundColor(Color.parseColor("#3D9143"));
            }


            if(TextUtils.equals(gameId, "3")){
                holder.business_item_child_code.setText(childBeen.getStockName());
                holder.business_item_child_name.setText(childBeen.getCode());
            }else{
                holder.business_item_child_code.setText(childBeen.getCode());
                holder.business_item_child_name.setText(childBeen.getStockName());
            }

            // Read from afterContracts at the same index; a null pricePerPoint leaves the price
            // text unchanged.
            String pricePerPoint = afterContracts.get(childPosition).getPricePerPoint();
            if (pricePerPoint != null) {
                int length = pricePerPoint.length();

                if (length == 3) {
                    holder.business_item_child_price.setText("" + df2.format(Double.parseDouble(childBeen.getNewX())));
                } else if (length == 4) {
                    holder.business_item_child_price.setText("" + df1.format(Double.parseDouble(childBeen.getNewX())));
                } else if (length == 5) {
                    holder.business_item_child_price.setText("" + df3.format(Double.parseDouble(childBeen.getNewX())));
                } else if (length == 6) {
                    holder.business_item_child_price.setText("" + df.format(Double.parseDouble(childBeen.getNewX())));
                } else if (length == 7) {
                    holder.business_item_child_price.setText("" + df5.format(Double.parseDouble(childBeen.getNewX())));
                } else {
                    holder.business_item_child_price.setText("" + (int) Double.parseDouble(childBeen.getNewX()));
                }

            }
            EQHBean = childBeen;

            //获取上下拉方向
            if (selfEQHList != null && selfEQHList.size() > 0) {
                // Flags left on a watchlist quote when its own row flashed are replayed here on
                // the full-list row with the same code, then cleared so each flash plays once.
                for (PrimaryChildBeen.ExchQueryHQListResponseBean been : selfEQHList) {

                    if (been.getCode().equals(childBeen.getCode())) {
                        int colorResId = R.color.up;


                        // isRead asks for the rising colour, faded from opaque to transparent over
                        // two seconds and held at the end.
                        if (been.isRead) {
                            been.isRead = false;
                            holder.colourView.clearAnimation();
                            holder.colourView.setBackgroundResource(colorResId);
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            anim.setDuration(2000);
                            anim.setFillAfter(true);

                            holder.colourView.startAnimation(anim);
                        } else if (been.isGreen) {
                            // isGreen asks for the falling colour with the same two-second fade.
                            been.isGreen = false;
                            holder.colourView.clearAnimation();
                            holder.colourView.setBackgroundResource(R.color.down);
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            anim.setDuration(2000);
                            anim.setRepeatMode(Animation.RESTART);
                            anim.setFillAfter(true);

                            holder.colourView.startAnimation(anim);
                        }
                    }
                }
            }
        }
        // Price colour compares the current price with the previous close at four decimals: equal
        // or higher is red, lower is green.
        if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) >= Double.parseDouble(df.format(Double.parseDouble(EQHBean.getLastClose())))) {
            holder.business_item_child_price.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.business_item_child_price.setTextColor(Color.parseColor("#009900"));
        }
        // No flash occurs on a stock's first render because beenMap has no entry for it yet, and
        // none when the rounded price matches the stored one.
        if (beenMap != null && beenMap.get(EQHBean.getStockName()) != null) {
            //先用df.format统一精度，再与beenMap中保存的值比较
            if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) != beenMap.get(EQHBean.getStockName())) {
                //行情动画
                if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) > beenMap.get(EQHBean.getStockName())) {

                    // A rise on a watchlist row sets isRead so the matching full-list row flashes
                    // the same colour when drawn.
                    if (groupPosition == 0 && selfEQHBeen != null) {
                        selfEQHBeen.isRead = true;
                    }

                    // The running animation is cleared first so a new change restarts the fade
                    // instead of stacking on the old one.
                    holder.colourView.clearAnimation();
                    holder.colourView.setBackgroundResource(R.color.up);
                    AlphaAnimation anim = new AlphaAnimation(1, 0);
                    anim.setDuration(2000);
                    anim.setFillAfter(true);
                    holder.colourView.startAnimation(anim);
                } else {
                    // A fall on a watchlist row sets isGreen for the matching full-list row.
                    if (groupPosition == 0 && selfEQHBeen != null) {
                        selfEQHBeen.isGreen = true;
                    }

                    holder.colourView.clearAnimation();
                    holder.colourView.setBackgroundResource(R.color.down);
                    AlphaAnimation anim = new AlphaAnimation(1, 0);
                    anim.setDuration(2000);
                    anim.setRepeatMode(Animation.RESTART);
                    anim.setFillAfter(true);
                    holder.colourView.startAnimation(anim);
                }
            }
        }

        // Overwritten on every child render, so the popup offset uses the height of the most
        // recently drawn row.
        contextView = convertView;

        if (beenMap == null) {
            beenMap = new HashMap<>();
        }

        // Stores the rounded price after the comparison, so the next render compares against this
        // value; two rows with the same stock name share one entry.
        beenMap.put(EQHBean.getStockName(), Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the row's views so recycled rows skip the lookups; colourView is the strip that
     * carries the flash animation.
     */
    static class BusinessHolder {
        public TextView business_item_child_area;
        public TextView business_item_child_code;
        public TextView business_item_child_float;
        public TextView business_item_child_name;
        public TextView business_item_child_price;
        public TextView business_item_child_priceFloat;
        public TextView business_item_child_floatProfit;
        private View colourView;
    }


    /**
     * Sets the status onClick branches on; until called it stays 10 and every popup action shows
     * the error toast.
     */
    public void setQueryCode(int queryCode) {
        this.queryCode = queryCode;
    }

    /**
     * Stored only to be forwarded as the selfCode extra on child clicks.
     */
    public void setSelfID(String contractsID) {
        this.selfCode = contractsID;
    }

    /**
     * Must be kept in the same order as selfEQHList, since rows and deletion read it by the same
     * index.
     */
    public void setSelfContracts(List<ContractBeen.ContractsBean> contracts) {
        this.selfContracts = contracts;
    }

    /**
     * Removes the long-pressed watchlist contract from the comma-separated id list stored in
     * preferences and posts the remainder to the server.
     */
    private void initNetWorkAdd() {
        // Token and key are read from preferences and feed both the form fields and the signature.
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "ExchAddSelfStk";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("gameId", gameId);
        // Splitting "5,7,9" gives three ids; removing the selected one, say 7, leaves "5,9" to
        // send.
        String selfCodes = SpUtils.getString(context, "selfCode", "selfCode");
        String[] split = selfCodes.split(",");
        ArrayList<String> selfCode = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            selfCode.add(split[i]);
        }
        // Removal is by value, so every entry equal to the selected id is a candidate, and the
        // list shrinks while the loop runs.
        for (int i = 0; i < selfCode.size(); i++) {   //集合的长度发生了变化
            if (selfCode.get(i).equals(selfContracts.get(selfPosition).getId())) {
                selfCode.remove(selfContracts.get(selfPosition).getId());
            }
        }
        // Rejoins the remaining ids with commas and no trailing comma.
        String selfCodeStr = "";
        for (int i = 0; i < selfCode.size(); i++) {
            if (i != selfCode.size() - 1) {
                selfCodeStr = selfCodeStr + selfCode.get(i) + ",";
            } else {
                selfCodeStr = selfCodeStr + selfCode.get(i);
            }
        }
        if (TextUtils.isEmpty(selfCodeStr)) {  //如果字符串为空，则传默认值，取消自选
            selfCodeStr = "1";
        }
        // A LinkedHashMap keeps gameId before stockId, so the JSON payload has a fixed order; the
        // signature is computed over that exact string.
        map.put("stockId", selfCodeStr);
        final Gson gson = new Gson();
        String payload = gson.toJson(map);
        // The signature input is accessToken, action name, payload, timestamp and key concatenated
        // in that order; the same timestamp must be sent in the form.
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder().url("https://quote.example/api").post(body).build();
        Call call = client.newCall(request);
        // enqueue runs the request off the UI thread, so the callbacks below run on a background
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("删除自选失败");
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // Parsed with the same Gson instance; a body that is not the expected JSON makes
                // addselfBean null or throws.
                String jsonStr = response.body().string();
                KLog.e("获取数据增加删除：", jsonStr);
                AddselfBean addselfBean = gson.fromJson(jsonStr, AddselfBean.class);
                // The handler is copied once so a concurrent stopHandler cannot null it between
                // the check and the send.
                final Handler currentHandler = handler;
                // Result code 0 closes the popup and sends message 4; any other code sends message
                // 5.
                if (addselfBean.getResultCode() == 0) {
                    // Popup dismissal must happen on the UI thread, so it is posted through the
                    // activity.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pp.dismiss();
                        }
                    });
                    if (currentHandler != null) {
                        currentHandler.sendEmptyMessage(4);
                    }
                } else {
                    if (currentHandler != null) {
                        currentHandler.sendEmptyMessage(5);
                    }
                }

            }
        });
    }

    /**
     * Handles the four popup buttons, all acting on the quote and contract chosen by the last long
     * press.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.business_popup_buy:
                // Login state is reread from preferences on every tap; when false, each trade or
                // detail button just opens the login screen.
                loginStatus = SpUtils.getBoolean(context, "sp_login_status", "loginStatus");
                if (loginStatus) {

                    // Only queryCode 0 opens the buy dialog with the chosen contract and current
                    // price rounded to four decimals.
                    if (queryCode == 0) {
                        BusinessBuyUpDialog dialog = new BusinessBuyUpDialog(context, R.style.ActionSheetDialogStyle);
                        dialog.setContractsBean(contractsBean);

                        if (exchQueryHQListResponseBean != null) {
                            dialog.setPrice(Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))) + "");
                        }
                        dialog.show();

                    } else if (queryCode == -4) {
                        // For -4 the dialog is shown without contract or price and cannot be
                        // dismissed by back or outside touch.
                        BusinessBuyUpDialog businessBuyDialog = new BusinessBuyUpDialog(context, R.style.ActionSheetDialogStyle);
                        businessBuyDialog.setCancelable(false);
                        businessBuyDialog.show();
                    } else if (queryCode == -3) {
                        // For -3 the login screen is opened for a result with request code 100 and
                        // all pending handler messages are dropped.
                        Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(context, NewLoginActivity.class);
                        context.startActivityForResult(loginIntent, 100);
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // The notify_primary extra is the only thing that separates this launch from
                    // the -3 branch's login launch.
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("notify_primary", "notify_primary");
                    context.startActivity(intent);

                }
                break;
            // Same branching as the buy button, but with the down dialog.
            case R.id.business_popup_sell:
                loginStatus = SpUtils.getBoolean(context, "sp_login_status", "loginStatus");
                if (loginStatus) {

                    if (queryCode == 0) {
                        BusinessBuyDownDialog dialog = new BusinessBuyDownDialog(context, R.style.ActionSheetDialogStyle);
                        dialog.setContractsBean(contractsBean);
                        if (exchQueryHQListResponseBean != null) {
                            dialog.setPrice(Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))) + "");
                        }
                        dialog.show();

                    } else if (queryCode == -4) {
                        BusinessBuyDownDialog businessBuyDownDialog = new BusinessBuyDownDialog(context, R.style.ActionSheetDialogStyle);
                        businessBuyDownDialog.setCancelable(false);
                        businessBuyDownDialog.show();
                    } else if (queryCode == -3) {
                        Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(context, NewLoginActivity.class);
                        context.startActivityForResult(loginIntent, 100);
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("notify_primary", "notify_primary");
                    context.startActivity(intent);

                }
                break;
            case R.id.business_popup_sellAll:
                // Deletion needs selfPosition, which only a long press on a watchlist row sets.
                initNetWorkAdd();
                break;
            case R.id.business_popup_detail:
                loginStatus = SpUtils.getBoolean(context, "sp_login_status", "loginStatus");
                if (loginStatus) {
                    if (queryCode == 0) {
                        // For status 0 opens OpenDetailActivity with the chosen quote's code; the
                        // quote must have been set by a long press.
                        Intent intent = new Intent(context, OpenDetailActivity.class);
                        intent.putExtra("code", exchQueryHQListResponseBean.getCode());
                        context.startActivity(intent);

                    } else if (queryCode == -4) {
                        // For -4 a negotiation dialog is shown instead of the detail screen.
                        BusinessNegotiateDialog dialog = new BusinessNegotiateDialog(context, R.style.ActionSheetDialogStyle);
                        dialog.show();
                    } else if (queryCode == -3) {

                        Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(context, NewLoginActivity.class);
                        context.startActivityForResult(loginIntent, 100);
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("notify_primary", "notify_primary");
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 停止定时任务
     */
    public void stopHandler() {
        // Drops all pending messages and callbacks on the handler, then releases it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the field null, later network callbacks and -3 branches skip sending or
            // clearing messages.
            handler = null;
        }
    }


}
