/*
 * Holds a GitHub sign-in token as a parcelable credential that reports the same string for its
 * provider and its sign-in method. It can be copied, written to a Parcel, or turned into an auth
 * request object built from the token and a caller-supplied string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.firebase_auth_api.zzags;

/** Credential for GitHub sign-in. */
public class GithubCredential extends LoginCredential {

  public static final Parcelable.Creator<GithubCredential> CREATOR = new GithubCredentialCreator();
  /** The GitHub token. */
  public String token;

  public GithubCredential(String token) {
    // The constructor checks the token through Checks.checkNotEmpty, so a credential cannot be
    // built from an empty token by this path.
    this.token = Checks.checkNotEmpty(token);
  }

  @Override
  public String getProvider() {
    return "github.com";
  }

  @Override
  public String getSignInMethod() {
    return "github.com";
  }

  @Override
  public final LoginCredential copy() {
    // The copy reuses the same token string and runs the constructor's check again.
    return new GithubCredential(token);
  }

  public static zzags buildAuthRequest(GithubCredential credential, String str) {
    Checks.checkNotNull(credential);
    // The token and provider sit in fixed argument positions, and the caller's string is passed
    // through as the seventh argument. Every other slot is null.
    return new zzags(null, credential.token, credential.getProvider(), null, null, null, str, null, null);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int headerPos = ParcelWriter.beginHeader(parcel);
    // The token is written under field id 1 with the null flag false. Whatever reads it back must
    // use the same id.
    ParcelWriter.writeString(parcel, 1, token, false);
    ParcelWriter.finishHeader(parcel, headerPos);
  }
}
