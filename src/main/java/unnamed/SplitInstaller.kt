package unnamed

/** Installs the split packages of the app; [SplitAssetLoader] adds the assets of those it installed. */
interface SplitInstaller
