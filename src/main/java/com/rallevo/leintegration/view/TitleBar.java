/*
 * Reusable title bar. The constructor inflates the title_bar layout into this frame and applies
 * TitleBar XML attributes for texts, colors, sizes, icons, background and three visibility codes.
 * Getters hand out the back button, right text and right image so screens can set content and
 * listeners. Setters change texts, background and visibility later, and setTotalBar sizes a
 * status-bar spacer.
 */
package com.rallevo.leintegration.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevo.leintegration.R;

public class TitleBar extends FrameLayout {

    private ImageButton back;
    private TextView title;
    private TextView titleRight;
    private ImageView img_right;
    private LinearLayout rl_title;
    private LinearLayout backll;
    private Drawable titleDrawableLeft = null;
    private Drawable titleDrawableRight = null;
    private Drawable titleDrawableBackground = null;
    private Context context;
    /**
     * Background color from XML, or 0 when the attribute is missing or is not a color.
     */
    private int title_background;


    private int title_color;
    private int title_right_color;
    /**
     * Visibility codes from XML: 0 visible, 1 invisible; any other value leaves the layout's own
     * visibility.
     */
    int back_visibility;
    int right_visibility_text;
    int right_visibility_image;


    public TitleBar(Context context) {
        // With null attrs every attribute takes its default below.
        this(context, null);
    }


    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attached to this frame, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        rl_title = (LinearLayout) findViewById(R.id.rl_title);
        back = (ImageButton) findViewById(R.id.title_back);
        backll = (LinearLayout) findViewById(R.id.icon_back);
        title = (TextView) findViewById(R.id.title);
        titleRight = (TextView) findViewById(R.id.title_right);
        img_right = (ImageView) findViewById(R.id.img_right);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        title.setText(typedArray.getString(R.styleable.TitleBar_title_text));
        titleRight.setText(typedArray.getString(R.styleable.TitleBar_title_right_text));
        titleDrawableLeft = typedArray.getDrawable(R.styleable.TitleBar_title_drawable_left);
        titleDrawableRight = typedArray.getDrawable(R.styleable.TitleBar_title_drawable_right);
        TypedValue backgroundValue = typedArray.peekValue(R.styleable.TitleBar_title_background);
        // Only a color value is taken here; a drawable in the same attribute is picked up below. A
        // color whose int is 0 (transparent black) counts as unset.
        title_background = backgroundValue != null && backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT ? backgroundValue.data : 0;
        if (title_background != 0) {
            rl_title.setBackgroundColor(title_background);
        }
        titleDrawableBackground = typedArray.getDrawable(R.styleable.TitleBar_title_background);
        if (titleDrawableBackground != null) {
            rl_title.setBackground(titleDrawableBackground);
        }

        // A default of 0 leaves the layout's text colors in place, so transparent black cannot be
        // set this way.
        title_color = typedArray.getColor(R.styleable.TitleBar_title_color, 0);
        if (title_color != 0) {
            title.setTextColor(title_color);
        }
        title_right_color = typedArray.getColor(R.styleable.TitleBar_title_right_color, 0);
        if (title_right_color != 0) {
            titleRight.setTextColor(title_right_color);
        }

        // Sizes are applied in pixels; the defaults are 16sp and 14sp converted to pixels. A set
        // attribute arrives from getDimension already in pixels.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TitleBar_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())));
        titleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TitleBar_title_right_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));

        // Unset visibility attributes default to 0, so the three views show.
        back_visibility = typedArray.getInt(R.styleable.TitleBar_back_visibility, 0);
        right_visibility_text = typedArray.getInt(R.styleable.TitleBar_right_visibility_text, 0);
        right_visibility_image = typedArray.getInt(R.styleable.TitleBar_right_visibility_image, 0);

        // Every attribute has been read above; the array must not be used after recycling.
        typedArray.recycle();

        // INVISIBLE keeps the view's space; no code here makes a view GONE.
        if (back_visibility == 0) {
            back.setVisibility(View.VISIBLE);
        } else if (back_visibility == 1) {
            back.setVisibility(View.INVISIBLE);
        }

        if (right_visibility_text == 0) {
            titleRight.setVisibility(View.VISIBLE);
        } else if (right_visibility_text == 1) {
            titleRight.setVisibility(View.INVISIBLE);
        }

        if (right_visibility_image == 0) {
            img_right.setVisibility(View.VISIBLE);
        } else if (right_visibility_image == 1) {
            img_right.setVisibility(View.INVISIBLE);
        }
        // Icons from XML replace the layout's images only when given.
        if (titleDrawableLeft != null) {
            back.setImageDrawable(titleDrawableLeft);
        }
        if (titleDrawableRight != null) {
            img_right.setImageDrawable(titleDrawableRight);
        }

    }


    /**
     * Callers attach listeners or change images through these getters.
     */
    public ImageButton getTitleLeft() {
        return back;
    }        //左边按钮

    public TextView getTitleRight() {
        return titleRight;
    }   //右边文字

    public ImageView getTitleRightImage() {
        return img_right;
    }   //右边图片

    /**
     * Same codes as the XML attribute: 0 visible, 1 invisible, anything else ignored.
     */
    public void setBackVisibility(int isShow) {  //设置左边是否显示
        if (isShow == 0) {
            back.setVisibility(View.VISIBLE);
        } else if (isShow == 1) {
            back.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackOnclick(OnClickListener onclick) {  //设置左边点击事件
        // The listener goes on the back container, not on the ImageButton inside it.
        backll.setOnClickListener(onclick);
    }

    public void setRightVisibility(int isShow) {     //设置右边是否显示
        if (isShow == 0) {
            titleRight.setVisibility(View.VISIBLE);
        } else if (isShow == 1) {
            titleRight.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextTitle(String title_text) {        //设置标题的文字
        title.setText(title_text);
    }

    public void setTextRight(String titleRight_text) {  //设置右边的文字
        titleRight.setText(titleRight_text);
    }

    public void setTitleBackground(Drawable titleDrawableBackground) {   //设置标题背景
        // Replaces any background, including a color set from XML.
        rl_title.setBackground(titleDrawableBackground);
    }

    public void setRightImageVisibility(int isShow) {    //设置右边图片是否显示

        if (isShow == 0) {
            img_right.setVisibility(View.VISIBLE);
        } else if (isShow == 1) {
            img_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 沉浸式
     */
    public void setTotalBar() {
        // Does nothing if the layout lacks the spacer; otherwise gives it full width and the
        // status bar's height.
        View statusBarHeightView = findViewById(R.id.status_bar_h);
        if (statusBarHeightView != null) {
            statusBarHeightView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        }

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. When it is not found, the
        // result stays 0 and the spacer collapses.
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
