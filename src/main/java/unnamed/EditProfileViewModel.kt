/*
 * Holds a profile draft being edited, pushes each change to observers and saves it through a
 * UserFetcher. Each update copies the current state with one field changed, stores it and emits it
 * on stateObservable. saveProfile reports progress as Outcome2 values on userObservable. All three
 * streams deliver on the main thread and keep only the latest value under backpressure, and the
 * save subscription lives in compositeDisposable until dispose.
 */
package unnamed

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

class EditProfileViewModel(
	initialState: ProfileSetupState,
	private val storage: UserStore,
	private val repository: UserFetcher = MediaUploadUseCase(),
	private val compositeDisposable: CompositeDisposable = CompositeDisposable()
) : Disposable {

	/**
	 * A BehaviorRelay, so a new subscriber first receives the current draft; the user and loading
	 * relays deliver only values emitted after subscribing.
	 */
	private val stateSubject: BehaviorRelay<ProfileSetupState> =
		BehaviorRelay.createDefault(initialState)

	private val userSubject: PublishRelay<Outcome2<ProfileSetupState>> =
		PublishRelay.create()

	private val loadingSubject: PublishRelay<Boolean> = PublishRelay.create()

	/**
	 * The [Flowable] that emits each new [ProfileSetupState] on the main thread.
	 */
	val stateObservable = stateSubject
		.toFlowable(BackpressureStrategy.LATEST)
		.observeOn(AndroidSchedulers.mainThread())

	val userObservable = userSubject
		.toFlowable(BackpressureStrategy.LATEST)
		.observeOn(AndroidSchedulers.mainThread())

	val loadingObservable = loadingSubject
		.toFlowable(BackpressureStrategy.LATEST)
		.observeOn(AndroidSchedulers.mainThread())

	private var state = initialState

	val startDate: LocalDate?
		get() = state.startDate

	fun updateStartDate(startDate: LocalDate?) {
		state = state.copy(startDate = startDate)
		stateSubject.accept(state)
	}

	val birthDate: LocalDate?
		get() = state.birthDate

	fun updateBirthDate(birthDate: LocalDate?) {
		state = state.copy(birthDate = birthDate)
		stateSubject.accept(state)
	}

	fun updateProfileImage(profileImage: PhotoResult) {
		state = state.copy(profileImage = profileImage)
		stateSubject.accept(state)
	}

	fun updateBio(bio: String?) {
		state = state.copy(bio = bio)
		stateSubject.accept(state)
	}

	fun showLoading() {
		loadingSubject.accept(true)
	}

	fun saveProfile() {
		// Snapshot taken so that every outcome of this save reports the draft as it was when
		// saving began, even if updates arrive mid-request.
		val state = state
		userSubject.accept(Outcome2.Success(state))

		val singleToSubscribe = repository
			.fetch(state)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())

		// The fetch runs on the io scheduler. Success first saves the result to storage, then
		// emits Cached; an error emits Failure carrying the snapshot and the throwable.
		compositeDisposable.addDisposable(singleToSubscribe.subscribeBy(
			onSuccess = {
				storage.save(it)
				userSubject.accept(Outcome2.Cached(state))
			},
			onError = {
				userSubject.accept(
					Outcome2.Failure(
						value = state,
						throwable = it
					)
				)
			}
		))
	}

	override fun dispose() {
		compositeDisposable.dispose()
	}

	override fun isDisposed() = compositeDisposable.isDisposed
}
