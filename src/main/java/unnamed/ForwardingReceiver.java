/*
 * BroadcastReceiver that hands every received context and intent to its ReceiverHandler and does
 * no filtering of its own.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ForwardingReceiver extends BroadcastReceiver {

  public final ReceiverHandler handler;

  public ForwardingReceiver(ReceiverHandler handler, ReceiverConfig config) {
    this.handler = handler;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    handler.handle(context, intent);
  }
}
