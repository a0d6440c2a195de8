/*
 * Supplies a ClientApi by handing the module's provideClientApi an OkHttpClient and a
 * GsonConverterFactory taken from two providers on every get call. It caches nothing itself, so
 * any reuse comes from wrapping it, as the app component does with ScopedProvider.
 */
package com.rallevo.leintegration.MAP.stockchart.inject.modules;

import com.rallevo.leintegration.MAP.api.ClientApi;
import com.rallevo.leintegration.MAP.inject.modules.ClientApiModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ClientApiModule_ProvideClientApiFactory implements Factory<ClientApi> {

  private final ClientApiModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public ClientApiModule_ProvideClientApiFactory(
      ClientApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public ClientApi get() {
    // Both providers are read before the module call, so the client and the converter factory are
    // resolved first; a null result from the module becomes a NullPointerException here instead of
    // reaching the caller.
    ClientApi provided = module.provideClientApi(clientProvider.get(), gsonConverterFactoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      ClientApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new ClientApiModule_ProvideClientApiFactory(module, clientProvider, gsonConverterFactoryProvider);
  }
}
