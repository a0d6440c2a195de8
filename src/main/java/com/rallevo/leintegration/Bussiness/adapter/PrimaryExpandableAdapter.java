/*
 * Feeds a two-group expandable quote list: group 0 shows selfEQHList, paired by index with
 * selfContracts, and group 1 shows childBeenList, paired by index with afterContracts. initData
 * must run before the list binds; it stores the lists, reads gameId from preferences and installs
 * the long-click and child-click listeners. Each child row shows price change, percent change and
 * a price whose decimals come from the contract's pricePerPoint length. A row flashes red or green
 * when its price differs from the value beenMap recorded at the previous bind. A long-press opens
 * a popup whose buttons reach onClick, which opens a dialog, detail screen or login by queryCode,
 * or sends a signed request dropping the chosen self contract and reports to the handler with
 * message 4 or 5.
 */
package com.rallevo.leintegration.Bussiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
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
import com.rallevo.leintegration.Bussiness.view.PrimaryExpandableListView;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewLoginActivity;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves both as the list's data adapter and as the pinned-header adapter for
 * PrimaryExpandableListView; it is also the single click listener for every popup button.
 */
public class PrimaryExpandableAdapter extends BaseExpandableListAdapter implements PrimaryExpandableListView.HeaderAdapter, View.OnClickListener {

    /**
     * Request code passed with each DetailActivity launch from a child click.
     */
    public static int DETAILCODE = 1;

    /**
     * The list this adapter was attached to in initData; its expansion state is read to map flat
     * positions to rows.
     */
    private PrimaryExpandableListView listView;
    private LayoutInflater inflater;
    /**
     * Group titles; getGroupCount and the flat-position arithmetic in the long-click handler both
     * depend on its size.
     */
    private ArrayList<String> groupBeenList;
    /**
     * Quotes of group 1, index-aligned with afterContracts.
     */
    private ArrayList<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeenList;
    private boolean isFirst = true;
    private PrimaryActivity context;
    private View popupView;
    /**
     * Offset of the long-pressed row, rewritten on each long press.
     */
    private int longPosinton;
    /**
     * Contract of the long-pressed row, handed to the buy and sell dialogs.
     */
    private ContractBeen.ContractsBean contractsBean;

    /**
     * Status set through setQueryCode. 0 opens the trading dialogs, -4 opens a bare dialog, -3
     * sends the user to login, and any other value shows an error toast. The initial 10 therefore
     * takes the error branch until a caller sets it.
     */
    private int queryCode = 10;
    /**
     * Quote of the long-pressed row; it supplies the dialog price and the code for the detail
     * screen.
     */
    private PrimaryChildBeen.ExchQueryHQListResponseBean exchQueryHQListResponseBean;

    /**
     * The five formats give 4, 3, 2, 1 and 5 decimals; df also rounds prices to four places before
     * they are compared or stored in beenMap.
     */
    private DecimalFormat df = new DecimalFormat("#0.0000"); // 格式化
    private DecimalFormat df3 = new DecimalFormat("#0.000"); // 格式化
    private DecimalFormat df1 = new DecimalFormat("#0.00"); // 格式化
    private DecimalFormat df2 = new DecimalFormat("#0.0"); // 格式化
    private DecimalFormat df5 = new DecimalFormat("#0.00000"); // 格式化

    /**
     * Label from the constructor, forwarded to DetailActivity as the "lableLog" extra.
     */
    private String lableLog = "";

    /**
     * Last child view bound in getChildView; its height is used to lift the popup above the
     * pressed row.
     */
    private View contextView;

    /**
     * Set through setSelfID and forwarded as the "selfCode" extra on child clicks.
     */
    private String selfCode;
    private Handler handler;
    /**
     * Popup created anew on each long press; a successful delete response dismisses it.
     */
    private PopupWindow pp;
    /**
     * Contracts for group 1, read by the same index as childBeenList.
     */
    List<ContractBeen.ContractsBean> afterContracts;
    private String gameId;
    /**
     * Quotes of group 0; when null, group 0 reports no children and the long-click math treats
     * group 0 as collapsed.
     */
    private List<PrimaryChildBeen.ExchQueryHQListResponseBean> selfEQHList;

    /**
     * Contracts for group 0, aligned with selfEQHList. It must be set before group 0 binds or a
     * self row is long-pressed.
     */
    private List<ContractBeen.ContractsBean> selfContracts;

    /**
     * Index into selfContracts of the long-pressed self row; initNetWorkAdd uses it to pick the id
     * to remove.
     */
    private int selfPosition;

    public PrimaryExpandableAdapter(String lable) {
        this.lableLog = lable;
    }

    /**
     * The context must be a PrimaryActivity and both lists must be ArrayLists, or the casts below
     * throw. The lists are kept by reference, so later edits to them show on the next bind.
     */
    public void initData(List<String> groupBeenList, final List<PrimaryChildBeen.ExchQueryHQListResponseBean> childBeenList, Context context, final PrimaryExpandableListView listView, Handler handler
            , List<ContractBeen.ContractsBean> afterContracts, List<PrimaryChildBeen.ExchQueryHQListResponseBean> selfEQHList) {
        // A gameId of "1" switches the popup's buy and sell labels in the long-click handler.
        gameId = SpUtils.getString(context, "gameId", "gameId");
        this.selfEQHList = selfEQHList;
        this.afterContracts = afterContracts;
        this.handler = handler;
        this.context = (PrimaryActivity) context;
        this.groupBeenList = (ArrayList<String>) groupBeenList;
        this.childBeenList = (ArrayList<PrimaryChildBeen.ExchQueryHQListResponseBean>) childBeenList;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        // The popup view is inflated once here and reused by every long press; only the
        // PopupWindow around it is rebuilt.
        popupView = View.inflate(context, R.layout.business_popup, null);
        initListenet();
    }

    /**
     * Installs both list listeners. It is called only from initData, after listView and popupView
     * are set.
     */
    private void initListenet() {

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Relabels the buy and sell buttons on every long press, because gameId may differ
                // between initData calls.
                TextView business_popup_buy = (TextView) popupView.findViewById(R.id.business_popup_buy);

                TextView business_popup_sell = (TextView) popupView.findViewById(R.id.business_popup_sell);
                if (gameId.equals("1")) {
                    business_popup_buy.setText("买涨");
                    business_popup_sell.setText("买跌");
                } else {
                    business_popup_buy.setText("买入");
                    business_popup_sell.setText("卖出");
                }
                TextView business_popup_sellAll = (TextView) popupView.findViewById(R.id.business_popup_sellAll);
                TextView business_popup_detail = (TextView) popupView.findViewById(R.id.business_popup_detail);

                // Every popup button routes to this adapter's onClick, which tells them apart by
                // view id.
                business_popup_buy.setOnClickListener(PrimaryExpandableAdapter.this);
                business_popup_sell.setOnClickListener(PrimaryExpandableAdapter.this);
                business_popup_sellAll.setOnClickListener(PrimaryExpandableAdapter.this);
                business_popup_detail.setOnClickListener(PrimaryExpandableAdapter.this);

                // 组布局的标记为-1,只有子布局弹出操作窗口
                if ((Integer) view.getTag(R.id._business_text1) != -1) {
                    //afterContracts不为空
                    if (afterContracts != null) {
                        // Flat positions count group headers. With group 0 expanded and 3 self
                        // rows, position 0 is the self header and 1 to 3 are self rows, so
                        // position 2 maps to self index 1.
                        if (listView.isGroupExpanded(0) && selfEQHList != null) {
                            //自选组已展开
                            if (position <= selfEQHList.size()) {
                                //说明点击了第一个子布局中的自选合约.
                                selfPosition = position - 1;
                                // A self row has only its selfPosition as offset; the delete
                                // option is shown only for self rows.
                                longPosinton = selfPosition;
                                contractsBean = selfContracts.get(position - 1);
                                business_popup_sellAll.setVisibility(View.VISIBLE);
                                business_popup_sellAll.setText("删除");
                            } else {
                                //说明点击了第二个子布局中的合约
                                longPosinton = position - groupBeenList.size() - selfEQHList.size();
                                // With 2 groups and 3 self rows, position 5 is the first row of
                                // group 1, and 5 - 2 - 3 = 0.
                                contractsBean = afterContracts.get(position - groupBeenList.size() - selfEQHList.size());
                                business_popup_sellAll.setVisibility(View.GONE);
                            }
                        } else {
                            //说明自选组未展开
                            longPosinton = position - groupBeenList.size();
                            // With group 0 collapsed, positions 0 and 1 are the two headers, so
                            // position 2 maps to index 2 - 2 = 0.
                            business_popup_sellAll.setVisibility(View.GONE);
                            contractsBean = afterContracts.get(position - groupBeenList.size());
                        }
                    }

                    // Repeats the same position mapping to pick the quote, separately from the
                    // contract, because it still runs when afterContracts is null.
                    if (listView.isGroupExpanded(0) && selfEQHList != null) {
                        if (position <= selfEQHList.size()) {
                            exchQueryHQListResponseBean = selfEQHList.get(position - 1);
                        } else {
                            exchQueryHQListResponseBean = childBeenList.get(position - groupBeenList.size() - selfEQHList.size());
                        }
                    } else {
                        exchQueryHQListResponseBean = childBeenList.get(position - groupBeenList.size());
                    }
                    WindowManager wm = (WindowManager) context.getSystemService(
                            Context.WINDOW_SERVICE);
                    // Screen width is used only to centre the popup horizontally.
                    int width = wm.getDefaultDisplay().getWidth();
                    // A zero measure spec is unspecified, so the popup reports its natural size
                    // before the window is sized from it.
                    popupView.measure(0, 0);

                    //Create a PopupWindow with it
                    pp = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
                    // A focusable, outside-touchable window with a background drawable can be
                    // dismissed by touching outside it.
                    pp.setFocusable(true);
                    pp.setOutsideTouchable(true);
                    pp.setBackgroundDrawable(new BitmapDrawable());
                    // x offset (width - popupWidth) / 2 centres it; for example (1080 - 600) / 2 =
                    // 240. The y offset lifts it one row height plus its own height above the
                    // row's bottom edge, then 10 pixels back down.
                    pp.showAsDropDown(view, (width - popupView.getMeasuredWidth()) / 2, -(contextView.getHeight() + popupView.getMeasuredHeight()) + 10);

                }

                // Returning true consumes the long press even on group headers, where no popup
                // opens.
                return true;
            }
        });

        // Opens the detail screen for the tapped row, looked up in the same group-to-list mapping
        // that getChild uses.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                PrimaryChildBeen.ExchQueryHQListResponseBean been = null;
                if (groupPosition == 1) {
                    been = childBeenList.get(childPosition);
                } else if (groupPosition == 0) {
                    been = selfEQHList.get(childPosition);
                }


                // The stock id is sent both as "ID" and as "code".
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("ID", been.getStockID());
                intent.putExtra("lableLog", lableLog);
                intent.putExtra("name", been.getStockName());
                intent.putExtra("selfCode", selfCode);
                intent.putExtra("code", been.getStockID());
                context.startActivityForResult(intent, DETAILCODE);
                // Clears every pending message and callback on the shared handler before the
                // detail screen takes over.
                handler.removeCallbacksAndMessages(null);
                return true;
            }
        });


    }

    /**
     * Group 1 reads childBeenList and group 0 reads selfEQHList; any other group yields null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (groupPosition == 1) {
            return childBeenList.get(childPosition);
        } else if (groupPosition == 0) {
            return selfEQHList.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Binds one quote row. A shared block then colours the price and flashes the marker when the
     * price moved since the last bind. Finally it records the price in beenMap and keeps the view
     * as contextView.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BusinessHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.business_item_child, null);
            holder = new BusinessHolder();
            holder.business_item_child_area =
                    (TextView) convertView.findViewById(R.id.business_item_child_area);
            holder.business_item_child_code =
                    (TextView) convertView.findViewById(R.id.business_item_child_code);
            holder.business_item_child_float =
                    (TextView) convertView.findViewById(R.id.business_item_child_float);
            holder.business_item_child_name =
                    (TextView) convertView.findViewById(R.id.business_item_child_name);
            holder.business_item_child_price =
                    (TextView) convertView.findViewById(R.id.business_item_child_price);
            holder.business_item_child_priceFloat =
                    (TextView) convertView.findViewById(R.id.business_item_child_priceFloat);
            holder.colourView = convertView.findViewById(R.id.business_item_child_view);

            convertView.setTag(holder);
            // Position tags are written only at inflation, so a recycled view keeps its first
            // tags. The long-click check only needs the child tag to differ from the group marker
            // -1.
            convertView.setTag(R.id.tag, groupPosition);
            convertView.setTag(R.id._business_text1, childPosition);
        } else {
            holder = (BusinessHolder) convertView.getTag();
        }
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.business_item_child_rl);
        // Only the first child of a group shows the area header row; the others hide it.
        if (childPosition == 0) {
            holder.business_item_child_area.setText("上交所");//代表是第一个子节点,将对应的区域改为上海交易所
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);//代表不是第一个子节点,将最上层布局隐藏
        }
        PrimaryChildBeen.ExchQueryHQListResponseBean EQHBean = null;
        PrimaryChildBeen.ExchQueryHQListResponseBean selfEQHBeen = null;
        //赋值
        if (groupPosition == 0) {
            selfEQHBeen = selfEQHList.get(childPosition);
            String newX = selfEQHBeen.getNewX();
            // A new price of zero falls back to the last close, so change and percent both show 0.
            if (Double.parseDouble(newX) == 0) {
                newX = selfEQHBeen.getLastClose();
            }
            // For example, new 10.5 and last close 10.2 give 0.30, shown in red. Zero and gains
            // are red, losses are green.
            Double child_peice = Double.parseDouble(newX) - Double.parseDouble(selfEQHBeen.getLastClose());
            holder.business_item_child_priceFloat.setText(df1.format(child_peice));
            if (child_peice >= 0) {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#009900"));
            }

            // Both prices are rounded to four decimals first: (10.5 - 10.2) / 10.2 ≈ 0.0294, shown
            // as "2.94%".
            double child_float = (Double.parseDouble(df.format(Double.parseDouble(newX))) - Double.parseDouble(df.format(Double.parseDouble(selfEQHBeen.getLastClose())))) / Double.parseDouble(df.format(Double.parseDouble(selfEQHBeen.getLastClose())));
            holder.business_item_child_float.setText(df1.format(child_float * 100) + "%");
            if (child_float >= 0) {
                holder.business_item_child_float.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_float.setTextColor(Color.parseColor("#009900"));
            }
            holder.business_item_child_code.setText(selfEQHBeen.getCode());
            holder.business_item_child_name.setText(selfEQHBeen.getStockName());

            // Decimals follow the pricePerPoint string length: "0.1" (3) gives one place, "0.01"
            // (4) two, "0.001" (5) three, "0.0001" (6) four, "0.00001" (7) five. Any other length
            // prints the price cut to an integer. The raw new price is used here, not the zero
            // fallback.
            String pricePerPoint = selfContracts.get(childPosition).getPricePerPoint();
            if (pricePerPoint != null) {
                int length = pricePerPoint.length();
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
                    holder.business_item_child_price.setText("" + (int) Double.parseDouble(selfEQHBeen.getNewX()));
                }
            }

            EQHBean = selfEQHBeen;
        }

        if (groupPosition == 1) {
            // Same binding as group 0, but it takes the contract from afterContracts and replays
            // flashes flagged on self rows.
            PrimaryChildBeen.ExchQueryHQListResponseBean childBeen = childBeenList.get(childPosition);

            //如果新价是0.拿收盘价进行计算
            String newX = childBeen.getNewX();
            if (Double.parseDouble(newX) == 0) {
                newX = childBeen.getLastClose();
            }
            double child_peice = Double.parseDouble(newX) - Double.parseDouble(childBeen.getLastClose());
            holder.business_item_child_priceFloat.setText(df1.format(child_peice));
            if (child_peice >= 0) {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_priceFloat.setTextColor(Color.parseColor("#009900"));
            }

            // Unlike group 0, only the new price is rounded to four decimals here; the last close
            // is used unrounded.
            double child_float = (Double.parseDouble(df.format(Double.parseDouble(newX))) - Double.parseDouble(Double.parseDouble(childBeen.getLastClose()) + "")) / Double.parseDouble(Double.parseDouble(childBeen.getLastClose()) + "");

            holder.business_item_child_float.setText(df1.format(child_float * 100) + "%");
            System.out.println(df1.format(child_float * 100) + "%");
            if (child_float >= 0) {
                holder.business_item_child_float.setTextColor(Color.parseColor("#FF0000"));
            } else {
                holder.business_item_child_float.setTextColor(Color.parseColor("#009900"));
            }

            holder.business_item_child_code.setText(childBeen.getCode());
            holder.business_item_child_name.setText(childBeen.getStockName());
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

            // beenMap is keyed by stock name for both groups, so after a self row records a new
            // price the matching group 1 row sees no change. The isRead and isGreen flags set on
            // the self bind carry the flash over instead.
            if (selfEQHList != null && selfEQHList.size() > 0) {
                for (PrimaryChildBeen.ExchQueryHQListResponseBean been : selfEQHList) {
                    if (been.getCode().equals(childBeen.getCode())) {
                        // Each flag is cleared as it is consumed, so one price move replays one
                        // flash in group 1.
                        if (been.isRead) {
                            been.isRead = false;
                            System.out.println("现货执行了红色");
                            holder.colourView.clearAnimation();
                            System.out.println("我红了");
                            holder.colourView.setBackgroundResource(R.color.up);
                            // Fades the marker from opaque to transparent over 2000 ms; fill-after
                            // leaves it invisible until the next flash.
                            AlphaAnimation anim = new AlphaAnimation(1, 0);
                            //设置实际的动画时间，值越大，一闪而过的效果越不明显
                            anim.setDuration(2000);
                            //保留动画执行后的属性值，（此处指执行结束后的透明度为0）
                            anim.setFillAfter(true);
                            holder.colourView.startAnimation(anim);
                        } else if (been.isGreen) {
                            been.isGreen = false;
                            System.out.println("现货执行了绿色");
                            System.out.println("我绿了");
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

        //赋值完成后设置文字颜色
        if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) >= Double.parseDouble(df.format(Double.parseDouble(EQHBean.getLastClose())))) {
            // Price text is red when the four-decimal new price is at or above the last close, and
            // green otherwise.
            holder.business_item_child_price.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.business_item_child_price.setTextColor(Color.parseColor("#009900"));
        }
        // A flash needs a previous price for this stock name. The first bind of a name only
        // records it.
        if (beenMap != null && beenMap.get(EQHBean.getStockName()) != null) {
            System.out.println(Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))));
            System.out.println(beenMap.get(EQHBean.getStockName()));
            // For example, a stored 10.2000 and a new 10.2500 give a red flash, while 10.1500
            // gives a green one.
            if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) != beenMap.get(EQHBean.getStockName())) {

                if (Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))) > beenMap.get(EQHBean.getStockName())) {
                    // Only self rows raise the flag that group 1 later consumes.
                    if (groupPosition == 0 && selfEQHBeen != null) {
                        selfEQHBeen.isRead = true;
                    }
                    holder.colourView.clearAnimation();
                    System.out.println("我红了");
                    holder.colourView.setBackgroundResource(R.color.up);
                    AlphaAnimation anim = new AlphaAnimation(1, 0);
                    //设置实际的动画时间，值越大，一闪而过的效果越不明显
                    anim.setDuration(2000);
                    //保留动画执行后的属性值，（此处指执行结束后的透明度为0）
                    anim.setFillAfter(true);
                    holder.colourView.startAnimation(anim);
                } else {
                    if (groupPosition == 0 && selfEQHBeen != null) {
                        selfEQHBeen.isGreen = true;
                    }
                    System.out.println("我绿了");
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
        // Every bind overwrites contextView, so the popup offset uses the height of whichever row
        // bound last.
        contextView = convertView;
        if (beenMap == null) {
            beenMap = new HashMap<>();
        }
        // Records this bind's rounded price as the baseline for the next comparison under the same
        // stock name.
        beenMap.put(EQHBean.getStockName(), Double.parseDouble(df.format(Double.parseDouble(EQHBean.getNewX()))));
        return convertView;
    }

    /**
     * Last bound price per stock name, created lazily on the first child bind.
     */
    HashMap<String, Double> beenMap;

    /**
     * Group 1 has as many rows as childBeenList and group 0 as many as selfEQHList, or none when
     * that list is null; other groups have none.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        if (groupPosition == 1) {
            return childBeenList.size();
        } else if (groupPosition == 0 && selfEQHList != null) {
            return selfEQHList.size();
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
    public int getGroupCount() {
        // One group per title, although children and rows are served only for groups 0 and 1.
        return groupBeenList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Inflates a fresh view on every call, ignoring convertView. The tag -1 marks the view as a
     * header for the long-click handler.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.business_item_group, null);
        ImageView business_item_group_iv = (ImageView) view.findViewById(R.id.business_item_group_iv);
        TextView business_item_group_tv = (TextView) view.findViewById(R.id.business_item_group_tv);
        // The icon appears only when group 0 is titled "自选".
        if (groupPosition == 0 && groupBeenList.get(groupPosition).equals("自选")) {
            business_item_group_iv.setVisibility(View.VISIBLE);
        } else {
            business_item_group_iv.setVisibility(View.GONE);
        }
        business_item_group_tv.setText(groupBeenList.get(groupPosition));
        view.setTag(R.id.tag, groupPosition);
        view.setTag(R.id._business_text1, -1);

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
        return inflater.inflate(R.layout.business_item_child, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.business_item_group, null);
    }

    /**
     * Returns 2 when childPosition is the group's last child, 0 for a collapsed group's header,
     * and 1 otherwise. A group with no children returns 2 even for -1, since -1 equals 0 - 1.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * The pinned header only receives the group title.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupData = groupBeenList.get(groupPosition);
        TextView business_item_group_tv = ((TextView) header.findViewById(R.id.business_item_group_tv));
        business_item_group_tv.setText(groupData);
    }

    //SparseIntArray groupStatusMap保持当前组的状态
    private SparseIntArray groupStatusMap = new SparseIntArray();

    /**
     * Stores the status per group position, replacing any earlier one.
     */
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {

        groupStatusMap.put(groupPosition, status);
    }

    /**
     * Groups never stored report status 0.
     */
    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {

            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Caches a child row's views; it is kept as the row's untagged tag and read back for recycled
     * views.
     */
    class BusinessHolder {

        public TextView business_item_child_area;
        public TextView business_item_child_code;
        public TextView business_item_child_float;
        public TextView business_item_child_floatProfit;
        public TextView business_item_child_name;
        public TextView business_item_child_price;
        public TextView business_item_child_priceFloat;
        private View colourView;

    }

    /**
     * Handles the four popup buttons, using the row captured by the last long press and the
     * current queryCode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_popup_buy:
                // With queryCode 0, the dialog gets the pressed row's contract and price. A -4
                // shows a non-cancelable dialog without them. A -3 opens login with request code
                // 100 and clears the handler.
                if (queryCode == 0) {
                    BusinessBuyUpDialog dialog = new BusinessBuyUpDialog(context, R.style.ActionSheetDialogStyle);
                    dialog.setContractsBean(contractsBean);
                    if (exchQueryHQListResponseBean != null) {
                        // The price passes through df and back to double, so "10.250000" becomes
                        // "10.2500", then 10.25, and is sent as "10.25".
                        dialog.setPrice("" + Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))));
                    }
                    dialog.show();
                } else if (queryCode == -4) {
                    // This branch shows the dialog without a contract or price.
                    BusinessBuyUpDialog businessBuyDialog = new BusinessBuyUpDialog(context, R.style.ActionSheetDialogStyle);
                    businessBuyDialog.setCancelable(false);
                    businessBuyDialog.show();
                } else if (queryCode == -3) {
                    Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                    context.startActivityForResult(new Intent(context, NewLoginActivity.class), 100);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.business_popup_sell:
                if (queryCode == 0) {
                    BusinessBuyDownDialog dialog = new BusinessBuyDownDialog(context, R.style.ActionSheetDialogStyle);
                    dialog.setContractsBean(contractsBean);
                    if (exchQueryHQListResponseBean != null) {
                        dialog.setPrice("" + Double.parseDouble(df.format(Double.parseDouble(exchQueryHQListResponseBean.getNewX()))));
                    }
                    dialog.show();
                } else if (queryCode == -4) {
                    BusinessBuyDownDialog businessBuyDownDialog = new BusinessBuyDownDialog(context, R.style.ActionSheetDialogStyle);
                    businessBuyDownDialog.setCancelable(false);
                    businessBuyDownDialog.show();
                } else if (queryCode == -3) {
                    Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                    context.startActivityForResult(new Intent(context, NewLoginActivity.class), 100);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.business_popup_sellAll:

                // The delete button is visible only for self rows, so this runs with selfPosition
                // pointing into selfContracts.
                initNetWorkAdd();

                break;
            case R.id.business_popup_detail:
                // Mirrors the buy branch, but queryCode 0 opens OpenDetailActivity with the row's
                // quote code and -4 opens the negotiate dialog.
                if (queryCode == 0) {
                    Intent intent = new Intent(context, OpenDetailActivity.class);
                    intent.putExtra("code", exchQueryHQListResponseBean.getCode());
                    context.startActivity(intent);
                } else if (queryCode == -4) {
                    BusinessNegotiateDialog dialog = new BusinessNegotiateDialog(context, R.style.ActionSheetDialogStyle);
                    dialog.show();
                } else if (queryCode == -3) {
                    Toast.makeText(context, "请登入后操作", Toast.LENGTH_SHORT).show();
                    context.startActivityForResult(new Intent(context, NewLoginActivity.class), 100);
                    handler.removeCallbacksAndMessages(null);
                } else {
                    Toast.makeText(context, "服务器出错", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Decides which branch each popup button takes in onClick.
     */
    public void setQueryCode(int queryCode) {
        this.queryCode = queryCode;
    }

    public void setSelfID(String selfID) {
        this.selfCode = selfID;
    }

    /**
     * Must be aligned by index with the self quote list passed to initData.
     */
    public void setSelfContracts(List<ContractBeen.ContractsBean> selfContracts) {
        this.selfContracts = selfContracts;
    }

    /**
     * Rebuilds the stored comma-separated self id list without the selected contract's id and
     * posts it as a signed request. The handler receives 4 on success and 5 on failure.
     */
    private void initNetWorkAdd() {
        String accessToken = SpUtils.getString(context, "token", "accessToken");
        String key = SpUtils.getString(context, "token", "secretKey");
        // The same millisecond value goes into both the signature and the timestamp field, so they
        // match.
        long time = System.currentTimeMillis();
        String actionName = "ExchAddSelfStk";

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("gameId", gameId);
        // For example, a stored "3,7,9" with selected id "7" yields [3, 9], which is joined back
        // as "3,9".
        String selfCodes = SpUtils.getString(context, "selfCode", "selfCode");
        String[] split = selfCodes.split(",");
        ArrayList<String> selfCode = new ArrayList<>();
        for (int x = 0; x < split.length; x++) {
            selfCode.add(split[x]);
        }

        for (int y = 0; y < selfCode.size(); y++) {
            if (selfCode.get(y).equals(selfContracts.get(selfPosition).getId())) {
                selfCode.remove(selfContracts.get(selfPosition).getId());
            }
        }
        // Joins the ids with commas and no trailing comma.
        String stockIds = "";
        for (int i = 0; i < selfCode.size(); i++) {
            if (i != selfCode.size() - 1) {
                stockIds += selfCode.get(i) + ",";
            } else {
                stockIds += selfCode.get(i);
            }
        }
        // An empty remainder is sent as "1" rather than an empty string.
        if (TextUtils.isEmpty(stockIds)) {
            stockIds = "1";
        }
        map.put("stockId", stockIds);
        // LinkedHashMap keeps gameId before stockId, so the JSON string that is signed is built in
        // a fixed order.
        Gson gson = new Gson();
        String payload = gson.toJson(map);
        // The SHA input concatenates token, action, payload, time and secret key in that order;
        // the payload and time sent below are the same values that were signed.
        String sign = StringUtils.encryptToSHA(accessToken + actionName + payload + time + key);

        // The call is asynchronous; its callbacks run off the main thread.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder()
                .add("payload", payload)
                .add("timestamp", time + "")
                .add("accessToken", accessToken)
                .add("actionName", actionName)
                .add("sign", sign)
                .build();
        Request request = new Request.Builder()
                .url("https://quote.example/api")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("删除自选失败");
                // Message 5 tells the handler's owner the delete failed.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A resultCode of 0 counts as success; any other code sends message 5.
                String json = response.body().string();
                AddselfBean addselfBean = gson.fromJson(json, AddselfBean.class);
                if (addselfBean.getResultCode() == 0) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissing the popup touches views, so it is posted to the UI
                            // thread.
                            pp.dismiss();
                        }
                    });
                    // Message 4 tells the handler's owner the delete succeeded.
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }
}
