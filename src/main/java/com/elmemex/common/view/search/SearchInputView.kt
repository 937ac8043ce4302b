/*
 * A styled SearchView that reports typed queries to a ChatSearchObserver through a debounced
 * RxBinding stream. Both constructors run setupView. It styles the view, its inner plate and its
 * text field, wires the keyboard search action, and then starts the stream through
 * subscribeQueryChanges. The disposable field holds the single live subscription, and each
 * resubscribe cancels it first, so only one stream feeds the observer. setQueryImmediately skips
 * the debounce by notifying the observer directly and then resubscribing.
 */
package com.elmemex.common.view.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import java.util.concurrent.TimeUnit
import unnamed.ChatSearchObserver
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.StyledText
import unnamed.TextSize
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.applyFont
import com.jakewharton.rxbinding2.widget.RxSearchView
import unnamed.lookup
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class SearchInputView : SearchView {

    /**
     * The setter is renamed on the JVM because setObserver below has the same JVM signature. Both
     * assign the same field.
     */
    @set:JvmName("assignObserver")
    var observer: ChatSearchObserver? = null

    private var disposable: Disposable? = null

    /**
     * These hold the last debounce and skip values used, so setQueryImmediately can resubscribe
     * with the same settings.
     */
    private var debounceMillis: Long = 300
    private var skipCount: Long = 1

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupView()
    }

    fun setObserver(observer: ChatSearchObserver) {
        this.observer = observer
    }

    /**
     * Nulling the field after disposing makes repeat calls no-ops.
     */
    fun cancelPendingQuery() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            disposable = null
        }
    }

    fun setupView() {
        setBackgroundColor(ThemeColors.backgroundColor)

        setIconifiedByDefault(false)
        isFocusable = false

        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50.lookup)
        queryHint = LocalizedStrings.getSearchViewPlaceholder()

        background = InsetDrawable(GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6.lookup.toFloat()
            setColor(ThemeColors.inputBackground)
        }, 10.lookup, 8.lookup, 10.lookup, 8.lookup)

        // Clears the inner plate's own background so that only the rounded inset drawable set
        // above shows.
        findViewById<View>(context.resources.getIdentifier("android:id/search_plate", null, null))
            .setBackgroundColor(Color.TRANSPARENT)

        // The framework's query field is found by resource name. If it is missing or is not a
        // TextView, the styling and the editor listener are skipped.
        val tv = findViewById<View>(context.resources.getIdentifier("android:id/search_src_text", null, null)) as? TextView

        tv?.let {
            tv.setTextColor(ThemeColors.primaryText())
            tv.applyFont(FontStyles.regularStyle(TextSize.SP_15))

            // The keyboard search action is consumed and reported as onSearchCleared. Any other
            // action returns false, so default handling still runs.
            tv.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    observer?.onSearchCleared()
                    true
                }
                else {
                    false
                }
            }
        }

        subscribeQueryChanges(debounceMillis, skipCount)
    }

    fun subscribeQueryChanges(debounceMillis: Long = this.debounceMillis, skipCount: Long = this.skipCount) {
        this.debounceMillis = debounceMillis
        this.skipCount = skipCount

        // Cancel any previous query request
        cancelPendingQuery()

        // queryTextChangeEvents emits the current text on subscribe, and the default skip of 1
        // drops it. debounce passes an event only after debounceMillis of quiet. Typing a, ab and
        // abc within 300 ms delivers just abc, 300 ms after the last key, on the main thread.
        val queryTextEvents = RxSearchView.queryTextChangeEvents(this)
                .skip(skipCount)
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

        // Failures go to QueryErrorLogger; each event reports its text, then onSearchCleared when
        // event.isSubmitted holds.
        disposable = queryTextEvents.subscribeBy(QueryErrorLogger) { event ->
            observer?.onSearchQueryChanged(event.queryText().toString())
            if (event.isSubmitted) {
                observer?.onSearchCleared()
            }
        }
    }

    /**
     * Every hint, including the one set in setupView, is wrapped in StyledText with a
     * placeholderColor span.
     */
    override fun setQueryHint(hint: CharSequence?) {
        super.setQueryHint(StyledText(hint, ForegroundColorSpan(ThemeColors.placeholderColor)))
    }

    /**
     * Cancels any pending query, changes the text immediately and reschedules the query text event.
     */
    fun setQueryImmediately(newText: CharSequence?, submit: Boolean = false) {
        cancelPendingQuery()

        setQuery(newText, submit)
        observer?.onSearchQueryChanged(newText?.toString())

        // Resubscribing after setQuery means the skip drops the stream's initial value, which is
        // the new text. The observer therefore hears it once, from the direct call above. With
        // skipCount 0 it would arrive again after the debounce.
        subscribeQueryChanges(debounceMillis, skipCount)
    }
}
