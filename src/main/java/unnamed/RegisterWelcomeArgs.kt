package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the registration welcome screen opens with. */
@Parcelize
data class RegisterWelcomeArgs(val session: RegistrationSession) : Parcelable {

    fun getUser(): User2 = session.user
}
