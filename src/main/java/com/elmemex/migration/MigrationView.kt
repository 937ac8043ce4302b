/*
 * Lays out the four migration steps (download, migrate, log in, delete the old app) under a
 * header, with settings, download and migrate buttons. initViews finds and styles every child and
 * sets default texts. accept then overwrites the texts from a MigrationViewModel and switches the
 * install-dependent parts: the step-one number or checkmark, and whether the migrate button is
 * enabled. Each button click is forwarded to the Listener held in observer, which
 * MigrationActivity supplies.
 */
package com.elmemex.migration

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.DrawableResources
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.LocalizedStrings
import unnamed.MigrationViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.px
import unnamed.setRoundedOutline
import unnamed.tintDrawable

/**
 * View for the Migration.
 */
class MigrationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<MigrationViewModel> {

    // region Listener
    interface Listener {
        /**
         * Implemented by the host. openNewApp is reached only through the migrate button,
         * openAppStore through the download button, and openSettings through the settings cog.
         */
        fun openNewApp()
        fun openAppStore()
        fun openSettings()
    }
    // endregion

    // region UI Objects
    private lateinit var settingsButton: ImageView
    /**
     * All of these are assigned in initViews; accept and the click handlers rely on them being set
     * first.
     */
    private lateinit var currentAppIcon: ImageView
    private lateinit var forwardArrowIcon: ImageView
    private lateinit var newAppIcon: ImageView
    private lateinit var headerLayout: LinearLayout
    private lateinit var headerTitle: TextView
    private lateinit var headerDescription: TextView
    private lateinit var downloadStepNumber: TextView
    private lateinit var downloadCheckmark: ImageView
    private lateinit var downloadStepTitle: TextView
    private lateinit var downloadStepButton: TextView
    private lateinit var migrateStepNumber: TextView
    private lateinit var migrateStepTitle: TextView
    private lateinit var migrateStepButton: TextView
    private lateinit var loginStepNumber: TextView
    private lateinit var loginStepTitle: TextView
    private lateinit var loginStepDescription: TextView
    private lateinit var deleteStepNumber: TextView
    private lateinit var deleteStepTitle: TextView
    // endregion

    var observer: Listener? = null

    init {
        // Uses LinearLayout params because MigrationActivity adds this view to a LinearLayout
        // inside its scroll layout; the view fills it in both directions.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // Inflates migration_view with this view as the parent, so the layout's children become
        // this view's own children and findViewById in initViews can find them.
        inflate(context, R.layout.migration_view, this)

        initViews()
    }

    // region View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs initViews again when this view itself is inflated from XML. That resets the texts,
        // the checkmark and the migrate button to their defaults, so accept only takes effect
        // after it.
        initViews()
    }
    // endregion

    // region Consumer
    override fun accept(viewModel: MigrationViewModel) {
        // These model texts replace the defaults that initViews set from LocalizedStrings.
        headerTitle.text = viewModel.migrationHeaderTitle2
        headerDescription.text = viewModel.migrationHeaderDescription2

        downloadStepTitle.text = viewModel.migrationDownloadTitlePlayStore2
        // Step one's number and checkmark each take a separate visibility from the model, named
        // for the not-installed and installed states.
        downloadStepNumber.visibility = viewModel.notInstalledVisibility
        downloadCheckmark.visibility = viewModel.installedVisibility
        migrateStepTitle.text = viewModel.migrationMigrateTitle2
        // Only an installed new app enables the migrate button; the download button is left
        // untouched here.
        migrateStepButton.isEnabled = viewModel.newAppInstalled
        loginStepTitle.text = viewModel.migrationLoginTitle2
        loginStepDescription.text = viewModel.migrationLoginDescription2
        deleteStepTitle.text = viewModel.migrationDeleteOldAppTitle2
    }
    // endregion

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        settingsButton = findViewById(R.id.migration_view_settings_button)
        val settingsCogIcon = IconDrawables.getSettingsCogIcon()
        // Each icon is tinted with a theme color before it is set, so it follows the current theme
        // rather than the drawable's own colors.
        val tintedIcon = settingsCogIcon.tintDrawable(ThemeColors.iconColor)
        settingsButton.setImageDrawable(tintedIcon)
        settingsButton.setOnClickListener { onSettingsClick(it) }

        currentAppIcon = findViewById(R.id.migration_view_nudge_icon)
        // Clips the app icon to a rounded outline.
        currentAppIcon.setRoundedOutline(
            8
        )

        forwardArrowIcon = findViewById(R.id.migration_view_forward_arrow_icon)
        val arrowForwardIcon = IconDrawables.getForwardArrowIcon()
        val tintedArrowForwardIcon = arrowForwardIcon.tintDrawable(ThemeColors.arrowColor)
        forwardArrowIcon.setImageDrawable(tintedArrowForwardIcon)

        newAppIcon = findViewById(R.id.migration_view_axonify_icon)
        newAppIcon.setRoundedOutline(
            8
        )

        headerLayout = findViewById(R.id.migration_view_header_layout)
        val bottomRoundedBackground =
            DrawableResources.getDrawable(
                headerLayout.resources, R.drawable.bottom_rounded_bg, null
            )
        // The drawable gives the shape, and the tint list set next recolors it with the theme's
        // header color.
        headerLayout.background = bottomRoundedBackground

        val headerLayoutTintList = ColorStateList.valueOf(ThemeColors.headerColor)
        // ColorStateList.valueOf makes a single-color tint that applies in every state.
        headerLayout.backgroundTintList = headerLayoutTintList

        headerTitle = findViewById(R.id.migration_view_header_title)
        headerTitle.applyFont(FontStyles.boldStyle(TextSize.SP_21))
        headerTitle.setTextColor(ThemeColors.primaryTextColor())
        headerTitle.text = LocalizedStrings.getMigrationHeaderTitle()

        headerDescription = findViewById(R.id.migration_view_header_description)
        headerDescription.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        headerDescription.setTextColor(ThemeColors.primaryTextColor())
        headerDescription.text = LocalizedStrings.getMigrationHeaderDescription()

        downloadStepNumber = findViewById(R.id.migration_download_step_number)
        downloadStepNumber.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        downloadStepNumber.setTextColor(ThemeColors.primaryTextColor())
        // The step numbers are fixed labels, one to four, in screen order.
        downloadStepNumber.text = "1"

        downloadCheckmark = findViewById(R.id.migration_download_step_checkmark)
        // Hidden by default; accept decides whether the number or this checkmark is shown.
        downloadCheckmark.visibility = View.GONE

        downloadStepTitle = findViewById(R.id.migration_download_step_title)
        downloadStepTitle.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        downloadStepTitle.setTextColor(ThemeColors.primaryTextColor())
        downloadStepTitle.text = LocalizedStrings.getMigrationDownloadTitlePlayStore()

        downloadStepButton = findViewById(R.id.migration_download_step_button)
        downloadStepButton.applyButtonStyle(ThemeColors.buttonColor)
        downloadStepButton.setPadding(16.px, 4.px, 16.px, 4.px)
        downloadStepButton.text = LocalizedStrings.getMigrationDownloadButton()
        // No line limit, so a long localized label wraps instead of being cut off.
        downloadStepButton.maxLines = Int.MAX_VALUE
        // Tinted with the background color so it stands out on the button fill from
        // applyButtonStyle.
        val downloadIcon = IconDrawables.getDownloadIcon().tintDrawable(ThemeColors.backgroundColor)
        downloadIcon.setBounds(0, 0, 24.px, 24.px)
        downloadStepButton.setCompoundDrawablesWithIntrinsicBounds(downloadIcon, null, null, null)
        downloadStepButton.compoundDrawablePadding = 8.px
        downloadStepButton.setOnClickListener { onDownloadClick(it) }

        migrateStepNumber = findViewById(R.id.migration_migrate_step_number)
        migrateStepNumber.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        migrateStepNumber.setTextColor(ThemeColors.primaryTextColor())
        migrateStepNumber.text = "2"

        migrateStepTitle = findViewById(R.id.migration_migrate_step_title)
        migrateStepTitle.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        migrateStepTitle.setTextColor(ThemeColors.primaryTextColor())
        migrateStepTitle.text = LocalizedStrings.getMigrationMigrateTitle()

        migrateStepButton = findViewById(R.id.migration_migrate_step_button)
        migrateStepButton.applyButtonStyle(ThemeColors.buttonColor)
        migrateStepButton.setPadding(16.px, 4.px, 16.px, 4.px)
        migrateStepButton.text = LocalizedStrings.getMigrationMigrateAccountButton()
        migrateStepButton.maxLines = Int.MAX_VALUE
        // Same styling as the download button, but with a person icon.
        val personIcon = IconDrawables.getPersonIcon().tintDrawable(ThemeColors.backgroundColor)
        personIcon.setBounds(0, 0, 24.px, 24.px)
        migrateStepButton.setCompoundDrawablesWithIntrinsicBounds(personIcon, null, null, null)
        migrateStepButton.compoundDrawablePadding = 8.px
        // Disabled until accept reports the new app as installed, so openNewApp cannot be
        // triggered from a fresh view.
        migrateStepButton.isEnabled = false
        migrateStepButton.setOnClickListener { onMigrateClick(it) }

        loginStepNumber = findViewById(R.id.migration_login_step_number)
        loginStepNumber.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        loginStepNumber.setTextColor(ThemeColors.primaryTextColor())
        loginStepNumber.text = "3"

        loginStepTitle = findViewById(R.id.migration_login_step_title)
        loginStepTitle.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        loginStepTitle.setTextColor(ThemeColors.primaryTextColor())
        loginStepTitle.text = LocalizedStrings.getMigrationLoginTitle()

        loginStepDescription = findViewById(R.id.migration_login_step_description)
        loginStepDescription.applyFont(FontStyles.regularStyle(TextSize.SP_15))
        loginStepDescription.setTextColor(ThemeColors.primaryTextColor())
        loginStepDescription.text = LocalizedStrings.getMigrationLoginDescription()

        deleteStepNumber = findViewById(R.id.migration_delete_step_number)
        deleteStepNumber.applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
        deleteStepNumber.setTextColor(ThemeColors.primaryTextColor())
        deleteStepNumber.text = "4"

        deleteStepTitle = findViewById(R.id.migration_delete_step_title)
        deleteStepTitle.applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
        deleteStepTitle.setTextColor(ThemeColors.primaryTextColor())
        deleteStepTitle.text = LocalizedStrings.getMigrationDeleteOldAppTitle()
    }

    // region Button Listeners
    @Suppress("UNUSED_PARAMETER")
    private fun onSettingsClick(view: View) {
        // Each handler forwards to observer if one is set; with no observer, the click does
        // nothing.
        observer?.openSettings()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDownloadClick(view: View) {
        observer?.openAppStore()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMigrateClick(view: View) {
        observer?.openNewApp()
    }
    // endregion
}
