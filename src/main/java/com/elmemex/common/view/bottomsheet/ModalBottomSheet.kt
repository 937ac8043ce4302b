/*
 * Shows a modal bottom sheet that lists BottomSheetItem options and reports the tapped one to a
 * SelectionListener. Each Factory method builds the option list for one use, stores it as a
 * Parcelable Args in the fragment arguments, and sets the listener in a plain field. onCreate
 * reads Args back from the arguments or saved state. onCreateView then adds a drag handle and one
 * BottomSheetOptionView per option, with this sheet as each row's observer. A tap travels from the
 * row to onOptionSelected and then to the listener's onSelected. After the fragment is recreated
 * the field is empty, so the hosting activity serves as the listener.
 */
package com.elmemex.common.view.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elmemex.R
import com.elmemex.common.view.DragHandleView

import unnamed.BroadcastMessageItem
import unnamed.CheersListItem
import unnamed.IntentArgsReader
import unnamed.Item
import unnamed.Logger
import unnamed.SparkViewable
import unnamed.ThemeColors

class ModalBottomSheet<T: BottomSheetItem> : BottomSheetDialogFragment(),
    BottomSheetOptionView.OptionObserver<T> {

    // TYPES

    interface SelectionListener<T: BottomSheetItem> {
        // The sheet calls onSelected; a listener overrides it or onOptionSelected, the other name
        // some give the same callback, which the default reaches.
        fun onSelected(option: T) = onOptionSelected(option)
        /**
         * Throws by default, so a listener that overrides neither onSelected nor onOptionSelected
         * fails on its first tap; a listener that overrides only onSelected never reaches this
         * method.
         */
        fun onOptionSelected(option: T): Unit =
            throw UnsupportedOperationException("${javaClass.name} handles no sheet option")
    }

    // Generates the required args to display the bottom sheet and instantiates it
    class Factory {
        fun forCameraOptions(
            context: Context,
            observer: SelectionListener<BottomSheetItem.PhotoAction>
        ): ModalBottomSheet<BottomSheetItem.PhotoAction> {
            // show camera option if the device has a camera
            val options: MutableList<BottomSheetItem.PhotoAction> = mutableListOf()
            // FEATURE_CAMERA_ANY matches any camera. On a device with none, the sheet has one row,
            // the photo library; otherwise it shows camera first, then library.
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    options.add(BottomSheetItem.CameraItem)
            }
            options.add(BottomSheetItem.PhotoLibraryItem)

            // The listener lives only in a field and not in the Bundle, so only the options
            // survive recreation of the fragment.
            return ModalBottomSheet<BottomSheetItem.PhotoAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forTwoOptions(
            observer: SelectionListener<BottomSheetItem.DeleteAction>
        ): ModalBottomSheet<BottomSheetItem.DeleteAction> {
            // List order is row order from top to bottom: delete first, then clear.
            val options = listOf(
                BottomSheetItem.NewSparkCancelDeleteItem,
                BottomSheetItem.NewSparkCancelClearItem
            )
            return ModalBottomSheet<BottomSheetItem.DeleteAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forPresetOptions(
            observer: SelectionListener<BottomSheetItem.ChatAction>
        ): ModalBottomSheet<BottomSheetItem.ChatAction> {
            // Three rows in a fixed order: add participants, edit, leave.
            val options = listOf(
                BottomSheetItem.ChatAddParticipantsItem,
                BottomSheetItem.ChatEditItem,
                BottomSheetItem.ChatLeaveItem
            )
            return ModalBottomSheet<BottomSheetItem.ChatAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forSingleOption(
            observer: SelectionListener<BottomSheetItem.ParticipantsAction>
        ): ModalBottomSheet<BottomSheetItem.ParticipantsAction> {
            val options = listOf(
                BottomSheetItem.ChatParticipantsItem
            )
            return ModalBottomSheet<BottomSheetItem.ParticipantsAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forFourOptions(
            observer: SelectionListener<BottomSheetItem.ChatSingletonAction>
        ): ModalBottomSheet<BottomSheetItem.ChatSingletonAction> {
            // The same chat rows as forPresetOptions with participants placed first, typed as
            // ChatSingletonAction.
            val options = listOf(
                BottomSheetItem.ChatParticipantsItem,
                BottomSheetItem.ChatAddParticipantsItem,
                BottomSheetItem.ChatEditItem,
                BottomSheetItem.ChatLeaveItem
            )
            return ModalBottomSheet<BottomSheetItem.ChatSingletonAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        /** The completion lists' name for [forCameraOptions]. */
        fun create(context: Context, observer: SelectionListener<BottomSheetItem.PhotoAction>) = forCameraOptions(context, observer)

        /** The broadcast compose screen's name for [forTwoOptions]: delete or clear the new message. */
        fun create(observer: SelectionListener<BottomSheetItem.DeleteAction>) = forTwoOptions(observer)

        /** The activity feed's name for [forViewable]: report a broadcast message. */
        fun newInstance(viewable: BroadcastMessageItem, observer: SelectionListener<BottomSheetItem.SheetItemMarker>) =
            forViewable(viewable, observer)

        fun forViewable(
            viewable: BroadcastMessageItem,
            observer: SelectionListener<BottomSheetItem.SheetItemMarker>
        ): ModalBottomSheet<BottomSheetItem.SheetItemMarker> {
            // A single report row that carries the message it refers to.
            val options = listOf(
                BottomSheetItem.BroadcastReportMessageItem(viewable)
            )
            return ModalBottomSheet<BottomSheetItem.SheetItemMarker>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        /**
         * Chosen over the other create overloads by its first parameter, a CheersListItem.
         */
        fun create(viewable: CheersListItem, observer: SelectionListener<BottomSheetItem.CheersReportAction>) =
            forCheersItem(viewable, observer)

        fun forCheersItem(
            viewable: CheersListItem,
            observer: SelectionListener<BottomSheetItem.CheersReportAction>
        ): ModalBottomSheet<BottomSheetItem.CheersReportAction> {
            val options = listOf(
                BottomSheetItem.PublicCheersReportMessageItem(viewable)
            )
            return ModalBottomSheet<BottomSheetItem.CheersReportAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forSpark(
            viewable: SparkViewable,
            showSparkReport: Boolean,
            observer: SelectionListener<BottomSheetItem.SparkAction>
        ): ModalBottomSheet<BottomSheetItem.SparkAction> {
            val options = mutableListOf<BottomSheetItem.SparkAction>(
                BottomSheetItem.ViewLikesItem(viewable)
            )
            // The likes row is always first. With canDelete true and showSparkReport true the
            // order is likes, delete, report; with both false only likes remains.
            if (viewable.canDelete()) {
                options.add(BottomSheetItem.DeleteItem(viewable))
            }
            if (showSparkReport) {
                options.add(BottomSheetItem.SparkReportMessageItem(viewable))
            }

            return ModalBottomSheet<BottomSheetItem.SparkAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }

        fun forPrivacyOptions(
            viewable: Item,
            showMyCheers: Boolean,
            observer: SelectionListener<BottomSheetItem.PrivacyAction>
        ): ModalBottomSheet<BottomSheetItem.PrivacyAction> {
            val options = mutableListOf<BottomSheetItem.PrivacyAction>(
                BottomSheetItem.MarkPublicItem(viewable),
                BottomSheetItem.MarkPrivateItem(viewable)
            )
            // With showMyCheers false the sheet has two rows, public then private.
            if (showMyCheers) {
                options.add(BottomSheetItem.MyCheersReportMessageItem(viewable))
            }
            return ModalBottomSheet<BottomSheetItem.PrivacyAction>().also { dialog ->
                dialog.setObserver2(observer)

                dialog.arguments = Bundle().also { bundle ->
                    bundle.putParcelable(SAVED_INSTANCE_STATE_KEY, Args(options))
                }
            }
        }
    }

    /**
     * Carries the option list through a Bundle as an Int count followed by each item, the form
     * writeToParcel writes and createFromParcel reads.
     */
    class Args<T: BottomSheetItem>(
        val options: List<T>
    ): Parcelable {

        class ArgsCreator: Parcelable.Creator<Args<*>> {
            override fun createFromParcel(parcel: Parcel): Args<*> {
                // readParcelable may return null, so entries are collected as nullable and then
                // cast unchecked to a non-null list.
                val options = mutableListOf<BottomSheetItem?>()
                // Reads the count first and then exactly that many items, mirroring writeToParcel;
                // a parcel written in another layout would misread.
                val size: Int = parcel.readInt()
                repeat(size) {
                    // The loader of Args is used to find each BottomSheetItem subclass's creator.
                    val option = parcel.readParcelable<BottomSheetItem>(
                        Args::class.java.classLoader
                    )
                    options.add(option)
                }
                @Suppress("UNCHECKED_CAST")
                return Args(options as List<BottomSheetItem>)
            }

            override fun newArray(size: Int): Array<Args<*>?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args<*>> = ArgsCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two Args are equal when their option lists are equal, element by element in order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Args<*>) return false

            if (options != other.options) return false

            return true
        }

        override fun hashCode(): Int {
            return options.hashCode()
        }

        override fun toString(): String {
            return "Args(options=$options)"
        }

        /**
         * writeParcelable records each item's class along with its contents, which lets
         * createFromParcel rebuild the concrete subclasses.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(options.size)
            options.forEach {
                dest.writeParcelable(it, flags)
            }
        }
    }

    // CONSTANTS

    companion object {
        /**
         * One key serves both the fragment arguments and the saved state, so onCreate reads either
         * source under the same name.
         */
        const val SAVED_INSTANCE_STATE_KEY = "MODAL_BOTTOM_SHEET_ARGS"
        /**
         * show uses this tag to detect a sheet that is already attached.
         */
        const val TAG = "MODAL_BOTTOM_SHEET_TAG"

        /**
         * A single Factory is shared; it holds no state, so every companion shortcut can reuse it.
         */
        @JvmField
        val FACTORY = Factory()

        fun create(context: Context, observer: SelectionListener<BottomSheetItem.PhotoAction>) = createCameraSheet(context, observer)

        fun forCameraOptions(context: Context, selectionListener: SelectionListener<BottomSheetItem.PhotoAction>) =
            createCameraSheet(context, selectionListener)

        @JvmStatic
        fun createCameraSheet (
            context: Context,
            observer: SelectionListener<BottomSheetItem.PhotoAction>
        ): ModalBottomSheet<BottomSheetItem.PhotoAction> {
            return ModalBottomSheet.FACTORY.forCameraOptions(context, observer)
        }

        /** A chat's options: add participants, rename, leave. */
        fun newInstance(observer: SelectionListener<BottomSheetItem.ChatAction>) = FACTORY.forPresetOptions(observer)

        fun factory(viewable: Item, showMyCheers: Boolean, observer: SelectionListener<BottomSheetItem.PrivacyAction>) =
            FACTORY.forPrivacyOptions(viewable, showMyCheers, observer)

        // The factory's sheets as the spark screens call them.
        fun createForSpark(viewable: SparkViewable, showSparkReport: Boolean, observer: SelectionListener<BottomSheetItem.SparkAction>) =
            FACTORY.forSpark(viewable, showSparkReport, observer)
        /**
         * An Activity argument selects this overload over the Context one; both build the same
         * camera sheet.
         */
        fun forCameraOptions(activity: android.app.Activity, listener: SelectionListener<BottomSheetItem.PhotoAction>) =
            FACTORY.forCameraOptions(activity, listener)
        fun forTwoOptions(listener: SelectionListener<BottomSheetItem.DeleteAction>) = FACTORY.forTwoOptions(listener)

        @JvmStatic
        fun newPhotoSourceSheet(
            context: Context,
            observer: SelectionListener<BottomSheetItem.PhotoAction>
        ) = createCameraSheet(context, observer)

    }

    // PROPERTIES

    var args: Args<T>? = null
    /**
     * Set by setObserver2 when built through the factory; it is null after recreation until
     * onCreateView fills it from the activity.
     */
    var observer: SelectionListener<T>? = null

    // PUBLIC FUNCTIONS

    override fun dismiss() {
        // only dismiss while attached and a dialog exists
        if (parentFragment == null && !isAdded) {
            return
        }
        // Without a dialog, calling super.dismiss is skipped entirely.
        if (dialog == null) {
            return
        }
        super.dismiss()
    }

    /**
     * Both aliases go through the same guards as dismiss.
     */
    fun dismissSheet() = dismiss()

    fun hide() = dismiss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super.onCreateDialog so the frameless BottomSheetDialog
        // theme applies to the new dialog.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Each row calls this on a tap. With no listener the tap is dropped silently.
     */
    override fun onOptionSelected(option: T) {
        observer?.onSelected(option)
    }

    fun setObserver2(listener: SelectionListener<T>) {
        observer = listener
    }

    fun show(fm: FragmentManager) {
        // A transaction committed after state save throws, so the sheet logs a warning and stays
        // hidden.
        if (fm.isStateSaved) {
            Logger.warn("FragmentManager already saved state - will not display the bottom sheet")
            return
        }

        // if the fragment is already attached for any reason, do not attach it again.
        fm.executePendingTransactions()
        if (fm.findFragmentByTag(TAG) == null) {
            super.show(fm, TAG)
        }
    }

    // LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // unused default instance
        Args<T>(emptyList())
        // The cast is unchecked because the parcel keeps no type argument, so T is trusted to
        // match the factory that stored the options.
        @Suppress("UNCHECKED_CAST")
        args = IntentArgsReader.readParcelable(
            arguments,
            savedInstanceState,
            SAVED_INSTANCE_STATE_KEY,
            Args::class.java
        ) as Args<T>?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate the layout
        val view: LinearLayout? = inflater.inflate(
            R.layout.modal_bottom_sheet,
            container,
            false
        ) as? LinearLayout
        // A layout root other than a LinearLayout gives no view.
        if (view == null) {
            return null
        }

        // style
        view.setBackgroundColor(ThemeColors.sheetBackgroundColor)

        // get the passed data
        val passedArgs: Args<T> = args ?: return null
        // Without options the method returns no view. Without a context it returns the styled but
        // empty container.
        val context = context ?: return view

        // reattach the observer from the hosting activity, which must implement SelectionListener
        val resolvedObserver: SelectionListener<T> =
            observer ?: (activity as? SelectionListener<*> as SelectionListener<T>?) ?: run {
                Logger.error("cannot reattach observer")
                return null
            }
        // Stored so later taps on the rows reach the resolved listener.
        observer = resolvedObserver

        // add individual items
        view.addView(DragHandleView(context))
        passedArgs.options.forEach { option ->
            val optionView = BottomSheetOptionView<T>(context)
            optionView.accept(option)

            // attach the click observer
            optionView.observer = this

            // add the option cell
            view.addView(optionView)
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key that onCreate reads, so the options survive recreation; a null
        // args is written as null.
        outState.putParcelable(SAVED_INSTANCE_STATE_KEY, args)

        super.onSaveInstanceState(outState)
    }
}
