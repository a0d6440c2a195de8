/*
 * Builds a service-level graph on top of an existing AppComponent. getService returns a cached
 * Service from the ServiceModule, and inject fills a DownLoadService with a DownLoadApi fetched
 * through the parent component. Builder requires both the ServiceModule and the AppComponent, and
 * injection relies on a members injector built once in initialize.
 */
package com.rallevo.leintegration.MAP.stockchart.inject.component;

import android.app.Service;

import com.rallevo.leintegration.MAP.api.DownLoadApi;
import com.rallevo.leintegration.MAP.inject.component.AppComponent;
import com.rallevo.leintegration.MAP.inject.component.ServiceComponent;
import com.rallevo.leintegration.MAP.inject.modules.ServiceModule;
import com.rallevo.leintegration.MAP.service.DownLoadService;
import com.rallevo.leintegration.MAP.stockchart.inject.modules.ServiceModule_ProvideServiceFactory;
import com.rallevo.leintegration.MAP.stockchart.service.DownLoadService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<DownLoadApi> downLoadApiProvider;

  private Provider<Service> provideServiceProvider;

  private MembersInjector<DownLoadService> downLoadServiceMembersInjector;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideServiceProvider = ScopedProvider.create(ServiceModule_ProvideServiceFactory.create(builder.serviceModule));
    // Unlike the service provider, this one caches nothing: every get asks the parent's
    // downLoadApi() again, so whether calls share one instance depends on the parent component.
    this.downLoadApiProvider = new Factory<DownLoadApi>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public DownLoadApi get() {
        DownLoadApi provided = appComponent.downLoadApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // This line must come after the assignment of downLoadApiProvider, because the provider
    // reference is passed here by value and would otherwise be captured as null.
    this.downLoadServiceMembersInjector = DownLoadService_MembersInjector.create(MembersInjectors.noOp(), downLoadApiProvider);
  }

  @Override
  public Service getService() {
    return provideServiceProvider.get();
  }

  @Override
  public void inject(DownLoadService downLoadService) {
    // Each inject call runs the members injector, which pulls a fresh value from
    // downLoadApiProvider.
    downLoadServiceMembersInjector.injectMembers(downLoadService);
  }

  public static final class Builder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both parts are mandatory: a missing ServiceModule or AppComponent fails build with
     * IllegalStateException, while passing null to either setter fails earlier with
     * NullPointerException.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException("serviceModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerServiceComponent(this);
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      if (serviceModule == null) {
        throw new NullPointerException("serviceModule");
      }
      this.serviceModule = serviceModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
