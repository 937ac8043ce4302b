/*
 * Handler on the given Looper that passes each received Message, together with the owner it was
 * built for, to CallbackOwner.dispatch.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.cloudmessaging.zzf;

/**
 * Owns and forwards messages to a specific CallbackOwner;
 */
public final class CallbackHandler extends zzf {
  public final CallbackOwner owner;

  public CallbackHandler(CallbackOwner owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message) {
    CallbackOwner.dispatch(owner, message);
  }
}
