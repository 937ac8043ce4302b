/*
 * Supplies the log feature's storage and upload parts: createService builds a LogFileStrategy and
 * createSyncer a LogUploader. Each takes shared pieces from SdkCore.instance when called and the
 * rest from the feature configuration.
 */
package unnamed

import android.content.Context

internal object ChatSessionProviderFactory : ComponentInitializer<LogEvent, LogSdkOptions.Feature.Logs>() {
    override fun createService(context: Context, configuration: LogSdkOptions.Feature.Logs): ChannelSource<LogEvent> {
        SdkCore.instance.let {
            return LogFileStrategy(
                it.getConsentProvider(),
                context,
                it.getPersistenceExecutor(),
                InternalLogs.getLogger(),
                configuration.getStorageSetting()
            )
        }
    }

    override fun createSyncer(configuration: LogSdkOptions.Feature.Logs): DataUploader {
        SdkCore.instance.let {
            return LogUploader(configuration.getEndpointUrl(), it.getClientToken(), it.getHttpClient())
        }
    }
}
