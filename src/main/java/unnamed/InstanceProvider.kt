package unnamed

import com.google.firebase.inject.Provider

/** Gives an instance each time it is asked: Firebase's component provider, under this name. */
fun interface InstanceProvider<T> : Provider<T>
