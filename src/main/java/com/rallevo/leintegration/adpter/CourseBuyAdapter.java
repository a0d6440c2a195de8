/*
 * Drives an expandable course list in which each group is a grade and its children are the course
 * packs held in childData at the same index. Tapping a child's check icon toggles that course's
 * selection in the shared MyApplication stores (stateAll, select, idSelect). The same change is
 * mirrored in BuyClassActivity, which also runs an animation from the tapped icon whenever a
 * course is selected. Rows read stateAll on every bind, so the checked icon follows the shared
 * state even when views are recycled.
 */
package com.rallevo.leintegration.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.BuyClassActivity;
import com.rallevo.leintegration.basic.MyApplication;
import com.rallevo.leintegration.bean.CourseGroupChild;
import com.rallevo.leintegration.bean.CourseGroupGrade;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseBuyAdapter extends BaseExpandableListAdapter {

    public List<CourseGroupGrade.GradeListBean> gradeList;

    /**
     * childData.get(i) must exist for every group index i in gradeList, because child counts and
     * group headers read it by group position.
     */
    public ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData;
    private Context mcontext;
    private NumberFormat nf;
    public ArrayList<String> list = new ArrayList<>();
    private BuyClassActivity activity;
    /**
     * When this value is non-empty, it is handed to activity.positionList on each new selection.
     */
    private String position;
    private List<CourseGroupChild.KnowledgeGroupListBean> knowledgeGroupList;
    /**
     * Holds the last drawn expanded state of each group, keyed by group position, and is refreshed
     * every time a header is bound.
     */
    public HashMap<Integer, Boolean> expand = new HashMap<>();
    public CourseBuyAdapter(Context context,BuyClassActivity activity, List<CourseGroupGrade.GradeListBean> gradeList,
                            ArrayList<List<CourseGroupChild.KnowledgeGroupListBean>> childData,String position) {
        this.activity=activity;
        this.mcontext = context;
        this.gradeList = gradeList;
        this.childData = childData;
        // Formats prices in the default locale's currency, with at most two decimal places.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        this.position = position;
    }

    @Override
    public int getGroupCount() {
        return gradeList==null?0:gradeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 only when childData itself is null. Otherwise the list for this group must be
        // present.
        return childData==null?0:childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gradeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The ids above are positions, so an id follows the position rather than the item.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewholderGroup groupHolder;

        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_buy_course_group, null);
            groupHolder = new ViewholderGroup();
            groupHolder.headTitle = convertView.findViewById(R.id.tv_course_group_title);//再拿出里面的对象
            groupHolder.headDesc = convertView.findViewById(R.id.tv_course_group_desp);
            groupHolder.headFlag = convertView.findViewById(R.id.iv_course_group_flag);
            convertView.setTag(groupHolder);
            //通过setTag（）将复杂的视图对象存储在convertView中，它里面可以放object，如果得到它时，再通过getTag（）获得储存的组件
            //这样就无需每次再通过findViewById()来查找对象


        } else {
            groupHolder = (ViewholderGroup) convertView.getTag();
        }
        groupHolder.headTitle.setText(gradeList.get(groupPosition).getName());
        // The header summary counts this group's children; for example, 4 children give "共4套课程".
        groupHolder.headDesc.setText("共" + childData.get(groupPosition).size() + "套课程");
        if (isExpanded) {
            groupHolder.headFlag.setImageResource(R.mipmap.cion_up_3x);
        } else {
            groupHolder.headFlag.setImageResource(R.mipmap.cion_down_3x);
        }
        expand.put(groupPosition, isExpanded);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild child;
        // These values are captured by the click listener below, so a tap acts on the course bound
        // here even after the view is reused for another row.
        final CourseGroupChild.KnowledgeGroupListBean courseBean = childData.get(groupPosition).get(childPosition);
        final String courseId = courseBean.getId();
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_course_buy, null);
            child = new ViewHolderChild();
            child.check = convertView.findViewById(R.id.iv_course_buy_check);
            child.cover = convertView.findViewById(R.id.iv_course_buy_couver);
            child.title = convertView.findViewById(R.id.tv_course_buy_title);
            child.desc = convertView.findViewById(R.id.tv_course_buy_desc);
            child.price = convertView.findViewById(R.id.tv_course_buy_price);
            child.buy_log = convertView.findViewById(R.id.iv_coursr_buy_log);
            convertView.setTag(child);
        } else {
            child = (ViewHolderChild) convertView.getTag();
        }
        Glide.with(mcontext)
                .load(courseBean.getCover())
                .placeholder(R.mipmap.yujiazai_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(child.cover);
        child.title.setText(courseBean.getTitle());
        child.desc.setText(courseBean.getIntro());
        // The price is divided by 100 before formatting, so 1999 is shown as 19.99 in the local
        // currency.
        child.price.setText(nf.format(courseBean.getPrice() / 100.0));
        final ViewHolderChild child1 = child;
        // A fresh listener is set on each bind and replaces the one left by the row's previous
        // course.
        child.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected=false;
                // A course counts as selected only when stateAll exists and holds a true entry for
                // its id. In every other case the tap selects it.
                if (MyApplication.stateAll != null&&MyApplication.stateAll.containsKey(courseId)) selected = MyApplication.stateAll.get(courseId);
                if (selected) {
                    // Deselecting removes the course from the shared stores and from the activity,
                    // so the icon update below shows the add image.
                    MyApplication.select.remove(courseBean);//移除一项
                    activity.remove(courseBean,true);
                    MyApplication.stateAll.remove(courseId);
                    MyApplication.idSelect.remove(courseId);
                } else {
                    // Selecting records the course in the shared lists, the activity and stateAll.
                    // It then resets positionList to this adapter's position, and calls
                    // setCarAnimation before playAnimation receives the icon's window coordinates.
                    MyApplication.select.add(courseBean);
                    MyApplication.idSelect.add(courseId);
                    activity.add(courseBean,true);
                    MyApplication.stateAll.put(courseId, true);
                    activity.positionList.clear();
                    if (!TextUtils.isEmpty(position)) {
                        activity.positionList.add(position);
                    }
                    activity.setCarAnimation();
                    int loc[] = new int[2];
                    v.getLocationInWindow(loc);
                    activity.playAnimation(loc);
                }
                // The icon depends only on whether stateAll has any entry for the id, not on the
                // entry's value.
                child1.check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);
            }
        });
        // The icon is also set outside the listener, so a recycled view shows the current course's
        // state as soon as it is bound.
        child.check.setImageResource(MyApplication.stateAll.get(courseId) == null ? R.mipmap.cion_addto_3x : R.mipmap.cion_chosen_3x);
        boolean purchased = courseBean.isPurchased();
        // Both branches set the text colour and the visibility, so a recycled row never keeps the
        // previous course's look. A purchased course hides its check icon and cannot be selected
        // from this row.
        if (purchased) {
            child.title.setTextColor(Color.GRAY);
            child.desc.setTextColor(Color.GRAY);
            child.buy_log.setVisibility(View.VISIBLE);
            child.check.setVisibility(View.GONE);
        } else {
            child.title.setTextColor(Color.BLACK);
            child.desc.setTextColor(Color.BLACK);
            child.buy_log.setVisibility(View.GONE);
            child.check.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolderChild {
        public ImageView cover;
        public TextView title;
        public TextView desc;
        public TextView price;
        public ImageView check;
        public ImageView buy_log;//已经购买时显示
    }

    static class ViewholderGroup {
        public TextView headTitle;
        public TextView headDesc;
        public ImageView headFlag;
    }
}
