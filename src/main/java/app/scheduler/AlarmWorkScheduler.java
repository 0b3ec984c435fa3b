/*
 * Plugs an alarm-based scheduler into WorkManager. Each schedule or cancel request becomes an
 * Intent built by AlarmIntents and sent with startService.
 */
package app.scheduler;

import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;

import androidx.work.impl.Scheduler;

import androidx.work.impl.model.WorkSpec;

public class AlarmWorkScheduler implements Scheduler {
    private static final String TAG = Logger.tagWithPrefix("SystemAlarmScheduler");
    private final Context context;

    public AlarmWorkScheduler(Context context) {
        // Keeps the application context, so the scheduler does not hold on to the component that
        // created it.
        this.context = context.getApplicationContext();
    }

    private void scheduleWork(WorkSpec workSpec) {
        Logger.get().debug(TAG, String.format("Scheduling work with workSpecId %s", workSpec.id));
        Intent intent = AlarmIntents.createScheduleIntent(this.context, workSpec.id);
        this.context.startService(intent);
    }

    @Override
    public void cancel(String workSpecId) {
        Intent intent = AlarmIntents.createCancelIntent(this.context, workSpecId);
        this.context.startService(intent);
    }

    @Override
    public void schedule(WorkSpec... workSpecs) {
        // Each work spec is sent as its own schedule intent.
        for (WorkSpec workSpec : workSpecs) {
            this.scheduleWork(workSpec);
        }

    }

    @Override
    public boolean hasLimitedSchedulingSlots() {
        // Tells WorkManager that this scheduler has a limited number of scheduling slots.
        return true;
    }
}
