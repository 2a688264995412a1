/*
 * Robolectric tests of the relay that forwards activity lifecycle events through an
 * EventDispatcher to a service. One test drives a real activity from create to destroy and checks
 * the ordered event codes the service recorded and those written into the saved state. The other
 * shows that saving state waits at least 50 ms for an answer and then goes on without changing the
 * bundle.
 */
package com.evnovia.resizer

import android.app.Activity
import android.os.Binder
import android.os.Bundle
import app.activity.lifecycle.ActivityInterfaceProxy
import app.activity.lifecycle.ActivityLifecycleRelay
import app.activity.lifecycle.EventDispatcher
import com.google.android.gms.internal.measurement.MeasurementService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import y1.j2_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LifecycleRelayTest {
    /**
     * Waits up to five seconds for a marker task, enqueued after the earlier events, to run, and
     * fails otherwise.
     */
    private fun drain(dispatcher: EventDispatcher) {
        val done = CountDownLatch(1)
        dispatcher.enqueue { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun eachActivityEventReachesTheMeasurementServiceInOrder() {
        val ads = j2_2.c()
        synchronized(ads.a) {
            ads.c = false
            ads.d = false
        }
        Device.start()
        val dispatcher = ads.measurement
        val service = (dispatcher.service as ActivityInterfaceProxy).remote as MeasurementService

        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().resume()
        drain(dispatcher)
        val saved = Bundle()
        controller.saveInstanceState(saved)
        controller.pause().stop().destroy()
        drain(dispatcher)
        // Seven codes for seven lifecycle calls; the saved bundle holds the first four, those
        // recorded up to and including the save.
        assertEquals(listOf(27, 25, 30, 31, 29, 26, 28), service.events[controller.get()])
        assertEquals(listOf(27, 25, 30, 31), saved.getIntegerArrayList("measurement.events"))
    }

    @Test
    fun saveStateGoesOnWithoutAnAnswerAfterFiftyMilliseconds() {
        // Built over a bare Binder so no answer comes and the relay has to time out.
        val silent = EventDispatcher(Device.app, ActivityInterfaceProxy(Binder()))
        val relay = ActivityLifecycleRelay(silent)
        val saved = Bundle().apply { putString("kept", "yes") }
        val started = System.nanoTime()
        relay.onActivitySaveInstanceState(Activity(), saved)
        assertTrue(System.nanoTime() - started >= TimeUnit.MILLISECONDS.toNanos(50))
        assertEquals(setOf("kept"), saved.keySet())
    }
}
