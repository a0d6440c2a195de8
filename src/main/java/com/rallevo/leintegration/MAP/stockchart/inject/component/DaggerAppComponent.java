/*
 * Builds the application-wide object graph. Builder collects an AppModule and a ClientApiModule,
 * and initialize wires one cached provider per dependency: the context and a logging interceptor
 * feed the OkHttpClient, that client feeds both ClientApi and DownLoadApi, and the context feeds
 * SharedPreferences. The four accessor methods only read from those providers, so each object is
 * created on first request and the same instance is returned afterwards. The providers are set
 * once, in the constructor, and never reassigned.
 */
package com.rallevo.leintegration.MAP.stockchart.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallevo.leintegration.MAP.api.ClientApi;
import com.rallevo.leintegration.MAP.api.DownLoadApi;
import com.rallevo.leintegration.MAP.application.App;
import com.rallevo.leintegration.MAP.inject.component.AppComponent;
import com.rallevo.leintegration.MAP.inject.modules.AppModule;
import com.rallevo.leintegration.MAP.inject.modules.ClientApiModule;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.AppModule_ProvideContextFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvideClientApiFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvideDownLoadApiFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvideGsonConverterFactoryFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvideHttpLoggingInterceptorFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvideOkHttpClientFactory;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ClientApiModule_ProvidesSharedPreferencesFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private Provider<DownLoadApi> provideDownLoadApiProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call reads fields assigned above it, so moving the
   * OkHttpClient line below ClientApi's would hand a null provider to the ClientApi factory.
   * ScopedProvider caches the first value it builds, so ClientApi and DownLoadApi share one
   * OkHttpClient.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider = ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideHttpLoggingInterceptorProvider = ScopedProvider.create(ClientApiModule_ProvideHttpLoggingInterceptorFactory.create(builder.clientApiModule));

    this.provideOkHttpClientProvider = ScopedProvider.create(ClientApiModule_ProvideOkHttpClientFactory.create(builder.clientApiModule, provideContextProvider, provideHttpLoggingInterceptorProvider));

    this.provideGsonConverterFactoryProvider = ScopedProvider.create(ClientApiModule_ProvideGsonConverterFactoryFactory.create(builder.clientApiModule));

    this.provideClientApiProvider = ScopedProvider.create(ClientApiModule_ProvideClientApiFactory.create(builder.clientApiModule, provideOkHttpClientProvider, provideGsonConverterFactoryProvider));

    this.provideDownLoadApiProvider = ScopedProvider.create(ClientApiModule_ProvideDownLoadApiFactory.create(builder.clientApiModule, provideOkHttpClientProvider));

    this.providesSharedPreferencesProvider = ScopedProvider.create(ClientApiModule_ProvidesSharedPreferencesFactory.create(builder.clientApiModule, provideContextProvider));

  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public ClientApi clientApi() {
    // A first call to clientApi() builds the context and logging interceptor, then the
    // OkHttpClient, then the Gson converter factory, then ClientApi; a later downLoadApi() reuses
    // the cached client and only builds DownLoadApi.
    return provideClientApiProvider.get();
  }

  @Override
  public DownLoadApi downLoadApi() {
    return provideDownLoadApiProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return providesSharedPreferencesProvider.get();
  }

  @Override
  public void inject(App application) {
    // The no-op injector sets no fields on App and leaves the instance unchanged.
    MembersInjectors.<App>noOp().injectMembers(application);
  }

  public static final class Builder {
    private AppModule appModule;

    private ClientApiModule clientApiModule;

    private Builder() {
    }

    /**
     * appModule has no default and must be set before build, while a missing clientApiModule is
     * replaced by a new ClientApiModule made with its no-argument constructor.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (clientApiModule == null) {
       this.clientApiModule = new ClientApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Setters reject null at once with NullPointerException, so an IllegalStateException from
      // build only means the setter was never called.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder clientApiModule(ClientApiModule clientApiModule) {
      if (clientApiModule == null) {
        throw new NullPointerException("clientApiModule");
      }
      this.clientApiModule = clientApiModule;
      return this;
    }
  }
}
