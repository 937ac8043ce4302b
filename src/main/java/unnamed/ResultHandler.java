package unnamed;

import com.google.android.datatransport.Event;

/**
 * Receives a transport context and an event, then reports back through the given ResultCallback.
 */
public interface ResultHandler {

  void onResult(
    TransportContext fineBlue,
    Event hades,
    ResultCallback callback);
}
