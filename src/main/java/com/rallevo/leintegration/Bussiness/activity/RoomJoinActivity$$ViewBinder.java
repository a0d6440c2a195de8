/*
 * Attaches the join-room keypad layout's views to a RoomJoinActivity. bind finds each view by id
 * in source, casts it to its field's type and stores it on the target. Every key (ten digits,
 * clear, delete, cancel and confirm) gets a debounced listener that forwards to target.onClick,
 * and only the display text is bound without one. unbind nulls all fifteen fields in the same
 * order, so the activity no longer holds the views.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class RoomJoinActivity$$ViewBinder<T extends RoomJoinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is final because each anonymous listener captures it and calls its onClick later,
   * long after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The display is bound first and only as a field, because the activity writes to it and never
    // treats it as tappable.
    view = finder.findRequiredView(source, R.id.tv_room_join_text_show, "field 'textShow'");
    target.textShow = finder.castView(view, R.id.tv_room_join_text_show, "field 'textShow'");
    // Each key's description names both the field and onClick, so a failed lookup or cast reports
    // which key's binding broke.
    view = finder.findRequiredView(source, R.id.tv_room_join_num_1, "field 'num1' and method 'onClick'");
    target.num1 = finder.castView(view, R.id.tv_room_join_num_1, "field 'num1'");
    // All keys share one onClick that switches on the view id. Debouncing means two taps landing
    // before the first dispatch is released append only one digit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_2, "field 'num2' and method 'onClick'");
    target.num2 = finder.castView(view, R.id.tv_room_join_num_2, "field 'num2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_3, "field 'num3' and method 'onClick'");
    target.num3 = finder.castView(view, R.id.tv_room_join_num_3, "field 'num3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_4, "field 'num4' and method 'onClick'");
    target.num4 = finder.castView(view, R.id.tv_room_join_num_4, "field 'num4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_5, "field 'num5' and method 'onClick'");
    target.num5 = finder.castView(view, R.id.tv_room_join_num_5, "field 'num5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_6, "field 'num6' and method 'onClick'");
    target.num6 = finder.castView(view, R.id.tv_room_join_num_6, "field 'num6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_7, "field 'num7' and method 'onClick'");
    target.num7 = finder.castView(view, R.id.tv_room_join_num_7, "field 'num7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_8, "field 'num8' and method 'onClick'");
    target.num8 = finder.castView(view, R.id.tv_room_join_num_8, "field 'num8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_9, "field 'num9' and method 'onClick'");
    target.num9 = finder.castView(view, R.id.tv_room_join_num_9, "field 'num9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clear is bound before num0, following the field order in the activity; the order has no
    // effect on behaviour because every lookup is independent.
    view = finder.findRequiredView(source, R.id.tv_room_join_num_clear, "field 'clear' and method 'onClick'");
    target.clear = finder.castView(view, R.id.tv_room_join_num_clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_num_0, "field 'num0' and method 'onClick'");
    target.num0 = finder.castView(view, R.id.tv_room_join_num_0, "field 'num0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete key is wired like the digits; the activity decides whether there is anything left
    // to remove.
    view = finder.findRequiredView(source, R.id.tv_room_join_num_delete, "field 'delete' and method 'onClick'");
    target.delete = finder.castView(view, R.id.tv_room_join_num_delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and confirm are also routed to onClick, so whatever handling they get is decided
    // there by id.
    view = finder.findRequiredView(source, R.id.tv_room_join_cancle, "field 'cancle' and method 'onClick'");
    target.cancle = finder.castView(view, R.id.tv_room_join_cancle, "field 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_join_sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.tv_room_join_sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the views; reading any of them after
   * this would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.textShow = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.num6 = null;
    target.num7 = null;
    target.num8 = null;
    target.num9 = null;
    target.clear = null;
    target.num0 = null;
    target.delete = null;
    target.cancle = null;
    target.sure = null;
  }
}
