/*
 * Declares an abstract user type that extends BaseUser and implements UserInfo, with every method
 * left abstract for a subclass to supply. Its methods exchange provider-info lists, user metadata,
 * a token result and a zzafm object from the Firebase Auth internal library.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzafm;

import java.util.List;

public abstract class FirebaseUser extends BaseUser implements UserInfo {
    public abstract String s();

    public abstract String t();

    public abstract boolean u();

    public abstract String zzd();

    public abstract FirebaseUser F();

    public abstract zzafm H();

    public abstract List<String> I();

    public abstract UserMetadata o();

    public abstract z92 p();

    public abstract List<? extends UserInfo> q();

    public abstract TokenResult v();

    public abstract FirebaseUser z(List<? extends UserInfo> list);

    public abstract String zze();

    public abstract void G(List<ProviderInfo> list);

    public abstract void E(zzafm rawResponse);
}
