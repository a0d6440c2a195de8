/*
 * Shows open orders in an expandable list and keeps their prices and profit figures current by
 * polling a quote service. Every group lists the same orders. A private Handler drives the
 * polling: message 1 runs initNetWork, and a parsed reply stores the quotes and posts message 0.
 * Message 0 redraws the rows, totals the profit of the orders that have both a quote and a
 * contract, and writes the total, available and transferable amounts into views owned by the
 * activity. Tapping a row opens a popup whose actions read the tapped row, the latest quotes and
 * the contract list stored in SpUtils. initDate must run before the list is bound, because it sets
 * the context, the lists, the inflater and gameId.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.BusinessDetailBuyActivity;
import com.rallevo.leintegration.Bussiness.activity.BusinessDetailSellActivity;
import com.rallevo.leintegration.Bussiness.activity.DetailActivity;
import com.rallevo.leintegration.Bussiness.activity.OpenDetailActivity;
import com.rallevo.leintegration.Bussiness.activity.PrimaryEntryTradeActivity;
import com.rallevo.leintegration.Bussiness.been.ContractBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryChildBeen;
import com.rallevo.leintegration.Bussiness.been.PrimaryOpenChildLiseBeen;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyDownDialog;
import com.rallevo.leintegration.Bussiness.view.BusinessBuyUpDialog;
import com.rallevo.leintegration.Bussiness.view.PrimaryOpenExpandableListView;
import com.rallevo.leintegration.Bussiness.view.SellAllDialog;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.util.SpUtils;
import com.rallevo.leintegration.util.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the header callbacks of PrimaryOpenExpandableListView and View.OnClickListener. It is
 * Serializable because the buy and sell branches pass the instance to Bundle.putSerializable under
 * the key "adapter".
 */
public class PrimaryOpenExpandableAdapter extends BaseExpandableListAdapter implements PrimaryOpenExpandableListView.HeaderAdapter, View.OnClickListener, Serializable {

    /**
     * Activity used for inflating views, SpUtils lookups and startActivityForResult. It is set
     * only by initDate, so binding a view before initDate has run has no context.
     */
    private PrimaryEntryTradeActivity context;
    /**
     * Group titles. getGroupCount returns its size, and both getGroupView and configureHeader read
     * their text from it.
     */
    private List<String> groupBeenList;
    /**
     * Orders shown under every group. The child position of a row is the index into this list, for
     * the row views and for every popup action. The list is public and is also handed to the buy,
     * sell and sell-all dialogs.
     */
    public List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList;
    private LayoutInflater inflater;
    private PrimaryOpenExpandableListView listView;
    /**
     * Set to true on every row tap. This class never clears it, and code outside the class can
     * read it because it is public.
     */
    public boolean isFirstClick = false;
    private int clickPosition;
    Gson gson = new Gson();
    /**
     * Popup for the most recent tap. A new PopupWindow is built on each tap around the shared
     * popupView, and each action listener dismisses the current one.
     */
    private PopupWindow pp;
    /**
     * Inflated once in each initDate call and reused by every popup. Each tap replaces the click
     * listeners on its buttons, so those listeners always act on the latest tapped row.
     */
    private View popupView;
    /**
     * Raw strings from initDate, parsed with new Double in message 0. If any needed string is
     * empty, the matching summary view is left unchanged.
     */
    private String profitLoss, limitPoint;
    private TextView profitAndLossSum;
    private String availableAccount;
    private TextView availableView, transferPoint;
    private String totalCount;
    private TextView totalCountView;
    /**
     * df keeps four decimals and df1 keeps two. For example, 1.23456 becomes "1.2346" with df and
     * "1.23" with df1. When gameId is "3", prices are shown with df; otherwise they use df1.
     */
    private DecimalFormat df = new DecimalFormat("#0.0000");
    private DecimalFormat df1 = new DecimalFormat("#0.00");
    /**
     * Rounds to a whole number, so 0.4 formats as "0" and 0.6 as "1". getChildView uses it to test
     * whether a floating value rounds to zero.
     */
    private DecimalFormat df2 = new DecimalFormat("#0");
    /**
     * The caller's Handler. Each message 0 clears its queue, schedules message 9 for five seconds
     * later and sends message 10 once the summary views are updated. stopHandler also clears its
     * queue.
     */
    private Handler myhandler;
    private View oneHeadView;
    /**
     * getChildView adds each row's floating value here every time it binds a row.
     */
    private double headSum = 0;
    /**
     * The child view bound most recently. For every row after the first, its height is used to
     * lift the popup above the tapped row.
     */
    private View contextView;

    /**
     * Stores only lableLog and exchRate. Every other field stays at its default until initDate
     * runs.
     */
    public PrimaryOpenExpandableAdapter(String lableLog, double exchRate) {
        this.lableLog = lableLog;
        this.exchRate = exchRate;
    }

    /**
     * Stores the data lists and views, reads gameId, attaches the row-tap listener and starts the
     * first quote request. Calling it again replaces all of these and clears any queued poll
     * message first.
     */
    public void initDate(List<String> groupBeenList, List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeenList
            , PrimaryEntryTradeActivity context, PrimaryOpenExpandableListView listView, String availableAccount,
                         String totalAccount, String profitLossSum, String limitPoint,
                         View oneHeadView, TextView profitAndLossSum, TextView totalAccountView,
                         TextView availableAccountView, TextView transferPoint, Handler myHandler) {
        popupView = View.inflate(context, R.layout.business_popup1, null);
        // Read from the SpUtils file "gameId" under the key "gameId". The code compares it with
        // "2" and "3" to choose between screens and decimal formats, and it is appended to the
        // contract key "Contract".
        gameId = SpUtils.getString(context, "gameId", "gameId");
        // Drops any message 0 or 1 queued by an earlier call before the new request at the end of
        // this method starts its own chain.
        handler.removeCallbacksAndMessages(null);
        this.profitLoss = profitLossSum;
        this.limitPoint = limitPoint;
        this.oneHeadView = oneHeadView;
        this.profitAndLossSum = profitAndLossSum;
        this.availableAccount = availableAccount;
        this.totalCount = totalAccount;
        this.availableView = availableAccountView;
        this.totalCountView = totalAccountView;
        this.transferPoint = transferPoint;
        this.listView = listView;
        this.context = context;
        this.groupBeenList = groupBeenList;
        this.childBeenList = childBeenList;
        this.myhandler = myHandler;
        inflater = LayoutInflater.from(this.context);
        // Runs on each row tap. It places a fresh popup over the tapped row and gives the popup's
        // five buttons listeners bound to that row.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                clickPosition = childPosition - 1;
                View entryTradeDetail = popupView.findViewById(R.id.business_entry_trade_detail);//详情
                View entryTradeBuyUp = popupView.findViewById(R.id.business_entry_trade_buyUp);//买涨
                View entryTradeBuyDown = popupView.findViewById(R.id.business_entry_trade_buyDown);//买跌
                View entryTradeSellAll = popupView.findViewById(R.id.business_entry_trade_sellAll);//全平
                View entryTradeCircumstances = popupView.findViewById(R.id.business_entry_trade_circumstances);
                // The display width centers the popup horizontally. For example, with a width of
                // 1080 and a popup 600 wide, the x offset is (1080 - 600) / 2 = 240.
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
//屏幕宽度
                int width = wm.getDefaultDisplay().getWidth();
                // Measuring with UNSPECIFIED gives the popup its natural size before it is shown.
                // The PopupWindow is created with exactly that width and height.
                popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
//创建popupwindow
                pp = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
                pp.setFocusable(true);
                pp.setOutsideTouchable(true);
                pp.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。

                // The first row shows the popup twice its own height above the anchor. Later rows
                // lift it by the last bound row's height plus the popup height, minus 10. For
                // example, with a popup of 200 and a row of 150, the y offset is -(150 + 200) + 10
                // = -340.
                if (childPosition == 0) {
                    pp.showAsDropDown(v, (width - popupView.getMeasuredWidth()) / 2, -popupView.getMeasuredHeight() * 2);
                } else {
                    pp.showAsDropDown(v, (width - popupView.getMeasuredWidth()) / 2, -(contextView.getHeight() + popupView.getMeasuredHeight()) + 10);
                }
                // Captured for this tap. The buy dialogs use it to match contracts by code and to
                // decide whether to set a price.
                final PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = childBeenList.get(childPosition);
                isFirstClick = true;
                // The row index kept in a field. The detail, buy, sell and sell-all listeners read
                // this field rather than the captured parameter, so they always see the latest
                // tap.
                ClickPosition = childPosition;
                // Opens the detail screen for the tapped order's code, with request code 0, then
                // closes the popup.
                entryTradeDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OpenDetailActivity.class);
                        intent.putExtra("code", childBeenList.get(ClickPosition).getCode());

                        context.startActivityForResult(intent, 0);
                        pp.dismiss();
                    }
                });
                entryTradeBuyUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When gameId is "2", a full-screen buy activity opens for each quote
                        // whose code matches the order, and the current activity finishes. With no
                        // quotes loaded, nothing happens and the popup stays open.
                        if (gameId.equals("2")) {
                            Intent intent = new Intent(context, BusinessDetailBuyActivity.class);
                            if (exchQueryHQListResponse != null) {
                                for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                                    if (exchQueryHQListResponse.get(x).getCode().equals(childBeenList.get(ClickPosition).getCode())) {
                                        PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean = exchQueryHQListResponse.get(x);
                                        Bundle bundle = new Bundle();
                                        intent.putExtra("flag", "flag");
                                        bundle.putSerializable("adapter", getAdapter());
                                        intent.putExtra("been", exchQueryHQListResponseBean);
                                        intent.putExtra("newPrice", df1.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX())));
                                        intent.putExtra("name", exchQueryHQListResponseBean.getStockName());
                                        intent.putExtra("code", exchQueryHQListResponseBean.getCode());
                                        intent.putExtra("float", df1.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()) - Double.parseDouble(exchQueryHQListResponseBean.getOpen())));
                                        // Percentage change from the open price, with two
                                        // decimals. For example, with a new price of 105 and an
                                        // open of 100, "float" is "5.00" and "percentage" is
                                        // "5.00%".
                                        intent.putExtra("percentage", df1.format(((Double.parseDouble(exchQueryHQListResponseBean.getNewX()) - Double.parseDouble(exchQueryHQListResponseBean.getOpen())) / Double.parseDouble(exchQueryHQListResponseBean.getOpen())) * 100) + "%");
                                        context.startActivityForResult(intent, 0);
                                        context.finish();
                                    }
                                }
                            }
                        } else {
                            // For any gameId other than "2", a bottom dialog opens. It is filled
                            // with the first contract for the order's code and with the latest
                            // quoted price.
                            BusinessBuyUpDialog dialog = new BusinessBuyUpDialog(context, R.style.ActionSheetDialogStyle);
                            dialog.setAdapter(getAdapter(), childBeenList, "flag");
                            ContractBeen contractBeen = null;
                            // The contract list is stored as JSON in the SpUtils file "Contract"
                            // under "Contract" plus gameId; for example, gameId "3" reads key
                            // "Contract3". It is parsed again on every tap.
                            contractBeen = gson.fromJson(SpUtils.getString(context, "Contract", "Contract" + gameId), ContractBeen.class);
                            List<ContractBeen.ContractsBean> contractsBeanList = contractBeen.getContracts();
                            List<ContractBeen.ContractsBean> contractsBeen = new ArrayList<>();

                            // Collects every stored contract whose code equals the tapped order's
                            // code. Only the first of them is passed to the dialog.
                            for (ContractBeen.ContractsBean contractsBean : contractsBeanList) {
                                if (contractsBean.getCode().equals(orderListBean.getCode())) {
                                    contractsBeen.add(contractsBean);
                                }
                            }
                            // The loop does not break, so if several quotes share the code, the
                            // last one wins.
                            PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean = null;
                            if (exchQueryHQListResponse != null) {
                                for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                                    if (exchQueryHQListResponse.get(x).getCode().equals(childBeenList.get(ClickPosition).getCode())) {
                                        exchQueryHQListResponseBean = exchQueryHQListResponse.get(x);
                                    }
                                }
                            }
                            // Without a quote for the row's code there is no price to order at.
                            if (exchQueryHQListResponseBean == null) {
                                Toast.makeText(context, "当前无法下单", Toast.LENGTH_SHORT).show();
                                pp.dismiss();
                                return;
                            }
                            // Requires at least one stored contract with the order's code; with an
                            // empty match list, get(0) throws IndexOutOfBoundsException.
                            dialog.setContractsBean(contractsBeen.get(0));
                            if (orderListBean != null) {
                                // The price is rounded to four decimals, then turned back into a
                                // double and into a string, which drops trailing zeros. For
                                // example, "2.5" becomes "2.5000", then 2.5, then "2.5";
                                // "1.234567" ends as "1.2346".
                                dialog.setPrice("" + Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))));
                            }
                            dialog.show();
                            pp.dismiss();
                        }
                    }
                });
                // Mirrors the buy-up action. gameId "2" opens the sell activity and finishes the
                // current one, and any other gameId opens the down dialog with the same contract
                // and price preparation.
                entryTradeBuyDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameId.equals("2")) {
                            Intent intent = new Intent(context, BusinessDetailSellActivity.class);
                            if (exchQueryHQListResponse != null) {
                                for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                                    if (exchQueryHQListResponse.get(x).getCode().equals(childBeenList.get(ClickPosition).getCode())) {
                                        PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean = exchQueryHQListResponse.get(x);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("adapter", getAdapter());
                                        intent.putExtra("been", exchQueryHQListResponseBean);
                                        intent.putExtra("flag", "flag");
                                        intent.putExtra("newPrice", df1.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX())));
                                        intent.putExtra("name", exchQueryHQListResponseBean.getStockName());
                                        intent.putExtra("code", exchQueryHQListResponseBean.getCode());
                                        intent.putExtra("float", df1.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()) - Double.parseDouble(exchQueryHQListResponseBean.getOpen())));
                                        intent.putExtra("percentage", df1.format(((Double.parseDouble(exchQueryHQListResponseBean.getNewX()) - Double.parseDouble(exchQueryHQListResponseBean.getOpen())) / Double.parseDouble(exchQueryHQListResponseBean.getOpen())) * 100) + "%");
                                        context.startActivityForResult(intent, 0);
                                        context.finish();
                                    }
                                }
                            }
                        } else {
                            BusinessBuyDownDialog dialog = new BusinessBuyDownDialog(context, R.style.ActionSheetDialogStyle);
                            dialog.setAdapter(getAdapter(), childBeenList, "flag");
                            ContractBeen contractBeen = null;
                            contractBeen = gson.fromJson(SpUtils.getString(context, "Contract", "Contract" + gameId), ContractBeen.class);
                            List<ContractBeen.ContractsBean> contractsBeanList = contractBeen.getContracts();
                            List<ContractBeen.ContractsBean> contractsBeen = new ArrayList<>();
                            for (ContractBeen.ContractsBean contractsBean : contractsBeanList) {
                                if (contractsBean.getCode().equals(orderListBean.getCode())) {
                                    contractsBeen.add(contractsBean);
                                }
                            }
                            PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean = null;
                            if (exchQueryHQListResponse != null) {
                                for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                                    if (exchQueryHQListResponse.get(x).getCode().equals(childBeenList.get(ClickPosition).getCode())) {
                                        exchQueryHQListResponseBean = exchQueryHQListResponse.get(x);
                                    }
                                }
                            }
                            if (exchQueryHQListResponseBean == null) {
                                Toast.makeText(context, "当前无法下单", Toast.LENGTH_SHORT).show();
                                pp.dismiss();
                                return;
                            }
                            dialog.setContractsBean(contractsBeen.get(0));
                            if (orderListBean != null) {
                                System.out.println(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX())) + "...............");
                                dialog.setPrice("" + Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))));
                            }
                            dialog.show();
                            pp.dismiss();
                        }
                    }
                });
                // Before offering to close the whole position, the order's own newPrice must be
                // non-empty and not "0". The dialog's price comes from the matching quote, with
                // two decimals. The popup is dismissed in both cases.
                entryTradeSellAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check uses the order's newPrice field, not the quote list, so an
                        // order can fail here even when a quote exists, and the other way round.
                        if (TextUtils.isEmpty(childBeenList.get(ClickPosition).getNewPrice())
                                || childBeenList.get(ClickPosition).getNewPrice().equals("0")) {
                            Toast.makeText(context, "当前无法下单", Toast.LENGTH_SHORT).show();
                        } else {
                            if (exchQueryHQListResponse != null) {
                                for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                                    if (exchQueryHQListResponse.get(x).getCode().equals(childBeenList.get(ClickPosition).getCode())) {
                                        PrimaryChildBeen.ExchQueryHQListResponseBean bean = exchQueryHQListResponse.get(x);
                                        String newPrice = df1.format(Double.parseDouble(exchQueryHQListResponse.get(x).getNewX()));
                                        // One dialog opens per matching quote. It receives the row
                                        // index, the shared order list and this adapter.
                                        SellAllDialog dialog = new SellAllDialog(context, R.style.ActionSheetDialogStyle);
                                        dialog.setData(newPrice, childBeenList, ClickPosition, getAdapter(), context);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                        pp.dismiss();
                    }
                });
                // Opens the detail screen for the order's code and name, passing the id of the
                // last stored contract with that code. ID stays null when no contract matches. The
                // request code is PrimaryExpandableAdapter.DETAILCODE.
                entryTradeCircumstances.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the order by the childPosition captured at tap time, which is the
                        // same index stored in ClickPosition for that tap.
                        PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = childBeenList.get(childPosition);
                        String contractJson = SpUtils.getString(context, "Contract", "Contract" + gameId);
                        ContractBeen contractBeen = null;
                        contractBeen = gson.fromJson(contractJson, ContractBeen.class);
                        String ID = null;
                        for (ContractBeen.ContractsBean contractsBean : contractBeen.getContracts()) {
                            if (contractsBean.getCode().equals(orderListBean.getCode())) {
                                ID = contractsBean.getId();
                            }

                        }
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("openCode", orderListBean.getCode());
                        intent.putExtra("name", orderListBean.getName());
                        intent.putExtra("ID", ID);
                        context.startActivityForResult(intent, PrimaryExpandableAdapter.DETAILCODE);
                        pp.dismiss();
                    }
                });
                // Returning false leaves the tap unconsumed, so the list view's own child-click
                // handling still runs.
                return false;
            }
        });
        // Starts the first quote request; later requests come from the handler chain.
        initNetWork();
    }


    /**
     * The group position is ignored, so every group returns the same orders.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childBeenList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Reuses row views through a holder stored as the view's tag. Binds code, name, latest price,
     * direction, quantity and cost, then computes an order figure from orderPrice and a floating
     * figure from dealPrice.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean = childBeenList.get(childPosition);
        BusinessOpenHolder holder = null;
        if (convertView == null) {
            holder = new BusinessOpenHolder();
            convertView = View.inflate(context, R.layout.activity_entry_trade_item, null);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.business_entry_trade_rl);
            holder.code = (TextView) convertView.findViewById(R.id.business_entry_trade_code);
            holder.codeName = (TextView) convertView.findViewById(R.id.business_entry_trade_codeName);
            holder.cost = (TextView) convertView.findViewById(R.id.business_entry_trade_cost);
            holder.count = (TextView) convertView.findViewById(R.id.business_entry_trade_count);
            holder.newPrice = (TextView) convertView.findViewById(R.id.business_entry_trade_newPrice);
            holder.Float = (TextView) convertView.findViewById(R.id.business_entry_trade_Float);
            holder.iv = (ImageView) convertView.findViewById(R.id.business_entry_trade_iv);
            holder.Float_orderPrice = (TextView) convertView.findViewById(R.id.business_entry_trade_Float_orderPrice);
            convertView.setTag(holder);
        } else {
            holder = (BusinessOpenHolder) convertView.getTag();
        }
        double floatPrice = 0;// 浮动盈亏
        double orderPrice_a = 0;// 委托盈亏
        // The header strip inside the row is visible only in the first row of each group.
        if (childPosition == 0) {
            holder.rl.setVisibility(View.VISIBLE);
        } else {
            holder.rl.setVisibility(View.GONE);
        }
        holder.code.setText(orderListBean.getCode());
        holder.codeName.setText(orderListBean.getName());
        // Finds the quote whose code matches this order. Without a break, the last match wins. The
        // price text is written only when a match exists.
        PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean = null;
        if (exchQueryHQListResponse != null) {
            for (int x = 0; x < exchQueryHQListResponse.size(); x++) {
                if (exchQueryHQListResponse.get(x).getCode().equals(orderListBean.getCode())) {
                    exchQueryHQListResponseBean = exchQueryHQListResponse.get(x);
                    // When gameId is "3", the price shows four decimals; otherwise it shows two,
                    // the same rule used for the cost below.
                    if (TextUtils.equals(gameId, "3")) {
                        String newPrice = df.format(Double.parseDouble(exchQueryHQListResponse.get(x).getNewX()));
                        holder.newPrice.setText(newPrice);
                    } else {
                        String newPrice = df1.format(Double.parseDouble(exchQueryHQListResponse.get(x).getNewX()));
                        holder.newPrice.setText(newPrice);
                    }
                }
            }
        }
        //拿到最新价
        if (orderListBean.getBuySellFlag().equals("1")) {
            holder.iv.setBackgroundResource(R.mipmap.up);
        } else {
            holder.iv.setBackgroundResource(R.mipmap.down);
        }
        holder.count.setText(orderListBean.getDealQty());

        if (TextUtils.equals(gameId, "3")) {
            holder.cost.setText(df.format(Double.parseDouble(orderListBean.getDealPrice())));
        } else {
            holder.cost.setText(df1.format(Double.parseDouble(orderListBean.getDealPrice())));
        }
        ContractBeen contractBeen = null;

        // Parsed on every bind from the same SpUtils entry the popup actions use.
        contractBeen = gson.fromJson(SpUtils.getString(context, "Contract", "Contract" + gameId), ContractBeen.class);

        List<ContractBeen.ContractsBean> contractsBeanList = contractBeen.getContracts();
        List<ContractBeen.ContractsBean> matchingContracts = new ArrayList<>();
        matchingContracts.clear();
        for (ContractBeen.ContractsBean contract : contractsBeanList) {
            if (contract.getCode().equals(orderListBean.getCode())) {
                matchingContracts.add(contract);
            }
        }
        // Both figures stay 0 unless the order has a quote and at least one contract; the first
        // matching contract supplies precision.
        if (exchQueryHQListResponseBean != null) {
            if (matchingContracts.size() > 0) {
                //委托盈亏
                if (TextUtils.equals(gameId, "3")) {
                    if (exchQueryHQListResponseBean.getCode().endsWith("USD")) {
                        orderPrice_a = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                                - Double.parseDouble(orderListBean.getOrderPrice())) * Integer.parseInt
                                (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(matchingContracts.get(0).getPrecision());
                    } else {
                        orderPrice_a = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                                - Double.parseDouble(orderListBean.getOrderPrice())) * Integer.parseInt
                                (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(matchingContracts.get(0).getPrecision())
                                / Double.parseDouble(exchQueryHQListResponseBean.getNewX());
                    }
                } else {
                    orderPrice_a = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                            - Double.parseDouble(orderListBean.getOrderPrice())) * Integer.parseInt
                            (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                            * Double.parseDouble(matchingContracts.get(0).getPrecision());
                }

                //浮动盈亏
                if (TextUtils.equals(gameId, "3")) {
                    if (exchQueryHQListResponseBean.getCode().endsWith("USD")) {
                        floatPrice = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                                - Double.parseDouble(orderListBean.getDealPrice())) * Integer.parseInt
                                (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(matchingContracts.get(0).getPrecision());
                    } else {
                        floatPrice = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                                - Double.parseDouble(orderListBean.getDealPrice())) * Integer.parseInt
                                (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                                * Double.parseDouble(matchingContracts.get(0).getPrecision()) / Double.parseDouble(exchQueryHQListResponseBean.getNewX());
                    }
                } else {
                    floatPrice = (Double.parseDouble(exchQueryHQListResponseBean.getNewX())
                            - Double.parseDouble(orderListBean.getDealPrice())) * Integer.parseInt
                            (orderListBean.getDealQty()) * (orderListBean.getBuySellFlag().equals("1") ? 1 : -1)
                            * Double.parseDouble(matchingContracts.get(0).getPrecision());
                }
            }

        }
        headSum += floatPrice;
        // Positive and negative values get different text colors. Zero sets no color, so a reused
        // view keeps the color it already had.
        if (floatPrice > 0) {
            holder.Float.setText(df1.format(floatPrice));
            holder.Float.setTextColor(Color.parseColor("#FF0000"));
        } else if (floatPrice < 0) {
            holder.Float.setText(df1.format(floatPrice));
            holder.Float.setTextColor(Color.parseColor("#009900"));
        }
        if (df2.format(floatPrice).equals("0")) {
            holder.Float.setText("- -");
        }
        holder.Float.setText(df1.format(floatPrice));
        holder.Float_orderPrice.setText(df1.format(orderPrice_a));

        // Kept for the popup offset in the row-tap listener.
        contextView = convertView;
        return convertView;
    }


    /**
     * Every group reports the full order count, whatever its position.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childBeenList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupBeenList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupBeenList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Inflates a new view each time and ignores convertView. The title is the string at this group
     * position.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.activity_entry_trade_groap, null);
        TextView chicang = (TextView) view.findViewById(R.id.business_entry_trade_chicang);
        chicang.setText(groupBeenList.get(groupPosition));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.activity_entry_trade_item, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.activity_entry_trade_groap, null);
    }

    /**
     * The value is returned to PrimaryOpenExpandableListView. It is 2 for the last child, 0 for
     * position -1 in a collapsed group, and 1 otherwise. For example, with 4 orders, childPosition
     * 3 returns 2 and childPosition 1 returns 1.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);

        // 最后一个Item
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            // 第一个Item未展开前不显示HeaderView
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Writes the title of the given group into the header's business_entry_trade_chicang text
     * view; the child position and alpha are not used.
     */
    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        String groupData;
        if (groupPosition == 0) {
            groupData = groupBeenList.get(groupPosition);
        } else {
            groupData = groupBeenList.get(groupPosition);
        }
        TextView tvTitle = (TextView) header.findViewById(R.id.business_entry_trade_chicang);
        tvTitle.setText(groupData);
    }

    /**
     * 第一堆Item用于设置是否点击收缩
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A position of -1 is read as group 0. A group with no stored status reads as 0.
        if (groupPosition == -1) {
            groupPosition = 0;
        }
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {

    }




    /**
     * Caches the row's child views so findViewById runs once per inflated row and not on every
     * bind.
     */
    class BusinessOpenHolder {
        public RelativeLayout rl;
        public TextView code;
        public TextView codeName;
        public TextView cost;
        public TextView count;
        public TextView newPrice;
        public TextView Float;
        public TextView Float_orderPrice;
        public ImageView iv;
        public LinearLayout ll;
    }

    /**
     * The latest quote list. It is null until the first parsed reply, and each reply replaces it
     * as a whole. onResponse writes it on OkHttp's callback thread, while the handler,
     * getChildView and the popup actions read it.
     */
    private List<PrimaryChildBeen.ExchQueryHQListResponseBean> exchQueryHQListResponse;

    /**
     * Posts one signed form request for the quote list. A parsed reply leads to message 0; a
     * failure schedules message 1 again after five seconds.
     */
    private void initNetWork() {
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        long time = System.currentTimeMillis();
        String actionName = "ExchQueryHQList";
        String payload = "{}";
        // The signature is StringUtils.encryptToSHA over accessToken, actionName, payload, time
        // and secretKey joined in that order. For example, token "t", time 1000 and key "k" sign
        // "tExchQueryHQList{}1000k". The same time value is sent as "timestamp".
        String sign = StringUtils.encryptToSHA(accessToken
                + actionName
                + payload
                + time
                + key);
        // A new OkHttpClient is built for every poll.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", "" + time)
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://quote.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callbacks off the calling thread. The callbacks
        // only store the field and post to handler, so the view updates happen on the handler's
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("行情访问失败");
                // the next poll still comes, so one failed request does not end the chain
                handler.sendEmptyMessageDelayed(1, 5000);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read fully as text before being checked and parsed.
                String json = response.body().string();
                // A reply that starts with an HTML title is treated as not a quote reply, and the
                // stored quotes stay as they were.
                if (!json.startsWith("<html><head><title>")) {
                    PrimaryChildBeen primaryChildBeen = gson.fromJson(json, PrimaryChildBeen.class);
                    // If the JSON has no quote array, Gson leaves this null. Message 0 and the row
                    // binding both handle a null list.
                    exchQueryHQListResponse = primaryChildBeen.getExchQueryHQListResponse();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * The last tapped row index. Every popup action reads it.
     */
    private int ClickPosition;

    /**
     * Clears isOpen on every order and restarts the chain with one message 0. Each pass removes
     * the queued messages first, so exactly one message 0 is left. With an empty order list,
     * nothing is posted.
     */
    public void refresh() {
        for (PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean : childBeenList) {
            orderListBean.isOpen = false;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns this adapter, so the anonymous listeners, where "this" is the listener, can pass the
     * adapter to dialogs.
     */
    public PrimaryOpenExpandableAdapter getAdapter() {
        return this;
    }

    private String lableLog;
    private double exchRate;

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear on the next
     * notifyDataSetChanged.
     */
    public List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> getChildBeen() {
        return childBeenList;
    }

    private String gameId;
    /**
     * Created in the field initializer, so it runs on the looper of the thread that built the
     * adapter. Message 0 redraws and recomputes the summaries, and message 1 runs the next quote
     * request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Clearing both queues first leaves only the one message 1 and the one message
                    // 9 scheduled below.
                    handler.removeCallbacksAndMessages(null);
                    myhandler.removeCallbacksAndMessages(null);
                    // Polling runs as a chain. Message 1 calls initNetWork, and a parsed response
                    // posts 0 again; a failed request posts 1 itself. An HTML reply posts nothing,
                    // so the chain stops until initDate or refresh posts 0.
                    handler.sendEmptyMessageDelayed(1, 5000);
                    myhandler.sendEmptyMessageDelayed(9, 5000);
                    // Rebinds every visible row, so getChildView recomputes both figures from the
                    // new quotes.
                    notifyDataSetChanged();
                    String contractJson = SpUtils.getString(context, "Contract", "Contract" + gameId);
                    // The same contract JSON the rows use. It must parse to an object with a
                    // contract list, because getContracts is called on the result directly.
                    List<ContractBeen.ContractsBean> contracts = gson.fromJson(contractJson, ContractBeen.class).getContracts();
                    List<ContractBeen.ContractsBean> matchingContracts = new ArrayList<>();
                    List<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> childBeens = new ArrayList<>();
                    List<PrimaryChildBeen.ExchQueryHQListResponseBean> exchQueryHQListResponseBeen = new ArrayList<>();
                    // Each match appends the order and its quote together, so childBeens and the
                    // quote list always have equal length. An order whose code appears in two
                    // quote entries is added twice.
                    // Before the first quotes, or after a reply without them, no order is paired.
                    for (PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponse1 : exchQueryHQListResponse != null
                            ? exchQueryHQListResponse : new ArrayList<PrimaryChildBeen.ExchQueryHQListResponseBean>()) {
                        for (int y = 0; y < childBeenList.size(); y++) {
                            if (exchQueryHQListResponse1.getCode().equals(childBeenList.get(y).getCode())) {
                                childBeens.add(childBeenList.get(y));
                                exchQueryHQListResponseBeen.add(exchQueryHQListResponse1);
                            }
                        }
                    }
                    // One contract per paired order, so an order without a quote takes no contract's place.
                    for (PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean orderListBean : childBeens) {
                        if (contracts.size() > 0) {
                            for (int y = 0; y < contracts.size(); y++) {
                                if (orderListBean.getCode().equals(contracts.get(y).getCode())) {
                                    matchingContracts.add(contracts.get(y));
                                }
                            }
                        }
                    }
                    // Sorting all three lists by code lines them up by index. For example, orders
                    // [B, A] and quotes [B, A] both become [A, B]. Index y refers to the same code
                    // in all three lists only when each paired order has exactly one contract.
                    Collections.sort(childBeens, new MyComparator2());
                    Collections.sort(matchingContracts, new MyComparator());
                    Collections.sort(exchQueryHQListResponseBeen, new MyComparator1());
                    if (exchQueryHQListResponseBeen != null) {
                        double floatPrices = 0;
                        // Sums the order figure over the paired orders, using orderPrice as the
                        // row's order figure does, including the division by newX when gameId is
                        // "3" and the code does not end in "USD".
                        for (int y = 0; y < exchQueryHQListResponseBeen.size(); y++) {
                            if (matchingContracts.size() > 0) {
                                if (TextUtils.equals(gameId, "3")) {
                                    if (childBeens.get(y).getCode().endsWith("USD")) {
                                        double floatPrice = (Double.parseDouble(exchQueryHQListResponseBeen.get(y).getNewX())
                                                - Double.parseDouble(childBeens.get(y).getOrderPrice())) * Integer.parseInt
                                                (childBeens.get(y).getDealQty()) * (childBeens.get(y).getBuySellFlag().equals("1") ? 1 : -1)
                                                * Double.parseDouble(matchingContracts.get(y).getPrecision());
                                        floatPrices += floatPrice;
                                    } else {
                                        double floatPrice = (Double.parseDouble(exchQueryHQListResponseBeen.get(y).getNewX())
                                                - Double.parseDouble(childBeens.get(y).getOrderPrice())) * Integer.parseInt
                                                (childBeens.get(y).getDealQty()) * (childBeens.get(y).getBuySellFlag().equals("1") ? 1 : -1)
                                                * Double.parseDouble(matchingContracts.get(y).getPrecision()) / Double.parseDouble(exchQueryHQListResponseBeen.get(y).getNewX());
                                        floatPrices += floatPrice;
                                    }
                                } else {
                                    double floatPrice = (Double.parseDouble(exchQueryHQListResponseBeen.get(y).getNewX())
                                            - Double.parseDouble(childBeens.get(y).getOrderPrice())) * Integer.parseInt
                                            (childBeens.get(y).getDealQty()) * (childBeens.get(y).getBuySellFlag().equals("1") ? 1 : -1)
                                            * Double.parseDouble(matchingContracts.get(y).getPrecision());
                                    floatPrices += floatPrice;
                                }
                            }
                        }
                        // Total is totalCount + floatPrices - profitLoss, floored at zero. For
                        // example, 1000 + 50 - 20 shows "1030.00", while 1000 - 1100 - 20 would be
                        // -120 and shows "0.00".
                        if (totalCountView != null && !TextUtils.isEmpty(totalCount) && !TextUtils.isEmpty(availableAccount)
                                && !TextUtils.isEmpty(profitLoss)) {
                            double totalAmount = new Double(totalCount);
                            totalAmount += floatPrices - new Double(profitLoss);
                            if (TextUtils.equals(gameId, "3")) {
                                if (totalAmount < 0) {
                                    totalCountView.setText(df1.format(0));
                                } else {
                                    totalCountView.setText(df1.format(totalAmount));
                                }
                            } else {
                                if (totalAmount < 0) {
                                    totalCountView.setText(df1.format(0));
                                } else {
                                    totalCountView.setText(df1.format(totalAmount));
                                }
                            }
                        }
                        // The same rule applied to availableAccount: available + floatPrices -
                        // profitLoss, floored at zero and shown with two decimals.
                        if (availableView != null && !TextUtils.isEmpty(totalCount) && !TextUtils.isEmpty(availableAccount)
                                && !TextUtils.isEmpty(profitLoss)) {
                            double availableAmount = new Double(availableAccount);
                            availableAmount += floatPrices - new Double(profitLoss);
                            if (TextUtils.equals(gameId, "3")) {
                                if (availableAmount < 0) {
                                    availableView.setText(df1.format(0));
                                } else {
                                    availableView.setText(df1.format(availableAmount));
                                }
                            } else {
                                if (availableAmount < 0) {
                                    availableView.setText(df1.format(0));
                                } else {
                                    availableView.setText(df1.format(availableAmount));
                                }
                            }
                        }
                        // Transferable is available - limitPoint - profitLoss, and floatPrices is
                        // added only when negative. For example, with 500, 100 and 20, a float of
                        // +30 gives 380 and a float of -30 gives 350. Negative results show
                        // "0.00".
                        if (transferPoint != null && !TextUtils.isEmpty(totalCount) && !TextUtils
                                .isEmpty(availableAccount) && !TextUtils.isEmpty(profitLoss) && !TextUtils.isEmpty(limitPoint)) {
                            double availableAccounts = new Double(availableAccount);
                            double profitLosss = new Double(profitLoss);
                            double limitPoints = new Double(limitPoint);
                            double total = availableAccounts - limitPoints - profitLosss;
                            if (floatPrices < 0) {
                                total += floatPrices;
                            }
                            if (TextUtils.equals(gameId, "3")) {
                                if (total < 0) {
                                    transferPoint.setText(df1.format(0));
                                } else {
                                    transferPoint.setText(df1.format(total));
                                }
                            } else {
                                if (total < 0) {
                                    transferPoint.setText(df1.format(0));
                                } else {
                                    transferPoint.setText(df1.format(total));
                                }
                            }
                        }
                    }
                    // Sent after every message 0, once the summary views hold their new values.
                    myhandler.sendEmptyMessage(10);
                    break;
                // The next step in the poll chain: issue another quote request.
                case 1:
                    initNetWork();
                    break;
            }
        }
    };

    /**
     * Clears the queued messages of both handlers. A request already in flight can still post
     * message 0 when its reply arrives, and that message schedules the next poll.
     */
    public void stopHandler() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (myhandler != null) {
                myhandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Orders orders by code using String.compareTo, which compares character by character, so
     * "A10" sorts before "A9".
     */
    class MyComparator2 implements Comparator<PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean> {
        @Override
        public int compare(PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean o1, PrimaryOpenChildLiseBeen.CategoryListBean.OrderListBean o2) {
            return o1.getCode().compareTo(o2.getCode());

        }
    }

    /**
     * Orders quotes by code in the same way as the order comparator, so the two sorted lists line
     * up by index.
     */
    class MyComparator1 implements Comparator<PrimaryChildBeen.ExchQueryHQListResponseBean> {
        @Override
        public int compare(PrimaryChildBeen.ExchQueryHQListResponseBean o1, PrimaryChildBeen.ExchQueryHQListResponseBean o2) {
            return o1.getCode().compareTo(o2.getCode());

        }
    }

    /**
     * Orders contracts by code, matching the order and quote comparators used in message 0.
     */
    class MyComparator implements Comparator<ContractBeen.ContractsBean> {
        @Override
        public int compare(ContractBeen.ContractsBean o1, ContractBeen.ContractsBean o2) {
            return o1.getCode().compareTo(o2.getCode());

        }
    }

}
