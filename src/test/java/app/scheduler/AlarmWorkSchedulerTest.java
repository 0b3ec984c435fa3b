/*
 * Checks that AlarmWorkScheduler turns each scheduled work spec, and each cancel, into exactly one
 * started SystemAlarmService intent. The intents are read back in order from Robolectric's queue
 * of started services. assertStarted pops one intent and checks its component, its action and its
 * KEY_WORKSPEC_ID extra.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmWorkSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmWorkScheduler scheduler = new AlarmWorkScheduler(app);

    /**
     * Each call consumes the next started service, so the assertions must follow the order in
     * which the scheduler started them.
     */
    private void assertStarted(String action, String workSpecId) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SystemAlarmService.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        assertEquals(workSpecId, intent.getStringExtra("KEY_WORKSPEC_ID"));
    }

    @Test
    public void scheduleStartsTheAlarmServiceOncePerWorkItem() {
        scheduler.schedule(new WorkSpec("a", "Worker"), new WorkSpec("b", "Worker"));
        assertStarted("ACTION_SCHEDULE_WORK", "a");
        assertStarted("ACTION_SCHEDULE_WORK", "b");
        // An empty queue afterwards shows that two work specs gave exactly two starts.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelStartsTheAlarmServiceWithTheStopAction() {
        scheduler.cancel("a");
        assertStarted("ACTION_STOP_WORK", "a");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anEmptyScheduleStartsNothing() {
        // Calling with no work specs starts no service at all.
        scheduler.schedule();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
