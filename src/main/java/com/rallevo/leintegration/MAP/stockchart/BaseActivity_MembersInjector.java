/*
 * Fills a BaseActivity's injectable fields. injectMembers first lets the Activity-level injector
 * handle inherited members, then stores a ClientApi and a SharedPreferences taken from the two
 * providers given at construction. create is a static shortcut to the constructor, and the
 * instance keeps no state beyond its three final references.
 */
package com.rallevo.leintegration.MAP.stockchart;

import android.app.Activity;
import android.content.SharedPreferences;

import com.rallevo.leintegration.MAP.BaseActivity;
import com.rallevo.leintegration.MAP.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<ClientApi> clientApiProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<ClientApi> clientApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These assert checks run only when assertions are enabled; without them a null provider is
    // stored and shows up as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert clientApiProvider != null;
    this.clientApiProvider = clientApiProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set first, so fields declared higher in the hierarchy are filled
    // before BaseActivity's own.
    supertypeInjector.injectMembers(instance);
    instance.clientApi = clientApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<ClientApi> clientApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(
        supertypeInjector, clientApiProvider, sharedPreferencesProvider);
  }
}
