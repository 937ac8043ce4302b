/*
 * Holds the user as received from the server and as passed between Android components. Gson maps
 * JSON keys to fields through the SerializedName annotations. writeToParcel and UserCreator write
 * and read the same fields by hand, in one fixed order. Raw state ints are turned into enums on
 * every access, and the extra accessor functions give callers other spellings of the same fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class User2(
	@SerializedName("id")
	val id: String,

	@SerializedName("api_key")
	val apiKey: String,

	@SerializedName("first_name")
	val firstName: String,

	@SerializedName("last_name")
	val lastName: String,

	@SerializedName("email")
	val email: String,

	@SerializedName("photo_url")
	val photoUrl: String?,

	@SerializedName("vetted_state")
	val vettedStateRaw: Int,

	@SerializedName("creation_state")
	val creationStateRaw: Int,

	@SerializedName("allow_spark_comments")
	val isSparkCommentsAllowed: Boolean,

	@SerializedName("chat_enabled")
	val isChatEnabled: Boolean,

	@SerializedName("referral_code")
	val referralCode: String,

	@SerializedName("unique_id")
	val employeeUniqueId: String?,

	@SerializedName("vetting")
	val vetting: Vetting?,

	@SerializedName("groups")
	val selectedRegistrationGroups: RegistrationGroups,

	@SerializedName("company")
	val company: Company,

	@SerializedName("user_profile")
	val userProfile: UserProfile,

	@SerializedName("pinned_content")
	val pinnedContent: PinnedContent?
) : Parcelable {
	/**
	 * Decoded from the raw int on each read, not cached.
	 */
	val creationState: CreationState
		get() = CreationState.valueOf(creationStateRaw)

	val vettedState: VettedState
		get() = VettedState.valueOf(vettedStateRaw)

	/**
	 * Blank counts as absent, so a key made only of whitespace makes this false.
	 */
	val hasApiKey: Boolean
		get() = !apiKey.isBlank()

	/**
	 * Whether the groups count as empty is judged against the company's group settings, not by the
	 * groups alone.
	 */
	val hasRegistrationGroups: Boolean
		get() = !selectedRegistrationGroups.isEmptyFor(company.getGroupSettings())

	val isVetted: Boolean
		get() = vettedState == VettedState.IS_VETTED

	/**
	 * This user under another id (the one a registration is going on for).
	 */
	fun withId(id: String): User2 = copy(id = id)

	fun getOrganization(): Company = company

	val organisationName: String
		get() = company.name

	// The function and getter spellings some Kotlin callers use.
	fun hasApiKey(): Boolean = hasApiKey
	/**
	 * Kotlin already emits JVM getters such as isVetted() and getApiKey() for the properties, so
	 * these functions need distinct JVM names to avoid signature clashes.
	 */
	@JvmName("isVettedNow") fun isVetted(): Boolean = isVetted
	@JvmName("apiKeyOf") fun getApiKey(): String = apiKey
	@JvmName("firstNameOf") fun getFirstName(): String = firstName
	@JvmName("lastNameOf") fun getLastName(): String = lastName
	@JvmName("photoUrlOf") fun getPhotoUrl(): String? = photoUrl
	@JvmName("companyOf") fun getCompany(): Company = company

	val userId: String
		get() = id

	/** The API key, as the requests made for this user carry it. */
	val authToken: String
		get() = apiKey

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Lists every constructor field in declaration order, under the label User.
	 */
	override fun toString(): String {
		return "User(id=$id, apiKey=$apiKey, firstName=$firstName, lastName=$lastName, email=$email, " +
			"photoUrl=$photoUrl, vettedStateRaw=$vettedStateRaw, creationStateRaw=$creationStateRaw, " +
			"isSparkCommentsAllowed=$isSparkCommentsAllowed, isChatEnabled=$isChatEnabled, " +
			"referralCode=$referralCode, employeeUniqueId=$employeeUniqueId, vetting=$vetting, " +
			"selectedRegistrationGroups=$selectedRegistrationGroups, company=$company, " +
			"userProfile=$userProfile, pinnedContent=$pinnedContent)"
	}

	/**
	 * The field order here must match createFromParcel exactly. Booleans go out as 1 or 0, and
	 * each nullable nested object is preceded by a 1 or 0 presence flag.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(apiKey)
		out.writeString(firstName)
		out.writeString(lastName)
		out.writeString(email)
		out.writeString(photoUrl)
		out.writeInt(vettedStateRaw)
		out.writeInt(creationStateRaw)
		out.writeInt(if (isSparkCommentsAllowed) {
			1
		} else {
			0
		})
		out.writeInt(if (isChatEnabled) {
			1
		} else {
			0
		})
		out.writeString(referralCode)
		out.writeString(employeeUniqueId)
		val v = vetting
		if (v == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			v.writeToParcel(out, flags)
		}
		selectedRegistrationGroups.writeToParcel(out, flags)
		company.writeToParcel(out, flags)
		userProfile.writeToParcel(out, flags)
		val p = pinnedContent
		if (p == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			p.writeToParcel(out, flags)
		}
	}

	class UserCreator : Parcelable.Creator<User2> {
		override fun createFromParcel(input: Parcel): User2 {
			// Reads in the order writeToParcel wrote. Each field read with !! throws
			// NullPointerException if the parcel held null there.
			return User2(
				input.readString()!!,
				input.readString()!!,
				input.readString()!!,
				input.readString()!!,
				input.readString()!!,
				input.readString(),
				input.readInt(),
				input.readInt(),
				input.readInt() != 0,
				input.readInt() != 0,
				input.readString()!!,
				input.readString(),
				if (input.readInt() == 0) {
					null
				} else {
					Vetting.CREATOR.createFromParcel(input)
				},
				RegistrationGroups.CREATOR.createFromParcel(input),
				Company.CREATOR.createFromParcel(input),
				UserProfile.CREATOR.createFromParcel(input),
				if (input.readInt() != 0) {
					parcelableCreator<PinnedContent>().createFromParcel(input)
				} else {
					null
				}
			)
		}

		/**
		 * Returns an array of nulls of the given size, as Parcelable.Creator requires for typed
		 * arrays.
		 */
		override fun newArray(size: Int): Array<User2?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<User2> = UserCreator()

		/**
		 * Gets an empty [User2] with no id, first name, last name, or photo URL populated.
		 */
		@JvmStatic
		fun empty(): User2 {
			// Enums are stored through their raw values, NOT_VETTED via rawValueFor and UNKNOWN
			// via value. Nested objects use each type's own empty() factory.
			return User2(
				id = "",
				apiKey = "",
				firstName = "",
				lastName = "",
				email = "",
				photoUrl = null,
				vettedStateRaw = VettedState.rawValueFor(VettedState.NOT_VETTED),
				creationStateRaw = CreationState.UNKNOWN.value,
				isSparkCommentsAllowed = false,
				isChatEnabled = false,
				referralCode = "",
				employeeUniqueId = null,
				vetting = null,
				selectedRegistrationGroups = RegistrationGroups.Factory.empty(),
				company = Company.Factory.empty(),
				userProfile = UserProfile.Factory.empty(),
				pinnedContent = null
			)
		}
	}
}

/** The user as the server's answers carry it. */
typealias UserResponse = User2
