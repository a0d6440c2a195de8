/*
 * Supplies an OkHttpClient by calling the module's provideOkHttpClient with an Android Context and
 * an HttpLoggingInterceptor, both drawn from providers each time get runs. The factory holds only
 * those three references and makes a new module call per get, so single-instance behaviour depends
 * on the caller wrapping it.
 */
package com.rallevo.leintegration.MAP.stockchart.inject.modules;

import android.content.Context;

import com.rallevo.leintegration.MAP.inject.modules.ClientApiModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {

  private final ClientApiModule module;
  private final Provider<Context> contextProvider;
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public ClientApiModule_ProvideOkHttpClientFactory(
      ClientApiModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    // The asserts act only when assertions are enabled; otherwise a null argument is stored and
    // fails on the first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert httpLoggingInterceptorProvider != null;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.provideOkHttpClient(contextProvider.get(), httpLoggingInterceptorProvider.get());
    // A null from the module is rejected here with a NullPointerException, so callers never
    // receive a null client.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      ClientApiModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new ClientApiModule_ProvideOkHttpClientFactory(module, contextProvider, httpLoggingInterceptorProvider);
  }
}
