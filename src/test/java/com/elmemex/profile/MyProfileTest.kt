package com.elmemex.profile

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.elmemex.R
import com.elmemex.registration.signIn
import com.elmemex.ServerStandInTest
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.profile.editprofile.EditProfileActivity
import com.elmemex.profile.myprofile.MyProfileActivity
import com.elmemex.registration.idle
import com.elmemex.registration.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyProfileTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * My profile shows the stored user (photo, name, e-mail, bio, groups by kind, start date) with
     * the pin summary the server counted for them; the summary opens lifetime points, Edit opens
     * edit profile.
     */
    @Test
    fun showsTheStoredUserAndTheirPinSummary() {
        signIn()
        val screen = Robolectric.buildActivity(MyProfileActivity::class.java, MyProfileActivity.createIntent(app)).setup().get()
        val list = screen.profileListShowing("1 new")
        assertEquals(
            listOf("Ana Lopez", "ana.lopez@demo-stores.example", "Store lead, downtown.", "1 new",
                "Store", "Downtown", "Department (Pending approval)", "Checkout", "Start date", "March 4, 2019"),
            shownTexts(list)
        )
        // Five kinds of pin received (one a private cheer, which she sees herself): four places.
        val summaryItems = listOf(R.id.my_pin_summary_item_1, R.id.my_pin_summary_item_2, R.id.my_pin_summary_item_3, R.id.my_pin_summary_item_4)
        assertTrue(summaryItems.all { list.findViewById<View>(it).isShown })

        list.findViewById<View>(R.id.my_pin_summary_clickable_container).performClick()
        assertEquals(LifetimePointsActivity::class.java.name, screen.nextScreen().component?.className)
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        idle()
        assertEquals(EditProfileActivity::class.java.name, screen.nextScreen().component?.className)
    }
}
