/*
 * Models each step of the registration flow as a parcelable value. Form steps hold the entered
 * fields plus a showValidationErrors flag and work out at construction whether their fields are
 * complete. IdleStep and CompleteStep are singletons that hold no data. Each form step's companion
 * builds it from a RegistrationData through create, which only calls fromData. Each type writes
 * its fields to a Parcel in declaration order and its CREATOR reads them back in the same order,
 * so changing a field list means changing writeToParcel and createFromParcel together.
 */
package com.elmemex.registration.register

import android.os.Parcel
import android.os.Parcelable

import unnamed.EmailValidator
import unnamed.RegistrationData

/**
 * valid is fixed per subtype by the constructor call and is not computed from field contents:
 * IdleStep, Name and CompleteStep pass false, while Email, CompanyCode and Password pass true.
 */
sealed class RegisterStep (val valid : Boolean) : Parcelable {

    /**
     * Whether the step's own fields are filled in well enough to move on; the form steps answer
     * from values computed once at construction, and the two singletons always answer false.
     */
    abstract fun isComplete() : Boolean

    // The names the registration screen and presenter use for the steps and their flags.
    typealias NameStep = Name
    typealias EmailStep = Email
    typealias PasswordStep = Password
    typealias CompanyCodeStep = CompanyCode
    /**
     * PendingStep names the CompleteStep singleton, so both names refer to the same object.
     */
    typealias PendingStep = CompleteStep

    val isValid: Boolean get() = valid

    /**
     * Property form of isComplete(); the JVM name isCompleteNow keeps its getter from clashing
     * with the isComplete() method, which has the same JVM signature.
     */
    val isComplete: Boolean @JvmName("isCompleteNow") get() = isComplete()

    object IdleStep : RegisterStep(valid = false) {

        override fun isComplete() : Boolean = false

        override fun describeContents() : Int = 0

        // Writes the int 1 as this object's only content; createFromParcel reads and discards it
        // so reads stay aligned with writes.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IdleStep> {
            override fun createFromParcel(parcel: Parcel): IdleStep {
                parcel.readInt()
                // Returns the existing singleton rather than a new instance, so identity checks
                // against IdleStep still hold after unparceling.
                return IdleStep
            }

            override fun newArray(size: Int): Array<IdleStep?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Email(val email: String, val showValidationErrors : Boolean)
        : RegisterStep(valid = true) {

        /**
         * Computed once at construction by EmailValidator; data class copy() goes through the
         * constructor, so copy(email = ...) recomputes it.
         */
        val emailValid = EmailValidator.isValid(email)

        override fun isComplete() : Boolean = emailValid

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
            // The Boolean is stored as 1 or 0 and read back as readInt() != 0.
            out.writeInt(if (showValidationErrors) 1 else 0)
        }

        companion object {

            fun create(data: RegistrationData) = fromData(data)

            fun fromData(data: RegistrationData): Email {
                return Email(data.email, data.showValidationErrors)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Email> {
                override fun createFromParcel(parcel: Parcel): Email {
                    // readString()!! throws if the parcel holds null at this position;
                    // writeToParcel always writes the non-null email here.
                    return Email(parcel.readString()!!, parcel.readInt() != 0)
                }
                override fun newArray(size: Int): Array<Email?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    data class CompanyCode(val email : String,
                           val companyCode : String?,
                           val showValidationErrors: Boolean)
        : RegisterStep(valid = true) {

        /**
         * False when companyCode is null, empty or only whitespace: null gives null == true, which
         * is false, and "  " is blank, while "AB12" gives true.
         */
        val hasCompanyCode = companyCode?.isNotBlank() == true

        override fun isComplete() : Boolean = hasCompanyCode

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
            out.writeString(companyCode)
            out.writeInt(if (showValidationErrors) 1 else 0)
        }

        companion object {

            fun create(data: RegistrationData) = fromData(data)

            fun fromData(data: RegistrationData): CompanyCode {
                return CompanyCode(data.email, data.companyCode, data.showValidationErrors)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<CompanyCode> {
                override fun createFromParcel(parcel: Parcel): CompanyCode {
                    // companyCode is read without !! because writeString stores null and
                    // readString returns it, so a missing code survives the round trip.
                    return CompanyCode(parcel.readString()!!, parcel.readString(), parcel.readInt() != 0)
                }
                override fun newArray(size: Int): Array<CompanyCode?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    /**
     * The defaults let Name() describe an empty form; with empty names both has flags are false
     * and isComplete() is false.
     */
    data class Name(val firstName : String = "",
                    val lastName: String = "",
                    val showValidationErrors: Boolean = false)
        : RegisterStep(valid = false) {

        /**
         * Whitespace-only names count as missing, so " " gives false just as "" does.
         */
        val hasFirstName : Boolean = !firstName.isBlank()

        val hasLastName : Boolean = !lastName.isBlank()

        override fun isComplete() : Boolean {
            return hasFirstName && hasLastName
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(firstName)
            out.writeString(lastName)
            out.writeInt(if (showValidationErrors) 1 else 0)
        }

        companion object {

            fun create(data: RegistrationData) = fromData(data)

            fun fromData(data: RegistrationData): Name {
                return Name(data.firstName, data.lastName, data.showValidationErrors)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Name> {
                override fun createFromParcel(parcel: Parcel): Name {
                    return Name(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
                }
                override fun newArray(size: Int): Array<Name?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    data class Password(val password : String,
                        val passwordConfirmation: String,
                        val showValidationErrors: Boolean)
        : RegisterStep(valid = true) {

        /**
         * At least 8 characters as counted by String.length: "abcdefg" (7) fails and "abcdefgh"
         * (8) passes.
         */
        val passwordLongEnough : Boolean = password.length >= 8

        /**
         * The confirmation must itself be at least 8 characters and must equal the password
         * exactly, including case, so "abcdefgh" against "abcdefgH" gives false.
         */
        val passwordsMatch : Boolean = passwordConfirmation.length >= 8 && password == passwordConfirmation

        override fun isComplete() : Boolean {
            return passwordLongEnough && passwordsMatch
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Both strings are written in the same order the creator reads them back, password
            // first.
            out.writeString(password)
            out.writeString(passwordConfirmation)
            out.writeInt(if (showValidationErrors) 1 else 0)
        }

        companion object {

            fun create(data: RegistrationData) = fromData(data)

            fun fromData(data: RegistrationData): Password {
                return Password(data.password, data.passwordConfirmation, data.showValidationErrors)
            }

            @JvmField val CREATOR = object : Parcelable.Creator<Password> {
                override fun createFromParcel(parcel: Parcel): Password {
                    return Password(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
                }
                override fun newArray(size: Int): Array<Password?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    object CompleteStep : RegisterStep(valid = false) {

        override fun isComplete() : Boolean = false

        override fun describeContents() : Int = 0

        /**
         * Uses the same one-int encoding as IdleStep.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CompleteStep> {
            override fun createFromParcel(parcel: Parcel): CompleteStep {
                // Reads and discards the int, then returns the singleton so identity is kept.
                parcel.readInt()
                return CompleteStep
            }

            override fun newArray(size: Int): Array<CompleteStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
