package com.elmemex.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import com.elmemex.common.fragment.BaseToolbarFragmentActivity
import com.elmemex.common.fragment.ToolbarFragment
import unnamed.CompanyTermsFragment
import unnamed.ComplianceAgreementFragment
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.TermsFragment
import unnamed.TermsType

/**
 * Hosts a single terms screen whose fragment is chosen by TermsType. The arguments come from the
 * launch intent, or from saved state after recreation.
 */
class TermsActivity : BaseToolbarFragmentActivity() {
    companion object {
        /**
         * Creates the company terms [Intent].
         */
        @JvmStatic
        fun createCompanyTermsIntent(context: Context, termsMustBeAccepted: Boolean): Intent {
            return createIntent(context, TermsType.COMPANY_TERMS, termsMustBeAccepted)
        }

        /**
         * Creates the compliance agreement [Intent].
         */
        fun createComplianceAgreementIntent(context: Context, termsMustBeAccepted: Boolean): Intent {
            return createIntent(context, TermsType.COMPLIANCE_AGREEMENT, termsMustBeAccepted)
        }

        /**
         * Creates an [Intent] for the given args.
         */
        private fun createIntent(context: Context, termsType: TermsType, termsMustBeAccepted: Boolean): Intent {
            val intent = Intent(context, TermsActivity::class.java)
            // Stored under ARGS_KEY. onCreate reads the args back from this key, and
            // onSaveInstanceState writes them under the same key.
            intent.putExtra(ARGS_KEY, Args(termsType, termsMustBeAccepted))
            return intent
        }

        /**
         * Creates the privacy policy [Intent].
         */
        @JvmStatic
        fun createPrivacyPolicyIntent(context: Context, termsMustBeAccepted: Boolean): Intent {
            return createIntent(context, TermsType.PRIVACY_POLICY, termsMustBeAccepted)
        }

        /**
         * Creates a combined terms-of-service/privacy-policy [Intent].
         */
        fun createTermsAndPrivacyIntent(context: Context, termsMustBeAccepted: Boolean): Intent {
            return createIntent(context, TermsType.TERMS_OF_SERVICE_AND_PRIVACY_POLICY, termsMustBeAccepted)
        }

        /**
         * Creates the terms of use [Intent].
         */
        @JvmStatic
        fun createTermsOfUseIntent(context: Context, termsMustBeAccepted: Boolean): Intent {
            return createIntent(context, TermsType.TERMS_OF_USE, termsMustBeAccepted)
        }

        /** The gates' spellings: the compliance agreement (company policy blocking), the company terms (agreement
         * not accepted) and the terms of use with the privacy policy (company policy restricted). */
        fun createIntent(context: Context, termsMustBeAccepted: Boolean) = createComplianceAgreementIntent(context, termsMustBeAccepted)
        fun createOptionIntent(context: Context, termsMustBeAccepted: Boolean) = createCompanyTermsIntent(context, termsMustBeAccepted)
        fun createAltIntent(context: Context, termsMustBeAccepted: Boolean) = createTermsAndPrivacyIntent(context, termsMustBeAccepted)

        // Intent args key
        private const val ARGS_KEY = "TERMS_ARGS_KEY"
    }

    /**
     * Parcel layout is the enum name as a string, then the flag as an int. writeToParcel and
     * createFromParcel must keep this order.
     */
    private data class Args(val termsType: TermsType, val termsMustBeAccepted: Boolean) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel): Args {
                    // Reads in the order writeToParcel wrote. A null string throws from the !!
                    // check, and a name that is not a TermsType constant makes valueOf throw.
                    return Args(
                        TermsType.valueOf(parcel.readString()!!),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Args?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written by name rather than ordinal, so reordering TermsType constants keeps old
            // parcels readable, but renaming one breaks them.
            parcel.writeString(termsType.name)
            // Encoded as 1 or 0. On read, any nonzero value becomes true.
            parcel.writeInt(if (termsMustBeAccepted) 1 else 0)
        }
    }

    // Incoming args
    private lateinit var args: Args

    /**
     * Initializes the activity.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init with args
        val args: Args? = IntentArgsReader.read(intent.extras, savedInstanceState, ARGS_KEY, Args::class.java)
        // Without usable args the activity finishes before any fragment is added, and the args
        // property is left unset.
        if (args == null) {
            Logger.log("onCreate - args is invalid: $args")
            finish()
            return
        }
        this.args = args

        // Add the initial fragment on first creation
        if (savedInstanceState == null) {
            val termsType = args.termsType
            val termsMustBeAccepted: Boolean = args.termsMustBeAccepted
            // Used as an expression, so the when must be exhaustive. A new TermsType fails to
            // compile until it gets a branch here.
            val toolbarFragment: ToolbarFragment = when (termsType) {
                TermsType.TERMS_OF_USE, TermsType.PRIVACY_POLICY, TermsType.TERMS_OF_SERVICE_AND_PRIVACY_POLICY -> {
                    TermsFragment.newInstance(termsType, termsMustBeAccepted)
                }
                TermsType.COMPANY_TERMS -> {
                    CompanyTermsFragment.newInstance(termsMustBeAccepted)
                }
                TermsType.COMPLIANCE_AGREEMENT -> {
                    ComplianceAgreementFragment.newInstance(termsMustBeAccepted)
                }
            }
            // Only runs when savedInstanceState is null. After recreation the fragment restored
            // with the activity is kept instead of being replaced by a fresh one.
            replaceFragment(toolbarFragment)
        }
    }

    /**
     * Handles a click on a toolbar item.
     *
     * @param item The menu item was clicked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up is routed through the back dispatcher, so it follows the same path as the back
            // button, including any registered callbacks.
            android.R.id.home -> {
                // Bubble up to the back button logic
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves state on device rotation.
     *
     * @param outState The bundle into which state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under ARGS_KEY so IntentArgsReader can read the args from savedInstanceState when
        // the activity is recreated.
        outState.putParcelable(ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }
}
