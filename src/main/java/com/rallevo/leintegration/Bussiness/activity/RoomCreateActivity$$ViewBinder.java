/*
 * Attaches the create-room layout's views to a RoomCreateActivity. bind looks up each view by
 * resource id in source, casts it to the type of the matching field and stores it on the target.
 * For the two selector icons and the cancel and confirm texts, it also installs a click listener
 * that forwards to target.onClick. unbind clears the same eleven fields. bind must run after the
 * layout is inflated, because findRequiredView fails when an id is not present in source.
 */
package com.rallevo.leintegration.Bussiness.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevo.leintegration.R;

public class RoomCreateActivity$$ViewBinder<T extends RoomCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The final parameters are captured by the anonymous listeners below, so every click reaches the
   * same target instance that was bound. Each description string names the field (and method) and
   * appears in the error ButterKnife raises when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup. The cast result goes into the field, while
    // the raw View is what receives a listener where one is needed.
    view = finder.findRequiredView(source, R.id.et_room_create_room_num, "field 'etRoomCreateRoomNum'");
    target.etRoomCreateRoomNum = finder.castView(view, R.id.et_room_create_room_num, "field 'etRoomCreateRoomNum'");
    view = finder.findRequiredView(source, R.id.et_room_create_min_people, "field 'etRoomCreateMinPeople'");
    target.etRoomCreateMinPeople = finder.castView(view, R.id.et_room_create_min_people, "field 'etRoomCreateMinPeople'");
    view = finder.findRequiredView(source, R.id.et_room_create_max_people, "field 'etRoomCreateMaxPeople'");
    target.etRoomCreateMaxPeople = finder.castView(view, R.id.et_room_create_max_people, "field 'etRoomCreateMaxPeople'");
    view = finder.findRequiredView(source, R.id.tv_room_create_show_1, "field 'tvRoomCreateShow1'");
    target.tvRoomCreateShow1 = finder.castView(view, R.id.tv_room_create_show_1, "field 'tvRoomCreateShow1'");
    // This lookup's description mentions onClick because the first selector icon both fills a
    // field and carries a click handler.
    view = finder.findRequiredView(source, R.id.iv_room_create_slecet_icon_1, "field 'ivRoomCreateSlecetIcon1' and method 'onClick'");
    target.ivRoomCreateSlecetIcon1 = finder.castView(view, R.id.iv_room_create_slecet_icon_1, "field 'ivRoomCreateSlecetIcon1'");
    // DebouncingOnClickListener ignores a second click that arrives before the first dispatch has
    // been released, so a quick double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_create_show_2, "field 'tvRoomCreateShow2'");
    target.tvRoomCreateShow2 = finder.castView(view, R.id.tv_room_create_show_2, "field 'tvRoomCreateShow2'");
    view = finder.findRequiredView(source, R.id.iv_room_create_slecet_icon_2, "field 'ivRoomCreateSlecetIcon2' and method 'onClick'");
    target.ivRoomCreateSlecetIcon2 = finder.castView(view, R.id.iv_room_create_slecet_icon_2, "field 'ivRoomCreateSlecetIcon2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel and confirm texts are wired the same way, so all four clickable views share the
    // activity's single onClick, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.tv_room_create_create_cancle, "field 'tvRoomCreateCreateCancle' and method 'onClick'");
    target.tvRoomCreateCreateCancle = finder.castView(view, R.id.tv_room_create_create_cancle, "field 'tvRoomCreateCreateCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_room_create_create_sure, "field 'tvRoomCreateCreateSure' and method 'onClick'");
    target.tvRoomCreateCreateSure = finder.castView(view, R.id.tv_room_create_create_sure, "field 'tvRoomCreateCreateSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two layouts bound last get no listener; the activity uses them only as anchors that the
    // selection popups drop down under.
    view = finder.findRequiredView(source, R.id.arl_anchor_room_create_1, "field 'arlAnchorRoomCreate1'");
    target.arlAnchorRoomCreate1 = finder.castView(view, R.id.arl_anchor_room_create_1, "field 'arlAnchorRoomCreate1'");
    view = finder.findRequiredView(source, R.id.arl_anchor_room_create_2, "field 'arlAnchorRoomCreate2'");
    target.arlAnchorRoomCreate2 = finder.castView(view, R.id.arl_anchor_room_create_2, "field 'arlAnchorRoomCreate2'");
  }

  /**
   * Nulling every field releases the views even if the activity object outlives its layout. Any
   * later read of these fields from the activity would then throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.etRoomCreateRoomNum = null;
    target.etRoomCreateMinPeople = null;
    target.etRoomCreateMaxPeople = null;
    target.tvRoomCreateShow1 = null;
    target.ivRoomCreateSlecetIcon1 = null;
    target.tvRoomCreateShow2 = null;
    target.ivRoomCreateSlecetIcon2 = null;
    target.tvRoomCreateCreateCancle = null;
    target.tvRoomCreateCreateSure = null;
    target.arlAnchorRoomCreate1 = null;
    target.arlAnchorRoomCreate2 = null;
  }
}
