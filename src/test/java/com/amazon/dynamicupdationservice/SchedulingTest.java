/*
 * Robolectric tests of the boot-to-update chain. A boot broadcast starts UpdateSchedulerService,
 * and each scheduler pass starts DynamicUpdationService and arms exactly one ELAPSED_REALTIME
 * alarm whose PendingIntent starts the scheduler again. runScheduler drives one pass, checks the
 * started service and the alarm, and then returns the alarm. The caller then checks its trigger
 * time: now plus the refresh-interval service value, or four hours when there is none.
 */
package com.amazon.dynamicupdationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearServiceValues() {
        System.clearProperty(ServiceValues.FILE_PROPERTY);
    }

    @Test
    public void bootCompletedStartsTheScheduler() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast goes out through the main looper, and onReceive runs only once the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertStarted(UpdateSchedulerService.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void schedulerStartsTheUpdateAndRearmsAfterTheServiceInterval() throws Exception {
        ServiceValues.set("dynamicupdationservice_refresh_interval=60000");

        // Robolectric's clock does not move unless the test moves it, so the expected trigger is
        // exactly now plus 60000.
        assertEquals(SystemClock.elapsedRealtime() + 60000, runScheduler().getTriggerAtMs());
    }

    @Test
    public void withoutAServiceValueTheSchedulerRearmsAfterFourHours() throws Exception {
        // With no lines the file is empty, so there is no refresh interval value.
        ServiceValues.set();

        // 4 * 60 * 60 * 1000 = 14,400,000 ms, which still fits in an int.
        assertEquals(SystemClock.elapsedRealtime() + 4 * 60 * 60 * 1000,
                runScheduler().getTriggerAtMs());
    }

    private ScheduledAlarm runScheduler() {
        Robolectric.buildIntentService(UpdateSchedulerService.class).create().handleIntent();

        assertStarted(DynamicUpdationService.class, shadowOf(app).getNextStartedService());
        List<ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Exactly one alarm, so a pass that arms twice fails here.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // The shadow exposes whether the PendingIntent was made for a service and which intent it
        // will send.
        ShadowPendingIntent pendingIntent = shadowOf(alarm.operation);
        assertTrue(pendingIntent.isServiceIntent());
        assertStarted(UpdateSchedulerService.class, pendingIntent.getSavedIntent());
        return alarm;
    }

    private static void assertStarted(Class<?> service, Intent intent) {
        // Only explicit intents pass: a null component throws here and fails the test.
        assertEquals(service.getName(), intent.getComponent().getClassName());
    }
}
