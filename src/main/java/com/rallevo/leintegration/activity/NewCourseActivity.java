/*
 * Hosts a single LearnedCourseFragment and passes it the courseType and position_flag strings from
 * the launching Intent as fragment arguments.
 */
package com.rallevo.leintegration.activity;

import android.os.Bundle;

import com.rallevo.leintegration.R;
import com.rallevo.leintegration.basic.BaseActivity;
import com.rallevo.leintegration.fragment.course.LearnedCourseFragment;

/**
 * 课程页：装一个 LearnedCourseFragment（按分类分页的已学/未学课程），
 * courseType（"1" 为已学）和 position_flag（初始分类页下标）从启动它的 Intent 转交给它。
 */
public class NewCourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment with its saved arguments, and adding another here would stack a
        // duplicate in the container.
        if (savedInstanceState == null) {
            LearnedCourseFragment fragment = new LearnedCourseFragment();
            Bundle bundle = new Bundle();
            // A missing extra comes through as null and is passed to the fragment unchanged.
            bundle.putString("courseType", getIntent().getStringExtra("courseType"));
            bundle.putString("position_flag", getIntent().getStringExtra("position_flag"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_new_course, fragment).commit();
        }
    }
}
