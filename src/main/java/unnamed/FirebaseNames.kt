package unnamed

/** Firebase's entry object, as the Firebase extensions here name it. */
typealias ServiceHub = com.google.firebase.Firebase

/** The Firebase app, under the name that the copies of Firebase pieces here give it. */
typealias TokenResult = com.google.firebase.FirebaseApp
