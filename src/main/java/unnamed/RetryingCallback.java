/*
 * On error, removes callback from the owner's LogService and logs the error code. While
 * retriesLeft is above zero, it asks ModuleOwner to notify again with one retry fewer.
 */
package unnamed;

import android.os.Bundle;

public final class RetryingCallback extends BaseCallback {

	public final ModuleOwner owner;
	public final int uidHash;
	public final String moduleId;
	public final int retriesLeft;

	public RetryingCallback(ModuleOwner owner,
					 TaskScheduler callbackScheduler,
					 int uidHash,
					 String moduleId,
					 int retriesLeft) {
		
		super(owner, callbackScheduler);
		this.owner = owner;
		this.uidHash = uidHash;
		this.moduleId = moduleId;
		this.retriesLeft = retriesLeft;
	}

	@Override
	public final void onError2(Bundle message) {
		LogService manager = ModuleOwner.getManager(owner);
		manager.removeCallback(callback);

		int errorCode = message.getInt("error_code");
		Logger logger = ModuleOwner.getLogger();

		logger.logError("onError(%d), retrying notifyModuleCompleted...", errorCode);

		// Starting from 2, this allows two more attempts, made with 1 and then with 0, after which
		// it stops.
		if(retriesLeft > 0) {
			ModuleOwner.retryNotify(owner, uidHash, moduleId, retriesLeft - 1);
		}
	}
}
