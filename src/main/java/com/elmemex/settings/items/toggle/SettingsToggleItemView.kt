/*
 * Shows one settings row with a themed title and a switch, and reports switch flips to an optional
 * observer. The init block inflates the layout into this view and styles the children. Binding
 * sets the title and the checked state, then attaches the change listener again, so only later
 * changes reach the observer.
 */
package com.elmemex.settings.items.toggle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.elmemex.R
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.TitledOption
import unnamed.applyFont
import unnamed.lookup
import unnamed.tintSwitch

class SettingsToggleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    interface ToggleObserver {
        fun onToggled(isChecked: Boolean)
    }

    // Views
    private lateinit var titleTextView: TextView

    private lateinit var notificationSwitch: SwitchMaterial

    // Observation
    var observer: ToggleObserver? = null

    // CONSTRUCTOR
    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.settings_toggle_item_view, this)
        initViews()
    }

    /**
     * Also runs initViews when this view is built from XML, so the child references, colors and
     * padding are set on that path too.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // Background
        setBackgroundColor(ThemeColors.backgroundColor)
        // Padding
        val scaledPadding = 10.lookup()
        setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding)
        // Title Label
        titleTextView = findViewById(R.id.settings_toggle_item_view_title)
        titleTextView.setTextColor(ThemeColors.primaryTextColor())
        titleTextView.applyFont(FontStyles.regularStyle(TextSize.SP_17))
        // Notification Switch
        notificationSwitch = findViewById(R.id.settings_toggle_item_view_switch)
        notificationSwitch.tintSwitch()
    }

    fun bindViewable(viewable: TitledOption) {
        titleTextView.text = viewable.title

        // The listener is cleared before isChecked is set, so restoring the bound state on a
        // recycled row does not report a toggle to the observer.
        notificationSwitch.setOnCheckedChangeListener(null)
        notificationSwitch.isChecked = viewable.isEnabled
        notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            this.onSwitchCheckedChanged(buttonView, isChecked)
        }
    }

    // ========================
    // MARK: View Interaction
    // ========================

    private fun onSwitchCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // With no observer set, the flip is dropped.
        observer?.onToggled(isChecked)
    }
}
