/*
 * Wires the app-wide object graph: the Builder collects the modules, and the private constructor
 * stores AppModule and calls initialize once, which links a chain of factory Providers for the
 * HTTP client and Retrofit APIs, the app database, the event bus, and ExoPlayer caching and
 * downloads. Most providers are wrapped in DoubleCheck, so each builds its object on the first
 * get() and returns that same object afterwards. Components made by separate build() calls share
 * none of these objects. The public accessors and the three inject methods read from the
 * providers, so the provided objects are built only when one of them asks.
 */
package com.selteza.flick.injection.component;

import android.app.Application;
import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.selteza.flick.data.DataManagerFactory;
import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.AppDatabase;
import com.selteza.flick.data.di.AndroidContextHolder;
import com.selteza.flick.data.di.AppPreferences;
import com.selteza.flick.data.di.ConfigStoreFactory;
import com.selteza.flick.data.di.EventBusWrapper;
import com.selteza.flick.data.di.EventBusWrapperFactory;
import com.selteza.flick.data.di.NotificationHelper;
import com.selteza.flick.data.di.PreferenceStoreFactory;
import com.selteza.flick.data.di.SessionStoreFactory;
import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.DownloadRepositoryFactory;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.PodcastManager;
import com.selteza.flick.data.model.entities.dao.PodcastsRepository;
import com.selteza.flick.data.model.entities.dao.PodcastsRepository_Factory;
import com.selteza.flick.data.remote.ApiCacheFactory;
import com.selteza.flick.data.remote.ApiClientFactory;
import com.selteza.flick.data.remote.AnalyticsTracker;
import com.selteza.flick.data.remote.AuthWrapper;
import com.selteza.flick.data.remote.BillingManager;
import com.selteza.flick.data.remote.CacheStoreFactory;
import com.selteza.flick.data.remote.CloudFunctionApi;
import com.selteza.flick.data.remote.CloudFunctionClientFactory;
import com.selteza.flick.data.remote.CloudinaryUploader;
import com.selteza.flick.data.remote.DynamicLinkProvider;
import com.selteza.flick.data.remote.ExternalSourcesApi;
import com.selteza.flick.data.remote.FeedCacheFactory;
import com.selteza.flick.data.remote.FeedParserFactory;
import com.selteza.flick.data.remote.FirebaseStorageRefs;
import com.selteza.flick.data.remote.FirestoreRemoteDataSource;
import com.selteza.flick.data.remote.PerformanceTracker;
import com.selteza.flick.data.remote.PodcastRepositoryFactory;
import com.selteza.flick.data.remote.RemoteConfigFactory;
import com.selteza.flick.data.remote.RemoteConfigManager;
import com.selteza.flick.data.remote.XMLApi;
import com.selteza.flick.data.remote.XmlParserFactory;
import com.selteza.flick.data.service.FlickFcmListenerService;
import com.selteza.flick.data.service.ServiceMembersInjector;
import com.selteza.flick.di.factory.ApiServiceModule;
import com.selteza.flick.di.factory.ApplicationFactory;
import com.selteza.flick.di.factory.AppDatabaseFactory;
import com.selteza.flick.di.factory.AppModule;
import com.selteza.flick.di.factory.BusFactory;
import com.selteza.flick.di.factory.CacheDataSourceFactory;
import com.selteza.flick.di.factory.CacheDirectoryFactory;
import com.selteza.flick.di.factory.CacheFactory;
import com.selteza.flick.di.factory.CloudFunctionApiFactory;
import com.selteza.flick.di.factory.ContextFactory;
import com.selteza.flick.di.factory.DatabaseModule;
import com.selteza.flick.di.factory.DatabaseProviderFactory;
import com.selteza.flick.di.factory.DownloadManagerFactory;
import com.selteza.flick.di.factory.ExternalSourcesApiFactory;
import com.selteza.flick.di.factory.GsonFactory;
import com.selteza.flick.di.factory.HttpLoggingInterceptorFactory;
import com.selteza.flick.di.factory.MediaModule;
import com.selteza.flick.di.factory.NetworkModule;
import com.selteza.flick.di.factory.OkHttpClientFactory;
import com.selteza.flick.di.factory.RetrofitFactory;
import com.selteza.flick.di.factory.RetrofitFromClientFactory;
import com.selteza.flick.di.factory.StethoInterceptorFactory;
import com.selteza.flick.di.factory.UserAgentDataSourceFactory;
import com.selteza.flick.di.factory.UserAgentFactory;
import com.selteza.flick.di.factory.XmlApiFactory;
import com.selteza.flick.features.common.CommonPlaceholder;
import com.selteza.flick.features.player.PlayerService;
import com.selteza.flick.features.player.PlayerServiceMembersInjector;
import com.selteza.flick.features.player.download.PlayerDownloadService;
import com.selteza.flick.features.player.download.PlayerDownloadServiceMembersInjector;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final  class DaggerAppComponent implements AppComponent {
  private Provider<okhttp3.OkHttpClient> okHttpClient;

  private Provider<HttpLoggingInterceptor> loggingInterceptor;

  private Provider<StethoInterceptor> stethoInterceptor;

  private Provider<Gson> gson;

  private Provider<CloudFunctionApi> cloudFunctionApi;

  private Provider<retrofit2.Retrofit> retrofit;

  /**
   * Holds the single DataSources built from seventeen providers in initialize; the dataManager()
   * accessor, the use-case accessors, the FCM service injection and the download repository all
   * read it, so they share one instance.
   */
  private Provider<DataSources> dataManagerProvider;

  private Provider<com.google.android.exoplayer2.database.ExoDatabaseProvider> databaseProvider;

  private Provider<File> downloadDirectory;

  /**
   * One SimpleCache is shared by the DownloadManager and the playback DataSource.Factory, so both
   * work on the same cache instance.
   */
  private Provider<SimpleCache> cache;

  private Provider<String> userAgent;

  private Provider<DefaultHttpDataSourceFactory> httpDataSourceFactory;

  private Provider<DownloadManager> downloadManager;

  private Provider<PodcastManager> podcastUseCaseProvider;

  private Provider<DataSource.Factory> dataSourceFactory;

  private Provider<Retrofit> xmlRetrofit;

  private Provider<XMLApi> xmlApi;

  private Provider<ExternalSourcesApi> externalSourcesApi;

  private Provider<Application> application;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to ContextFactory instead of returning a
   * stored value; the same holds for application and preferenceStore.
   */
  private Provider<Context> applicationContext;

  private Provider<AppDatabase> appDatabase;

  private Provider<AppPreferences> preferencesHelper;

  private Provider<AnalyticsTracker> networkHelper;

  private Provider<AuthWrapper> responseAdapter;

  private Provider<FirestoreRemoteDataSource> requestFactory;

  private Provider<FirebaseStorageRefs> headerInterceptor;

  private Provider<RemoteConfigManager> userApi;

  private Provider<PerformanceTracker> fileApi;

  /**
   * The otto Bus is created once per component and is then wrapped by EventBusWrapper in
   * databaseHelper.
   */
  private Provider<com.squareup.otto.Bus> bus;

  private Provider<EventBusWrapper> databaseHelper;

  private Provider<NotificationHelper> fileHelper;

  private Provider<DynamicLinkProvider> apiService;

  private Provider<PodcastsRepository> podcastsRepository;

  private Provider<AndroidContextHolder> accountHelper;

  private Provider<CloudinaryUploader> sessionManager;

  private Provider<BillingManager> preferenceStore;

  /**
   * Kept after initialize because application() and context() call the module's provide methods
   * directly instead of going through the providers.
   */
  private final AppModule appModule;

  private DaggerAppComponent(AppModule appModuleParam, ApiServiceModule apiServiceModuleParam,
      NetworkModule dataModuleParam, MediaModule mediaModuleParam,
      DatabaseModule cacheModuleParam) {
    this.appModule = appModuleParam;
    // appModule is assigned first; initialize reads only its parameters, but the accessors read
    // this field.
    initialize(appModuleParam, apiServiceModuleParam, dataModuleParam, mediaModuleParam, cacheModuleParam);
  }

  /**
   * The constructor is private, so this Builder is the only way to create the component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory's create receives the current value of the provider fields it
   * depends on, so a field must be assigned before any later line passes it. For example,
   * okHttpClient is built from loggingInterceptor and stethoInterceptor, which are set just above;
   * moving it earlier would hand the factory null providers.
   */
  private void initialize(final AppModule appModuleParam, final ApiServiceModule apiServiceModuleParam,
      final NetworkModule dataModuleParam, final MediaModule mediaModuleParam,
      final DatabaseModule cacheModuleParam) {
    this.loggingInterceptor = DoubleCheck.provider(HttpLoggingInterceptorFactory.create(dataModuleParam));
    this.stethoInterceptor = DoubleCheck.provider(StethoInterceptorFactory.create(dataModuleParam));
    this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(dataModuleParam, loggingInterceptor, stethoInterceptor));
    this.gson = DoubleCheck.provider(GsonFactory.create(dataModuleParam));
    // retrofit uses the shared okHttpClient and gson; cloudFunctionApi and externalSourcesApi are
    // both created from this one Retrofit.
    this.retrofit = DoubleCheck.provider(RetrofitFactory.create(dataModuleParam, okHttpClient, gson));
    this.cloudFunctionApi = DoubleCheck.provider(CloudFunctionApiFactory.create(apiServiceModuleParam, retrofit));
    // A second Retrofit, used for xmlApi, reuses the same OkHttpClient but is not given the Gson
    // provider.
    this.xmlRetrofit = DoubleCheck.provider(RetrofitFromClientFactory.create(dataModuleParam, okHttpClient));
    this.xmlApi = DoubleCheck.provider(XmlApiFactory.create(apiServiceModuleParam, xmlRetrofit));
    this.externalSourcesApi = DoubleCheck.provider(ExternalSourcesApiFactory.create(apiServiceModuleParam, retrofit));
    this.applicationContext = ContextFactory.create(appModuleParam);
    this.preferencesHelper = DoubleCheck.provider(SessionStoreFactory.create(applicationContext));
    this.networkHelper = DoubleCheck.provider(CacheStoreFactory.create(applicationContext));
    // These getInstance() factories take no inputs, so their objects depend on no module and on no
    // Context.
    this.responseAdapter = DoubleCheck.provider(XmlParserFactory.getInstance());
    this.requestFactory = DoubleCheck.provider(FeedParserFactory.getInstance());
    this.headerInterceptor = DoubleCheck.provider(FeedCacheFactory.getInstance());
    this.userApi = DoubleCheck.provider(PodcastRepositoryFactory.getInstance());
    this.fileApi = DoubleCheck.provider(ApiClientFactory.getInstance());
    this.bus = DoubleCheck.provider(BusFactory.create(appModuleParam));
    this.databaseHelper = DoubleCheck.provider(EventBusWrapperFactory.create(bus));
    this.fileHelper = DoubleCheck.provider(ConfigStoreFactory.create(applicationContext));
    this.apiService = DoubleCheck.provider(RemoteConfigFactory.getInstance());
    this.application = ApplicationFactory.create(appModuleParam);
    // AppDatabase is built from the Application provider, while the stores above use
    // applicationContext; both come from appModule.
    this.appDatabase = DoubleCheck.provider(AppDatabaseFactory.create(cacheModuleParam, application));
    this.podcastsRepository = DoubleCheck.provider(PodcastsRepository_Factory.create(appDatabase));
    this.accountHelper = DoubleCheck.provider(PreferenceStoreFactory.create(applicationContext));
    // sessionManager combines the Context, cloudFunctionApi and responseAdapter, so all three must
    // be set above it.
    this.sessionManager = DoubleCheck.provider(CloudFunctionClientFactory.create(applicationContext, cloudFunctionApi, responseAdapter));
    this.preferenceStore = ApiCacheFactory.create(applicationContext);
    // Every argument is a provider, so setting up this factory builds none of them; the first
    // get(), through dataManager() or any consumer, builds DataSources and pulls the dependencies
    // it requests.
    this.dataManagerProvider = DoubleCheck.provider(DataManagerFactory.create(cloudFunctionApi, xmlApi, externalSourcesApi, preferencesHelper, networkHelper, responseAdapter, requestFactory, headerInterceptor, userApi, fileApi, databaseHelper, fileHelper, apiService, podcastsRepository, accountHelper, sessionManager, preferenceStore));
    this.databaseProvider = DoubleCheck.provider(DatabaseProviderFactory.create(mediaModuleParam));
    this.downloadDirectory = DoubleCheck.provider(CacheDirectoryFactory.create(mediaModuleParam));
    // The cache needs databaseProvider and downloadDirectory, so both are assigned on the two
    // lines above.
    this.cache = DoubleCheck.provider(CacheFactory.create(mediaModuleParam, databaseProvider, downloadDirectory));
    this.userAgent = DoubleCheck.provider(UserAgentFactory.create(mediaModuleParam));
    this.httpDataSourceFactory = DoubleCheck.provider(UserAgentDataSourceFactory.create(mediaModuleParam, userAgent));
    // downloadManager shares databaseProvider, cache and httpDataSourceFactory with the playback
    // path instead of building its own.
    this.downloadManager = DoubleCheck.provider(DownloadManagerFactory.create(mediaModuleParam, databaseProvider, cache, httpDataSourceFactory));
    // PodcastManager depends on both DataSources and DownloadManager, so it must come after both;
    // its first get() may build either of them as well.
    this.podcastUseCaseProvider = DoubleCheck.provider(DownloadRepositoryFactory.create(dataManagerProvider, downloadManager));
    this.dataSourceFactory = DoubleCheck.provider(CacheDataSourceFactory.create(mediaModuleParam, httpDataSourceFactory, cache));
  }

  /**
   * The service receives the single DataSources instance, the same object that dataManager()
   * returns.
   */
  private FlickFcmListenerService injectFcmListenerService(
      FlickFcmListenerService instance) {
    ServiceMembersInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  /**
   * podcastUseCaseProvider is DoubleCheck-wrapped, so this service and PlayerService receive the
   * same PodcastManager.
   */
  private PlayerDownloadService injectPlayerDownloadService(
      PlayerDownloadService instance) {
    PlayerDownloadServiceMembersInjector.injectDownloadManager(instance, downloadManager.get());
    PlayerDownloadServiceMembersInjector.injectPlaybackRepository(instance, podcastUseCaseProvider.get());
    return instance;
  }

  private PlayerService injectPlayerService(PlayerService instance) {
    PlayerServiceMembersInjector.injectPlaybackRepository(instance, podcastUseCaseProvider.get());
    // PlayerService gets the DataSource.Factory built over the shared SimpleCache and HTTP data
    // source factory.
    PlayerServiceMembersInjector.injectDataSourceFactory(instance, dataSourceFactory.get());
    return instance;
  }

  @Override
  public Application application() {
    return ApplicationFactory.provideApplication(appModule);
  }

  @Override
  public Context context() {
    return ContextFactory.provideContext(appModule);
  }

  @Override
  public DataSources dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public PodcastManager podcastUseCase() {
    return podcastUseCaseProvider.get();
  }

  @Override
  public GroupInviteRepository linkingUseCase() {
    // Unlike dataManager(), this builds a new GroupInviteRepository and a new CommonPlaceholder on
    // every call; only the DataSources inside is shared.
    return new GroupInviteRepository(dataManagerProvider.get(), new CommonPlaceholder());
  }

  @Override
  public AuthRepository signupUseCase() {
    // Also builds a new AuthRepository on each call, around the shared DataSources.
    return new AuthRepository(dataManagerProvider.get());
  }

  /**
   * Each inject method fills the given service's fields and discards the instance the helper
   * returns.
   */
  @Override
  public void inject(PlayerService player) {
    injectPlayerService(player);
  }

  @Override
  public void inject(FlickFcmListenerService firebaseMsgService) {
    injectFcmListenerService(firebaseMsgService);
  }

  @Override
  public void inject(PlayerDownloadService playerDownloadService) {
    injectPlayerDownloadService(playerDownloadService);
  }

  /**
   * Only appModule, dataModule and mediaModule are required; build() throws if any of them is
   * missing, while flickModule and cacheModule fall back to new default instances.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiServiceModule flickModule;

    private NetworkModule dataModule;

    private MediaModule mediaModule;

    private DatabaseModule cacheModule;

    private Builder() {
    }

    /**
     * Example: a Builder given setAppModule and setDataModule but not setMediaModule fails at the
     * mediaModule check, before any component is made. Calling build() twice yields two components
     * with separate singletons over the same module objects.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // There is no setter for flickModule, so this branch always runs and the component always
      // uses a fresh ApiServiceModule.
      if (flickModule == null) {
        this.flickModule = new ApiServiceModule();
      }
      Preconditions.checkBuilderRequirement(dataModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(mediaModule, MediaModule.class);
      if (cacheModule == null) {
        this.cacheModule = new DatabaseModule();
      }
      return new DaggerAppComponent(appModule, flickModule, dataModule, mediaModule, cacheModule);
    }

    public Builder setAppModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on null, so a setter cannot reset a module to
      // unset.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setMediaModule(MediaModule mediaModule) {
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }

    public Builder setDataModule(NetworkModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder setCacheModule(DatabaseModule cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }
  }
}
