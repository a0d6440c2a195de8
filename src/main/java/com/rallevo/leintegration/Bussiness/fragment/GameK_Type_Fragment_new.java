/*
 * Shows a grid of game tiers built from bet and multiplier lists passed as fragment arguments.
 * Tapping a tier, or the quick-start button, starts GameForKActivity for that tier. initFunction
 * reads the arguments, fills the grid and attaches listeners. A grid tap uses the tapped index,
 * while quick start always uses index 1. Each click reads the stored points and login flag again.
 * Logged-out users go to the login screen, and users with too few points get a top-up dialog.
 */
package com.rallevo.leintegration.Bussiness.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rallevo.leintegration.Bussiness.activity.GameForKActivity;
import com.rallevo.leintegration.Bussiness.activity.GameKRuleActivity;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.NewEasyBuyActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.basic.BaseFragment;
import com.rallevo.leintegration.util.SpUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GameK_Type_Fragment_new extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

    @Bind(R.id.giv_game_k_fast_start)
    GifImageView start;
    private View view;
    @Bind(R.id.grid_gamek_type)
    GridView gridview;
    private  String gameId;//游戏id;
    /**
     * This value is passed through unchanged as the "position" extra.
     */
    private  int positionTag;//游戏在列表中的顺序
    /**
     * Read from "multi_list"; its size sets how many tiers the grid shows.
     */
    private List<Integer> multiplier;//奖励比例
    /**
     * Indexed in parallel with multiplier: entry i is the points needed to enter tier i.
     */
    private List<Integer> bet_list;//各场次（初级，中级，高级等）所需积分
    private Gson gson=new Gson();
    /**
     * Reloaded from SpUtils on every click, so a balance changed elsewhere is seen.
     */
    private int totalJfAmount;//用户积分

    /**
     * title and imgback are read by grid position, so only positions 0 to 5 have a label and an
     * icon.
     */
    private String[] title=new String[]{"新手场","初级场","中级场","高级场","高级场","高级场"};
    private static int[] imgback={R.mipmap.icon_game_k_xinshou,R.mipmap.icon_game_k_chuji,R.mipmap.icon_game_k_zhongji,R.mipmap.icon_game_k_gaoji,R.mipmap.icon_game_k_xinshou,R.mipmap.icon_game_k_gaoji};
    @Bind(R.id.tv_game_k_fast_start)
    TextView tvGameKFastStart;
    @Bind(R.id.tv_rule_game_k)
    TextView tvRuleGameK;//游戏规则
    @Bind(R.id.ll_entry_game_k)
    LinearLayout all;
    @Bind(R.id.loading_game_K_home)
    LinearLayout looading;
    @Override
    public View makeView() {
         // The inflated layout must contain every id the binder looks up.
         view = View.inflate(getActivity(), R.layout.frag_game_k_type_item_new,null);
        return view;
    }

    //将页面与Java代码绑定
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the annotated fields from the view that super returns.
        ButterKnife.bind(this, view);
        return view;
    }

    //解除绑定
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void initFunction() {
        // Arguments must be present, because the reads below use them without a check.
        Bundle arguments = getArguments();
        // Renders the rule link text underlined.
        tvRuleGameK.setText(Html.fromHtml("<u>查看游戏规则</u>"));
        positionTag = arguments.getInt("position");
        gameId = arguments.getString("gameId");

        bet_list = arguments.getIntegerArrayList("bet_list");
        multiplier = arguments.getIntegerArrayList("multi_list");//详细奖励比例列表
        // An adapter is set only when there is data, and then the entry area replaces the loading
        // view. With no data the loading view stays on screen. bet_list must have at least as many
        // entries as multiplier, because getView reads it at every index.
        if (multiplier != null&&multiplier.size()>0){
            FragmentAdapter adapter=new FragmentAdapter(getActivity(),multiplier);
            gridview.setAdapter(adapter);
            all.setVisibility(View.VISIBLE);
            looading.setVisibility(View.GONE);
        }
        // Listeners are attached even when the grid has no data.
        initListener();
    }
    private void initListener() {
        //场次列表上的点击事件处理
        gridview.setOnItemClickListener(this);
        //快速开始游戏逻辑处理
        tvGameKFastStart.setOnClickListener(this);
        //游戏规则逻辑处理
        tvRuleGameK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),GameKRuleActivity.class);
                // The rule page address goes to the rule screen under the "ruleUrl" key.
                intent.putExtra("ruleUrl","http://m.game-rules.example/view/k/k-rules.html");
                startActivity(intent);
            }
        });
    }

    //积分列表的点击逻辑处理
    @Override

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        totalJfAmount = SpUtils.getInt(getActivity(), "sp_login_user", "login_jf");
        Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
        if (loginStatus) {
            // A null or empty bet list shows a network-delay toast instead of starting the game.
            if (bet_list != null && bet_list.size() > 0) {
                // Example: bet_list [100, 500] and 300 points. Tapping index 0 starts the game,
                // and tapping index 1 shows the top-up dialog.
                if (totalJfAmount >= bet_list.get(position)) {
                    Intent intent = new Intent(getActivity(), GameForKActivity.class);
                    // The tier is sent as its index in text form, for example "0".
                    intent.putExtra("game_k_type", position + "");
                    intent.putExtra("game_k_type_score", bet_list.get(position));//当前场次积分的数目
                    intent.putExtra("gameId", gameId);
                    // multiplier must have an entry at the tapped position.
                    intent.putExtra("multiplier", multiplier.get(position));//当前场次的奖励比例
                    intent.putExtra("position", positionTag);
                    startActivity(intent);
                } else {
                    showScoreNotEnough();
                }
            } else {
                Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
            }
        }else{

            Intent intent=new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);

        }
    }

    //数据列表的适配器
    class FragmentAdapter extends BaseAdapter {
        private Context context;
        List<Integer> mDatas;


        public FragmentAdapter(Context context,List<Integer> mDatas) {
            this.context = context;

            this.mDatas=mDatas;

        }

        @Override
        public int getCount() {
            // The grid's length follows the multiplier list.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             ViewHolder holder;
            // Only a new cell inflates a layout and looks up its children. A recycled cell reuses
            // the holder stored in its tag.
            if(convertView==null){

                holder=new ViewHolder();
                convertView=View.inflate(context,R.layout.item_new_game_k_type,null);
                convertView.setTag(holder);//只初始化一次
                // Scales the cell's dimensions to the screen.
                AutoUtils.autoSize(convertView);//按屏幕尺寸自动缩放
                //查找
                holder.img  = (ImageView) convertView.findViewById(R.id.icon_game_k_entry);
                holder.type = (TextView) convertView.findViewById(R.id.tv_title_game_k_entry);
                holder.score = (TextView) convertView.findViewById(R.id.tv_score_game_k_entry);
                holder.finance = (TextView) convertView.findViewById(R.id.tv_finance_game_k_entry);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.type.setText(""+title[position]);
            holder.img.setImageResource(imgback[position]);
            holder.score.setText("积分" + bet_list.get(position));
            // The fee is a tenth of the bet, using integer division: a bet of 500 shows 50, and 95
            // shows 9.
            holder.finance.setText("手续费:" + bet_list.get(position) / 10 + "积分");
            return convertView;
        }
        /**
         * Caches a cell's child views so that rebinding skips findViewById.
         */
        class ViewHolder{
            public ImageView img;//图片资源
            public TextView type;//对应的类型名称
            public TextView score;//积分花销
            public TextView finance;//手续费
        }
    }

    //积分不足以进行游戏，需要兑换积分的统一逻辑处理
    private void showScoreNotEnough() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_score_not_enough, null);
        TextView cancel = (TextView) view.findViewById(R.id.game_k_cancle);
        TextView sure = (TextView) view.findViewById(R.id.game_k_get_score);
        dialog.setContentView(view);
        // Tapping outside the dialog closes it, just like cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens the points-purchase screen, then closes the dialog.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),NewEasyBuyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        //快速开始逻辑点击事件
        totalJfAmount = SpUtils.getInt(getActivity(), "sp_login_user", "login_jf");
        Boolean loginStatus = SpUtils.getBoolean(getActivity(), "sp_login_status", "loginStatus");
        if (loginStatus) {
            // At least two entries are needed because index 1 is read; a one-entry list gets the
            // toast.
            if (bet_list != null && bet_list.size() > 1) {
                if (totalJfAmount >= bet_list.get(1)) {
                    Intent intent = new Intent(getActivity(), GameForKActivity.class);
                    // Quick start always enters tier 1, with the same extras a grid tap on index 1
                    // would send.
                    intent.putExtra("game_k_type", "1");
                    intent.putExtra("game_k_type_score", bet_list.get(1));//当前场次积分的数目
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("multiplier", multiplier.get(1));//当前场次的奖励比例
                    intent.putExtra("position", positionTag);
                    startActivity(intent);
                } else {
                    showScoreNotEnough();
                }
            } else {
                Toast.makeText(getActivity(), "网络延时，请稍后", Toast.LENGTH_SHORT).show();
            }
        }else{

            Intent intent=new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);

        }
    }
}
