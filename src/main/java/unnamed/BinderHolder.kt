package unnamed

import android.os.IBinder

/** A binder read from a parcel, kept to be handed on ([BinderProxyCreator] makes them). */
class BinderHolder(val binder: IBinder?)
