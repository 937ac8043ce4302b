/*
 * Base for the terms screens. Subclasses read the must-accept flag from the arguments that
 * withArgs sets, show a document through show, and send an acceptance through accept. While the
 * flag is set, a back press only shows a dialog and toolbar navigation is turned off. Loads and
 * acceptances are subscribed on the io scheduler and delivered on the main thread to termsView,
 * which exists only between onCreateView and onDestroyView, so a result that arrives outside that
 * window changes no view. A completed acceptance starts the next launcher and finishes the
 * activity; a failed one is logged and shown as an error dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import com.elmemex.ActivityLauncher
import com.elmemex.DialogDisplayManager
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.terms.TermsView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * A terms screen of [com.elmemex.terms.TermsActivity] on a [TermsView]. When the terms must be
 * accepted (a gate), back does not leave it and accepting moves on to the next gate.
 */
abstract class TermsDocumentFragment : ToolbarFragment(), TermsView.Observer {

    /**
     * Read from the arguments on each access. requireArguments throws when the fragment has no
     * arguments, so instances must come through withArgs.
     */
    protected val termsMustBeAccepted: Boolean get() = requireArguments().getBoolean(MUST_BE_ACCEPTED_KEY)

    protected var termsView: TermsView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (termsMustBeAccepted) {
            // Registered with this fragment as lifecycle owner, so the callback is removed along
            // with the fragment. The dialog's button has no listener of its own.
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                DialogDisplayManager.showDialog(AlertDialogBuilder(requireActivity())
                    .setMessage(LocalizedStrings.getTermsBackMessage())
                    .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                    .create())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TermsView(inflater.context).also {
            it.observer = this
            termsView = it
        }

    override fun onDestroyView() {
        // Cleared before super, so show's callbacks that fire later find null and update nothing.
        termsView = null
        super.onDestroyView()
    }

    override fun isNavigationEnabled(): Boolean = !termsMustBeAccepted

    /** Loads what [viewable] gives and shows it, or the error. */
    protected fun show(viewable: Single<out TermsViewable>) {
        termsView?.showLoading()
        disposables += viewable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { termsView?.showError(it) }, onSuccess = { termsView?.showViewable(it) })
    }

    /** Sends the acceptance; once the server has it, the next gate (or the main screen) opens in place of this one. */
    protected fun accept(acceptance: Completable, next: () -> ActivityLauncher) {
        disposables += acceptance
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showFailure(it) }, onComplete = { moveOn(next()) })
    }

    protected fun moveOn(next: ActivityLauncher) {
        // Nothing happens when the fragment is no longer attached.
        val activity = activity ?: return
        next.start(activity)
        // Finishing after starting the next screen replaces this one, so back cannot return to it.
        activity.finish()
    }

    protected fun showFailure(throwable: Throwable) {
        Logger.error(throwable, "accepting the terms failed")
        // No dialog is shown while the activity is finishing, for example after moveOn.
        activity?.takeUnless { it.isFinishing }?.let {
            DialogDisplayManager.showDialogWithLifecycle(ErrorDialogFactory.createErrorDialog(it, throwable))
        }
    }

    companion object {
        private const val MUST_BE_ACCEPTED_KEY = "TERMS_MUST_BE_ACCEPTED"

        /**
         * Puts the flag and any extra pairs into one new bundle, which replaces any arguments set
         * before. Returns the same fragment so that it can be chained.
         */
        fun <F : TermsDocumentFragment> F.withArgs(termsMustBeAccepted: Boolean, vararg more: Pair<String, Any?>): F = apply {
            arguments = bundleOf(MUST_BE_ACCEPTED_KEY to termsMustBeAccepted, *more)
        }
    }
}
