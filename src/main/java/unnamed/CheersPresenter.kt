/*
 * Drives a screen for sending cheers. Setters store the recipient, pin and message in the shared
 * GiveCheersState. reportCheersState pushes a preview to the observer, and sendCheers runs the
 * request on an IO thread, then reports loading, error or success on the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CheersPresenter(
    private val cheersState: GiveCheersState,
    private val apiKey: String,
    private val disposable: CompositeDisposable,
    private val observer: CheersObserver
) {
  interface CheersObserver {
    fun onEvent(event: ItemState)
    fun onSuccess(recipientId: Int)
    fun onLoading()
    fun onError(error: Throwable)
  }

  typealias LoadingView = CheersObserver

  fun updateMessage(message: String?) {
    cheersState.cheersMessage = message
  }

  fun addContact(contact: Contact) {
    cheersState.selectedRecipient = contact

    reportCheersState()
  }

  fun reportCheersState() {
    // No preview is emitted while no pin is selected.
    cheersState.selectedPin?.let { pin ->
      val contact = cheersState.selectedRecipient
      val preview = CheersComposeViewModel(
          PinViewModel.fromPin(pin),
          ChatParticipant.fromContact(contact),
          cheersState.cheersMessage
      )

      observer.onEvent(preview)
    }
  }

  fun sendCheers() {
    val selectedRecipient = cheersState.selectedRecipient
    val selectedPin = cheersState.selectedPin
    val cheersMessage = cheersState.cheersMessage
    if (selectedRecipient != null && selectedPin != null) {
      val query = PinQuery.create(selectedRecipient.userId, selectedPin.id, cheersMessage)
      // Disposes any earlier subscription, so a repeated send leaves only one request reporting
      // back.
      disposable.clear()
      addDisposable(
          disposable,
          query.createRequest()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            observer.onLoading()
          }
          .subscribeBy(
              onError = {
                observer.onError(it)
              },
              onComplete = {
                observer.onSuccess(selectedRecipient.userId)
              }
          ))
    } else {
      // Without both recipient and pin nothing is sent and the observer hears nothing; only the
      // message may be null.
      Logger.log("sendCheers - not all required fields are set: $cheersState")
    }
  }
}
