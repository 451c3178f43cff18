/*
 * Sets RoleManager.CURRENT_HOME_ROLE directly and checks the role questions for each role. COMMON
 * counts as a user and as not the owner, MANAGE is not a user but still not the owner, and OWNER
 * is the owner. The dialog test shows RoleManager's dialog for code 2 and expects the owner-only
 * text in its content view.
 */
package com.belderix.module_base.utils

import android.app.Activity
import android.widget.TextView
import com.belderix.module_base.R
import com.belderix.module_base.consts.RoleConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoleManagerTest {

    @After
    fun reset() {
        // The role is shared by all tests, so each test ends by putting back OWNER for those that
        // follow.
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
    }

    @Test
    fun rolesGateMembersAndNonOwners() {
        RoleManager.CURRENT_HOME_ROLE = RoleConstants.COMMON
        assertTrue(RoleManager.isUser())
        // Both the function and the property form of isUser are checked.
        assertTrue(RoleManager.isUser)
        assertTrue(RoleManager.isNotOwner())

        RoleManager.CURRENT_HOME_ROLE = RoleConstants.MANAGE
        assertFalse(RoleManager.isUser())
        assertTrue(RoleManager.isNotOwner())

        RoleManager.CURRENT_HOME_ROLE = RoleConstants.OWNER
        assertFalse(RoleManager.isNotOwner())
    }

    @Test
    fun ownerOnlyDialogSaysSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The plain Activity gets an AppCompat theme before the dialog is shown on it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)

        RoleManager.showDialog(activity, 2)

        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_content)!!
        assertEquals(activity.getString(R.string.role_only_owner), content.text.toString())
    }
}
