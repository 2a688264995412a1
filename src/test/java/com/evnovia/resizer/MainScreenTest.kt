/*
 * Robolectric tests of main-screen start-up: toolbar visibility depending on the INTERNET
 * permission, the ad view, the InitListener and the restoring of stored preferences. Before each
 * test the object from j2_2.c() has its fields reset under the lock ads.a, and tests change those
 * fields to choose which start-up path runs.
 */
package com.evnovia.resizer

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import edit.InitListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import y1.j2_2

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val ads = j2_2.c()

    @Before
    fun freshAdsSdk() {
        synchronized(ads.a) {
            ads.b.clear()
            ads.c = false
            ads.d = false
        }
    }

    /**
     * The log line under the MainActivity tag is the only sign the tests take that the listener
     * was called.
     */
    private fun toldInitListener() = ShadowLog.getLogsForTag("MainActivity").any { it.msg == "mobile ads initialised" }

    @Test
    fun startsWithInternetOnTheMainScreen() {
        val activity = Device.start()
        assertEquals(View.VISIBLE, activity.binding.toolbar.visibility)
        assertFalse(activity.supportActionBar!!.isShowing)
        assertEquals(1, activity.binding.adView.childCount)
        assertTrue(ads.d)
        assertTrue(toldInitListener())
    }

    @Test
    fun withoutInternetTheToolbarWaitsForTheGrant() {
        val activity = Device.start(internet = false)
        assertEquals(View.INVISIBLE, activity.binding.toolbar.visibility)
        val request = shadowOf(activity).lastRequestedPermission
        // The results below reuse the recorded code 3 and permissions.
        assertEquals(3, request.requestCode)
        assertEquals(listOf(Manifest.permission.INTERNET), request.requestedPermissions.toList())
        assertEquals(0, activity.binding.adView.childCount)

        // A denial keeps the toolbar hidden; only the later grant shows it.
        activity.onRequestPermissionsResult(3, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(View.INVISIBLE, activity.binding.toolbar.visibility)
        activity.onRequestPermissionsResult(3, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(View.VISIBLE, activity.binding.toolbar.visibility)
    }

    @Test
    fun initialisingQueuesTheListenerAndInitialisedAnswersAtOnce() {
        // With c set, start-up must leave one InitListener in b and log nothing; with only d set,
        // b stays empty and the log appears at once.
        ads.c = true
        Device.start()
        assertEquals(1, ads.b.size)
        assertTrue(ads.b[0] is InitListener)
        assertFalse(toldInitListener())

        synchronized(ads.a) {
            ads.b.clear()
            ads.c = false
            ads.d = true
        }
        Device.start()
        assertTrue(ads.b.isEmpty())
        assertTrue(toldInitListener())
    }

    @Test
    fun storedOverlayTypeAndQualityAreRestored() {
        // commit writes synchronously, so the values are stored before the activity starts.
        Device.app.getSharedPreferences("preferences", 0).edit()
            .putString("selectedOverlayType", "text").putInt("imageQuality", 55).commit()
        val activity = Device.start()
        assertEquals(55, activity.imageQuality)
        assertEquals(R.drawable.text, shadowOf(activity.binding.overlayMenuBtn.drawable).createdFromResId)
    }
}
