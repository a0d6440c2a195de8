/*
 * Declares what an activity hosting a SlidingMenu offers: setting the view shown behind the
 * content, reaching the menu, and switching between content, main menu and secondary menu.
 */
package com.rallevo.leintegration.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.rallevo.leintegration.slidingmenu.SlidingMenu;

public abstract interface SlidingActivityBase
{
  public abstract void setBehindContentView(int layoutResID);

  public abstract void setBehindContentView(View view);

  public abstract void setBehindContentView(View view, ViewGroup.LayoutParams params);

  public abstract SlidingMenu getSlidingMenu();

  public abstract void toggle();

  public abstract void showContent();

  public abstract void showMenu();

  public abstract void showSecondaryMenu();

  public abstract void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
