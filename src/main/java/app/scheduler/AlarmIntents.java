/*
 * Static helpers that build explicit intents for WorkManager's SystemAlarmService, one to schedule
 * a work spec and one to stop it. Both go through createIntent and differ only in the action
 * string. The work spec id travels as an extra under KEY_WORKSPEC_ID.
 */
package app.scheduler;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.SystemAlarmService;

/**
 * Builds the commands for WorkManager's alarm service: the action says what to do, the extra names
 * the work spec.
 */
final class AlarmIntents {
    private static final String ACTION_SCHEDULE_WORK = "ACTION_SCHEDULE_WORK";
    private static final String ACTION_STOP_WORK = "ACTION_STOP_WORK";
    private static final String KEY_WORKSPEC_ID = "KEY_WORKSPEC_ID";

    private AlarmIntents() {
    }

    static Intent createScheduleIntent(Context context, String workSpecId) {
        return createIntent(context, ACTION_SCHEDULE_WORK, workSpecId);
    }

    static Intent createCancelIntent(Context context, String workSpecId) {
        return createIntent(context, ACTION_STOP_WORK, workSpecId);
    }

    private static Intent createIntent(Context context, String action, String workSpecId) {
        // The explicit service class makes the intent target that one component.
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction(action);
        // The id is stored as given; nothing here checks it for null.
        intent.putExtra(KEY_WORKSPEC_ID, workSpecId);
        return intent;
    }
}
