/*
 * Holds the sign-up form data and the current step, and moves the user through the name, email,
 * password and optional company-code steps before calling the registration operation. Each change
 * follows one pattern: copy RegistrationData with the new values, rebuild the current step from it
 * through resolveInputState, move forward or back if needed, then report the step to the observer.
 * The update calls keep validation errors hidden while the user types. The validate and submit
 * calls show errors and move on only when the rebuilt step is complete. Requests run on the io
 * scheduler, report on the main thread, are added to the shared CompositeDisposable and share one
 * in-progress flag.
 */
package com.elmemex.registration.register

import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AccountType
import unnamed.ErrorCodes
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.RegistrationData
import unnamed.RegistrationErrorCode
import unnamed.RegistrationOperation
import unnamed.User2
import io.reactivex.schedulers.Schedulers
import unnamed.addDisposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

// Manages transitions between register steps, performs validation,
// and notifies the observer of events.
class RegistrationPresenter(
        private val disposable: CompositeDisposable,
        private val registrationOperation: RegistrationOperation,
        registrationData: RegistrationData?,
        viewState: RegisterStep?) {

    /**
     * onStarted and onFinished bracket each registration request, and onEvent receives the
     * registered user when a request succeeds.
     */
    interface RegistrationPresenterObserver {
        fun onEvent(user: User2)
        fun onFinished()
        fun onStateChanged(state: RegisterStep)
        fun onAccountExists(email: String, accountType: AccountType)
        fun onFailure(error: Throwable)
        fun onStarted()
    }

    // region Fields
    private val requestInProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Falls back to a default RegistrationData when none is passed in. Every change replaces it
     * with a copy.
     */
    var registrationData = registrationData ?: RegistrationData()
        private set
    /**
     * Built from this.registrationData, which has already had its default applied, so a fresh
     * presenter starts at a NameStep over the default data.
     */
    var viewState = viewState ?: RegisterStep.NameStep.create(this.registrationData)
        private set
    var observer: RegistrationPresenterObserver? = null

    /**
     * JvmName keeps these functions from clashing with the JVM getters the properties generate;
     * Java callers see them as registrationDataNow and viewStateNow.
     */
    @JvmName("registrationDataNow") fun getRegistrationData() = registrationData
    @JvmName("viewStateNow") fun getViewState() = viewState

    // endregion

    // region Validation
    
    fun updateCompanyCode(companyCode: String) {
        // Clearing showValidationErrors here hides errors left from an earlier failed validate or
        // submit as soon as the user edits the field again.
        registrationData = registrationData.copy(
            showValidationErrors = false,
            companyCode = companyCode)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    fun updateEmail(email: String) {
        registrationData = registrationData.copy(
            showValidationErrors = false,
            email = email)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    fun updateFirstName(firstName: String) {
        registrationData = registrationData.copy(
            showValidationErrors = false,
            firstName = firstName)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    fun updateLastName(lastName: String) {
        registrationData = registrationData.copy(
            showValidationErrors = false,
            lastName = lastName)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    fun updatePassword(password: String) {
        registrationData = registrationData.copy(
            showValidationErrors = false,
            password = password)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    fun updatePasswordConfirmation(passwordConfirmation: String) {
        registrationData = registrationData.copy(
            showValidationErrors = false,
            passwordConfirmation = passwordConfirmation)
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    /**
     * The step is rebuilt with errors turned on, so an incomplete step reaches the observer with
     * its errors visible.
     */
    fun validateEmail(email: String) {
        registrationData = registrationData.copy(
            showValidationErrors = true,
            email = email)
        viewState = resolveInputState(viewState, registrationData)
        // For example, a complete EmailStep has errors cleared, then resolveNextState turns it
        // into a PasswordStep built from the cleared data; an incomplete one stays an EmailStep
        // with errors shown.
        if (viewState.isComplete) {
            // Clear all error validations
            registrationData = registrationData.copy(
                showValidationErrors = false)

            // Proceed to next state.
            viewState = resolveNextState(viewState, registrationData)
        }
        observer?.onStateChanged(viewState)
    }

    fun validateName(firstName: String, lastName: String) {
        registrationData = registrationData.copy(
            showValidationErrors = true,
            firstName = firstName,
            lastName = lastName)
        viewState = resolveInputState(viewState, registrationData)
        if (viewState.isComplete) {
            // Clear all error validations
            registrationData = registrationData.copy(
                showValidationErrors = false)

            // Proceed to next state.
            viewState = resolveNextState(viewState, registrationData)
        }
        observer?.onStateChanged(viewState)
    }

    /**
     * Same flow as the validate calls, except that a complete step starts a request instead of
     * moving to a new step.
     */
    fun submitPasswords(password: String, passwordConfirmation: String) {
        registrationData = registrationData.copy(
            showValidationErrors = true,
            password = password,
            passwordConfirmation = passwordConfirmation)
        viewState = resolveInputState(viewState, registrationData)
        // On success no onStateChanged is sent from here, and viewState keeps the step built with
        // errors on; the observer hears about progress through onStarted and onFinished.
        if (viewState.isComplete) {
            // Clear all error validations
            registrationData = registrationData.copy(
                showValidationErrors = false)

            // Register submission.
            registerAccount()
        }
        else {
            observer?.onStateChanged(viewState)
        }
    }

    fun submitCompanyCode(companyCode: String) {
        registrationData = registrationData.copy(
            showValidationErrors = true,
            companyCode = companyCode)
        viewState = resolveInputState(viewState, registrationData)
        // Once the step is complete, the code is submitted through submitToken, which repeats the
        // full registration with the code attached.
        if (viewState.isComplete) {
            // Clear all error validations
            registrationData = registrationData.copy(
                showValidationErrors = false)

            // Submit company code.
            submitToken(companyCode)
        }
        else {
            observer?.onStateChanged(viewState)
        }
    }
    // endregion

    // region State Transition
    private fun resolveNextState(
        state: RegisterStep,
        data: RegistrationData
    ): RegisterStep {
        // The else branch can only be reached by CompanyCodeStep, because every other step is
        // matched above it.
        return when (state) {
            is RegisterStep.CompleteStep -> RegisterStep.CompleteStep
            is RegisterStep.IdleStep -> RegisterStep.IdleStep
            is RegisterStep.NameStep -> RegisterStep.EmailStep.create(data)
            is RegisterStep.EmailStep -> RegisterStep.PasswordStep.create(data)
            is RegisterStep.PasswordStep -> {
                // In the shown code this flag is set true only by registerAccount when the server
                // answers COMPANY_CODE_REQUIRED.
                if (!data.isCompanyCodeRequired) {
                    RegisterStep.CompleteStep
                }
                else {
                    RegisterStep.CompanyCodeStep.create(data)
                }
            }
            else -> RegisterStep.CompleteStep
        }
    }

    /**
     * Moves one step backward: CompanyCode goes to Password, then Email, then Name, then Idle.
     * Idle and Complete stay where they are.
     */
    private fun advanceState(
        state: RegisterStep,
        data: RegistrationData
    ): RegisterStep {
        return when (state) {
            is RegisterStep.CompleteStep -> RegisterStep.CompleteStep
            is RegisterStep.IdleStep -> RegisterStep.IdleStep
            is RegisterStep.NameStep -> RegisterStep.IdleStep
            is RegisterStep.EmailStep -> RegisterStep.NameStep.create(data)
            is RegisterStep.PasswordStep -> RegisterStep.EmailStep.create(data)
            is RegisterStep.CompanyCodeStep -> RegisterStep.PasswordStep.create(data)
        }
    }

    /**
     * Replaces whatever step is current with an EmailStep built from the current data.
     */
    fun showLoadingState() {
        val newState = RegisterStep.EmailStep.create(registrationData)
        viewState = newState
        observer?.onStateChanged(viewState)
    }

    fun advanceViewState() {
        viewState = advanceState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    // endregion

    // region Event Handling
    fun registerAccount() {
        // Skip setup if request is in progress
        if (requestInProgress.get()) return

        // Setup a request.
        val setupRequest = registrationOperation
            .register(registrationData.firstName, registrationData.lastName, registrationData.email, registrationData.password, registrationData.passwordConfirmation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The flag is raised when the subscription starts and cleared in doFinally.
                // doFinally runs after success, error or disposal, so a later call can start a new
                // request. registerAccount and submitToken share this flag.
                this.requestInProgress.set(true)
                observer?.onStarted()
            }
            .doFinally {
                this.requestInProgress.set(false)
                observer?.onFinished()
            }

        // Handle response.
        disposable.addDisposable(setupRequest.subscribeBy(
                { error ->
                    // Determine error.
                    val errorCode = ErrorCodes.getErrorCode(error)
                    // The error is reduced to a code and then to one of four cases, and each case
                    // ends in exactly one observer callback.
                    when (RegistrationErrorCode.fromCode(errorCode)) {
                        RegistrationErrorCode.COMPANY_CODE_REQUIRED -> {
                            // Show company code input.
                            registrationData = registrationData.copy(
                                    isCompanyCodeRequired = true)
                            // If the current step is a PasswordStep, rebuilding it with
                            // isCompanyCodeRequired set to true lets resolveNextState pick
                            // CompanyCodeStep instead of CompleteStep, so the user is asked for
                            // the code.
                            viewState = resolveInputState(viewState, registrationData)
                            viewState = resolveNextState(viewState, registrationData)
                            observer?.onStateChanged(viewState)
                        }
                        RegistrationErrorCode.USER_ALREADY_EXISTS -> {
                            // Show error message.
                            observer?.onAccountExists(registrationData.email, AccountType.REGULAR_ACCOUNT)
                        }
                        RegistrationErrorCode.SSO_USER_ALREADY_EXISTS -> {
                            // Show error message.
                            observer?.onAccountExists(registrationData.email, AccountType.SSO_ACCOUNT)
                        }
                        RegistrationErrorCode.OTHER -> {
                            // Show error message.
                            observer?.onFailure(error)
                        }
                    }
                },
                { user ->
                    observer?.onEvent(user)
                }
        ))
    }

    /**
     * Sends the same registration with the token added. Here COMPANY_CODE_REQUIRED is reported
     * through onFailure and does not move the step again.
     */
    fun submitToken(token: String) {
        // Skip setup if request is in progress
        if (requestInProgress.get()) return

        // Setup a request.
        val setupRequest = registrationOperation
            .register(registrationData.firstName, registrationData.lastName, registrationData.email, registrationData.password, registrationData.passwordConfirmation, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                this.requestInProgress.set(true)
                observer?.onStarted()
            }
            .doFinally {
                this.requestInProgress.set(false)
                observer?.onFinished()
            }

        // Handle response.
        disposable.addDisposable(setupRequest.subscribeBy(
                { error ->
                    // Determine error.
                    val errorCode = ErrorCodes.getErrorCode(error)
                    when (RegistrationErrorCode.fromCode(errorCode)) {
                        RegistrationErrorCode.COMPANY_CODE_REQUIRED -> {
                            // Show error message.
                            observer?.onFailure(error)
                        }
                        RegistrationErrorCode.USER_ALREADY_EXISTS -> {
                            // Show error message.
                            observer?.onAccountExists(registrationData.email, AccountType.REGULAR_ACCOUNT)
                        }
                        RegistrationErrorCode.SSO_USER_ALREADY_EXISTS -> {
                            // Show error message.
                            observer?.onAccountExists(registrationData.email, AccountType.SSO_ACCOUNT)
                        }
                        RegistrationErrorCode.OTHER -> {
                            // Show error message.
                            observer?.onFailure(error)
                        }
                    }
                },
                { user ->
                    observer?.onEvent(user)
                }
        ))
    }

    // endregion

    // region State Resolution
    fun refreshState() {
        // Rebuilds the current step from the current data and sends it again, without changing the
        // step kind or the error flag.
        viewState = resolveInputState(viewState, registrationData)
        observer?.onStateChanged(viewState)
    }

    /**
     * Keeps the step kind and rebuilds it from new data. Because the when has no else, it must
     * cover every RegisterStep subtype.
     */
    private fun resolveInputState(
        state: RegisterStep,
        data: RegistrationData
    ): RegisterStep {
        return when (state) {
            is RegisterStep.CompleteStep -> RegisterStep.CompleteStep
            is RegisterStep.IdleStep -> RegisterStep.IdleStep
            is RegisterStep.NameStep -> RegisterStep.NameStep.create(data)
            is RegisterStep.EmailStep -> RegisterStep.EmailStep.create(data)
            is RegisterStep.PasswordStep -> RegisterStep.PasswordStep.create(data)
            is RegisterStep.CompanyCodeStep -> RegisterStep.CompanyCodeStep.create(data)
        }
    }
    // endregion
}
