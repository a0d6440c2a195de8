/*
 * Injects a DownLoadService in two steps: the injector passed in for the IntentService supertype
 * runs first, then the service's downLoadApi field gets a fresh value from the provider's get().
 * The static create factory only wraps the constructor, so both dependencies must be supplied
 * before any injection happens.
 */
package com.rallevo.leintegration.MAP.stockchart.service;

import android.app.IntentService;

import com.rallevo.leintegration.MAP.api.DownLoadApi;
import com.rallevo.leintegration.MAP.service.DownLoadService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownLoadService_MembersInjector implements MembersInjector<DownLoadService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<DownLoadApi> downLoadApiProvider;

  public DownLoadService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<DownLoadApi> downLoadApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert downLoadApiProvider != null;
    this.downLoadApiProvider = downLoadApiProvider;
  }

  @Override
  public void injectMembers(DownLoadService instance) {
    // A null instance is rejected before either injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so the superclass members are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.downLoadApi = downLoadApiProvider.get();
  }

  public static MembersInjector<DownLoadService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<DownLoadApi> downLoadApiProvider) {
    return new DownLoadService_MembersInjector(supertypeInjector, downLoadApiProvider);
  }
}
