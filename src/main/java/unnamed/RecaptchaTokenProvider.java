/*
 * Hands out reCAPTCHA clients and tokens per site key. getToken reuses the client task cached in
 * clientTasks unless forceRefresh is set or no task is cached, and then chains a TokenContinuation
 * for the given action. getClientTask builds a fresh task by chaining ClientTaskContinuation onto
 * auth.q("RECAPTCHA_ENTERPRISE"). Both pass the key through sanitizeKey first.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzafj;
import com.google.android.gms.internal.firebase_auth_api.zzah;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

public final class RecaptchaTokenProvider {

  public zzafj recaptchaClient;

  public TokenResult app;

  public Map<String, Task<RecaptchaTasksClient>> clientTasks;

  public FirebaseAuth auth;

  public ClientFactory clientFactory;

  private static final String RECAPTCHA_KEY_MOCK = "*";

  public RecaptchaTokenProvider(TokenResult app, FirebaseAuth auth) {
    this(app, auth, new DefaultClientFactory());
  }

  public RecaptchaTokenProvider(TokenResult app, FirebaseAuth auth, ClientFactory factory) {
    this.clientTasks = new HashMap<>();
    this.app = app;
    this.auth = auth;
    this.clientFactory = factory;
  }

  public final Task<RecaptchaTasksClient> getCachedTask(String siteKey) {
    return clientTasks.get(siteKey);
  }

  public final boolean isEnabled(String siteKey) {
    // False until setRecaptchaClient supplies a client; after that, the client's zzb decides for
    // the key.
    return recaptchaClient != null && recaptchaClient.zzb(siteKey);
  }

  public final Task<RecaptchaTasksClient> getClientTask(String siteKey, Boolean forceRefresh) {
    siteKey = sanitizeKey(siteKey);

    // forceRefresh is unboxed here, so it must not be null.
    if (!forceRefresh) {
      Task<RecaptchaTasksClient> current = getCachedTask(siteKey);
      if (current != null) {
        return current;
      }
    }

    return auth.q("RECAPTCHA_ENTERPRISE").continueWithTask(new ClientTaskContinuation(this, siteKey));
  }

  public final Task<String> getToken(String siteKey, Boolean forceRefresh, RecaptchaAction action) {
    siteKey = sanitizeKey(siteKey);

    Task<RecaptchaTasksClient> currentTask = getCachedTask(siteKey);
    // With forceRefresh true, getClientTask skips the cache and builds a new task.
    if (forceRefresh || currentTask == null) {
      currentTask = getClientTask(siteKey, forceRefresh);
    }
    return currentTask.continueWithTask(new TokenContinuation(this, action));
  }

  public static String sanitizeKey(String siteKey) {
    // Keys for which zzah.zzc returns true are replaced by "*" and share one entry; other keys
    // pass through unchanged.
    return zzah.zzc(siteKey) ? RECAPTCHA_KEY_MOCK : siteKey;
  }

  public static void setRecaptchaClient(RecaptchaTokenProvider provider, zzafj recaptchaClient) {
    provider.recaptchaClient = recaptchaClient;
  }
}
