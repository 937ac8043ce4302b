/*
 * Shows a bottom sheet for a chat message, with a row of reaction buttons and a list of message
 * actions, and reports the chosen reaction or action to a Listener. Factory.create builds the
 * reaction items and the copy, delete and report options, packs them with the message into a
 * Parcelable Args, and returns null when there is nothing to show. onCreate reads Args back from
 * the arguments or saved state, onCreateView builds the views from it, and onSaveInstanceState
 * writes it out again. create sets the listener directly; after recreation it is taken from the
 * hosting activity.
 */
package com.elmemex.chat.reaction.picker

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmemex.R
import com.elmemex.common.view.DragHandleView
import com.elmemex.common.view.bottomsheet.BottomSheetItem
import com.elmemex.common.view.bottomsheet.BottomSheetOptionView
import kotlinx.parcelize.Parcelize
import unnamed.ChatMessageItemViewModel
import unnamed.ChatRowData
import unnamed.IntentArgsReader
import unnamed.Logger
import unnamed.ReactionPickerItem
import unnamed.ReactionPickerViewModel
import unnamed.ThemeColors
import unnamed.getWindowHeight
import kotlin.math.roundToInt

class ChatReactionPickerBottomSheet : BottomSheetDialogFragment(),
    ChatReactionPickerView.ReactionObserver,
    BottomSheetOptionView.OptionObserver<BottomSheetItem.MessageAction> {

    /**
     * onReactionSelected receives the message from Args together with the tapped reaction;
     * onOptionSelected receives the tapped action unchanged.
     */
    interface Listener {
        fun onReactionSelected(message: ChatMessageItemViewModel, reactionType: ChatRowData)
        fun onOptionSelected(option: BottomSheetItem.MessageAction)
    }

    companion object Factory {
        private const val TAG = "CHAT_MESSAGE_BOTTOM_SHEET"
        private const val ARGUMENT_KEY = "CHAT_MESSAGE_BOTTOM_SHEET_ARGS"

        /**
         * Returns null only when no option flag is set and the reaction model reports itself
         * empty. The listener is kept on the fragment instance, not in the arguments.
         */
        fun create(message: ChatMessageItemViewModel,
                   canCopy: Boolean,
                   canDelete: Boolean,
                   canReport: Boolean,
                   observer: Listener): ChatReactionPickerBottomSheet? {

            val reactionPickerItems: MutableList<ReactionPickerItem> = mutableListOf()
            // One item per ChatRowData value, in declaration order, marked selected when the
            // current user has already reacted with that value.
            for (reactionType in ChatRowData.values()) {
                reactionPickerItems.add(ReactionPickerItem(reactionType, message.hasCurrentUserReacted(reactionType)))
            }

            val viewModel = ReactionPickerViewModel(reactionPickerItems)

            // Options are added in a fixed order, copy then delete then report, and are shown in
            // that order.
            val options: MutableList<BottomSheetItem.MessageAction> = mutableListOf()
            if (canCopy) {
                BottomSheetItem.CopyItem(message.message, message.messageId).let { options.add(it) }
            }
            if (canDelete) {
                BottomSheetItem.ChatDeleteItem(message).let { options.add(it) }
            }
            if (canReport) {
                BottomSheetItem.ChatReportMessageItem(message).let { options.add(it) }
            }
            if (options.isEmpty() && viewModel.isEmpty) {
                return null
            }

            return ChatReactionPickerBottomSheet().apply {
                setListener(observer)
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_KEY, Args(message, viewModel, options))
                }
            }
        }
    }

    /**
     * Holds everything the sheet needs to rebuild its views; it travels in the fragment arguments
     * and the saved state, so it survives recreation.
     */
    @Parcelize
    data class Args(val message: ChatMessageItemViewModel,
                    val reactionPickerViewModel: ReactionPickerViewModel,
                    val options: List<BottomSheetItem.MessageAction>) : Parcelable

    /**
     * Not saved with the state, so after recreation it is null until onCreateView looks for it on
     * the activity.
     */
    private var listener: Listener? = null
    private var args: Args? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before the dialog is built by the superclass.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so that args is ready before onCreateView, which returns no view if it is
        // still null.
        args = IntentArgsReader.read(arguments, savedInstanceState, ARGUMENT_KEY, Args::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // No view is created if the root is not a LinearLayout, or if there is no context or args.
        val layout = inflater.inflate(R.layout.modal_bottom_sheet, container, false) as? LinearLayout
            ?: return null
        layout.setBackgroundColor(ThemeColors.sheetBackgroundColor)

        val context = this.context ?: return null
        val args = this.args ?: return null

        // After recreation the listener is gone, so the activity is tried; if the activity does
        // not implement Listener, no view is returned.
        if (listener == null) {
            listener = activity as? Listener
            if (listener == null) {
                Logger.instance.error("cannot reattach observer")
                return null
            }
        }

        // Children are stacked in this order: drag handle, reaction row, options, spacer.
        layout.addView(DragHandleView(context))
        // The reaction row is left out when the model has no items.
        if (args.reactionPickerViewModel.hasItems()) {
            ChatReactionPickerView(context)
                .apply {
                    accept(args.reactionPickerViewModel)
                    observer = this@ChatReactionPickerBottomSheet
                }
                .let {
                    layout.addView(it)
                }
        }

        args.options.forEach { action ->
            BottomSheetOptionView<BottomSheetItem.MessageAction>(context)
                .apply {
                    accept(action)
                    setObserver(this@ChatReactionPickerBottomSheet)
                }
                .let {
                    layout.addView(it)
                }
        }

        // Add a spacer View at the bottom of the layout
        val bottomSpacer = View(requireContext())
        // Starts at zero height; the layout listener below grows it.
        bottomSpacer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0)
        bottomSpacer.setBackgroundColor(ThemeColors.contentBackgroundColor)
        layout.addView(bottomSpacer)

        // Adjusts the height of the spacer based on layout size:
        // Ensures the bottom sheet reaches at least 40% of the window height
        layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call so the spacer is sized only once and its own
                // requestLayout does not run this again.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For a 2000 px window, minHeight is 800: a 600 px layout gets a 200 px spacer,
                // while a 900 px layout gives -100, so the spacer stays at 0.
                val minHeight = (getWindowHeight() * 0.4f).roundToInt()
                val requiredSpace = minHeight - layout.height
                val spacerHeight = if (requiredSpace > 0) {
                    requiredSpace
                } else {
                    0
                }
                val spacerLayoutParams = bottomSpacer.layoutParams
                spacerLayoutParams.height = spacerHeight
                bottomSpacer.requestLayout()
            }
        })
        return layout
    }

    override fun onOptionSelected(option: BottomSheetItem.MessageAction) {
        listener?.onOptionSelected(option)
    }

    override fun onReactionSelected(reactionType: ChatRowData) {
        // Without args there is no message to report, so the tap is dropped.
        val message = args?.message ?: return
        listener?.onReactionSelected(message, reactionType)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun showSheet(manager: FragmentManager) {
        // A transaction committed after the state is saved throws, so the call is logged and
        // skipped.
        if (manager.isStateSaved) {
            Logger.instance.info("FragmentManager already saved state - will not display the bottom sheet")
            return
        }
        super.show(manager, TAG)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads, so a recreated sheet rebuilds the same
        // content.
        outState.putParcelable(ARGUMENT_KEY, args)
        super.onSaveInstanceState(outState)
    }
}
