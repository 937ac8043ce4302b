/*
 * Builds the object graph behind asset pack extraction and hands its result object to an
 * AssetPackExtractionService. Each field is an InstanceProvider made from a factory that receives
 * the providers it draws on. Nearly all of them are wrapped with CachingProvider.of. Two of them,
 * listenerProvider and callbackProvider, begin as DeferredProvider placeholders, because their
 * real factories sit inside dependency cycles; later providers receive the placeholders first, and
 * the delegates are set further down the constructor. The graph is only complete once the
 * constructor has returned, and inject relies on it.
 */
package unnamed;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public final class AssetPackComponent implements ExtractionServiceInjector {
  public final InstanceProvider contextProvider;
  public final InstanceProvider storageProvider;
  public final InstanceProvider configProvider;
  public final InstanceProvider executorProvider;
  public final InstanceProvider threadProvider;
  public final InstanceProvider pipelineProvider;
  public final InstanceProvider extractorProvider;
  public final InstanceProvider clockProvider;
  public final InstanceProvider listenerProvider;
  public final InstanceProvider loaderProvider;
  public final InstanceProvider registryProvider;
  public final InstanceProvider callbackProvider;
  public final InstanceProvider notifierProvider;
  public final InstanceProvider verifierProvider;
  public final InstanceProvider cleanerProvider;
  public final InstanceProvider downloaderProvider;
  public final InstanceProvider packProvider;
  public final InstanceProvider sessionProvider;
  public final InstanceProvider archiveProvider;
  public final InstanceProvider installerProvider;
  public final InstanceProvider serviceProvider;
  public final InstanceProvider reporterProvider;
  public final InstanceProvider dispatcherProvider;
  public final InstanceProvider stateProvider;
  public final InstanceProvider timerProvider;
  public final InstanceProvider coordinatorProvider;
  public final InstanceProvider injectorProvider;
  public final InstanceProvider factoryProvider;
  public final InstanceProvider resultProvider;
  public final AssetPackComponent self = this;

  /**
   * Assignments run in dependency order: each provider exists before any factory that takes it,
   * except where the two placeholders stand in for a cycle.
   */
  public AssetPackComponent(AssetPackModule chunkLib, ExtractionModule taskLib) {
    // Comes straight from the module and, unlike the providers below it, is not wrapped with
    // CachingProvider.of.
    this.contextProvider = new ContextFactory(chunkLib);
    this.storageProvider = CachingProvider.of(new StorageFactory(contextProvider));
    this.configProvider = CachingProvider.of(new ConfigFactory(contextProvider, storageProvider));
    this.executorProvider = CachingProvider.of(ExecutorFactory.create());
    this.threadProvider = CachingProvider.of(ThreadProviderFactory.create());
    this.pipelineProvider = CachingProvider.of(new PipelineFactory(configProvider, storageProvider, threadProvider));
    this.extractorProvider = CachingProvider.of(new ExtractorFactory(contextProvider, executorProvider, pipelineProvider));
    this.clockProvider = CachingProvider.of(new ClockFactory(contextProvider));
    // Placeholder because ListenerFactory needs stateProvider, StateFactory needs
    // callbackProvider, and CallbackFactory needs this provider again; the registry, notifier,
    // downloader and others receive the placeholder now.
    this.listenerProvider = new DeferredProvider();
    this.loaderProvider = CachingProvider.of(LoaderFactory.create());
    this.registryProvider = CachingProvider.of(new RegistryFactory(configProvider, listenerProvider, executorProvider, loaderProvider));
    // Placeholder for the cycle notifier → callback → service → notifier: NotifierFactory takes
    // callbackProvider before CallbackFactory can be built, because that factory needs
    // serviceProvider, which needs notifierProvider.
    this.callbackProvider = new DeferredProvider();
    this.notifierProvider = CachingProvider.of(new NotifierFactory(configProvider, listenerProvider, callbackProvider, executorProvider, pipelineProvider));
    this.verifierProvider = CachingProvider.of(new VerifierFactory(configProvider));
    this.cleanerProvider = CachingProvider.of(new CleanerFactory(configProvider));
    this.downloaderProvider = CachingProvider.of(new DownloaderFactory(configProvider, listenerProvider, registryProvider, loaderProvider, executorProvider, threadProvider, pipelineProvider));
    this.packProvider = CachingProvider.of(new PackFactory(configProvider, listenerProvider));
    this.sessionProvider = CachingProvider.of(new SessionFactory(configProvider, listenerProvider, registryProvider, loaderProvider, executorProvider));
    this.archiveProvider = CachingProvider.of(new ArchiveFactory(listenerProvider));
    this.installerProvider = CachingProvider.of(new InstallerFactory(registryProvider, configProvider, archiveProvider, threadProvider));
    this.serviceProvider = CachingProvider.of(new ServiceFactory(registryProvider, listenerProvider, notifierProvider, verifierProvider, cleanerProvider, downloaderProvider, packProvider, sessionProvider, installerProvider));
    this.reporterProvider = CachingProvider.of(ReporterFactory.create());
    this.dispatcherProvider = CachingProvider.of(DispatcherFactory.create());
    // Fills the callback placeholder as soon as serviceProvider, reporterProvider and
    // dispatcherProvider exist, closing the notifier/service cycle.
    DeferredProvider.setDelegate(callbackProvider, CachingProvider.of(new CallbackFactory(contextProvider, registryProvider, serviceProvider, listenerProvider, executorProvider, reporterProvider, loaderProvider, dispatcherProvider, pipelineProvider)));
    this.stateProvider = CachingProvider.of(new StateFactory(clockProvider, callbackProvider, executorProvider, contextProvider, storageProvider, loaderProvider, pipelineProvider));
    // Fills the listener placeholder only after stateProvider exists, closing the cycle listener →
    // state → callback → listener.
    DeferredProvider.setDelegate(listenerProvider, CachingProvider.of(new ListenerFactory(contextProvider, extractorProvider, stateProvider)));
    this.timerProvider = CachingProvider.of(new TimerFactory(contextProvider));
    this.coordinatorProvider = CachingProvider.of(new CoordinatorFactory(configProvider, listenerProvider, callbackProvider, timerProvider, registryProvider, executorProvider, reporterProvider, loaderProvider, threadProvider, pipelineProvider));
    this.injectorProvider = CachingProvider.of(new InjectorFactory(coordinatorProvider, contextProvider));
    this.factoryProvider = CachingProvider.of(new SplitFactory(contextProvider));
    this.resultProvider = CachingProvider.of(new ResultFactory(contextProvider, configProvider, coordinatorProvider, factoryProvider));
  }

  @Override
  public final void inject(AssetPackExtractionService instance) {
    // Resolves the result through resultProvider, which draws on the coordinator and split
    // providers, and stores it in the service's field a.
    instance.a = (ExtractionResult) resultProvider.get();
  }
}
