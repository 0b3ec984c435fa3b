/*
 * Tests ForegroundUpdater against an in-memory WorkDatabase, a ForegroundProcessor stub that
 * records each startForeground call in told, and a task executor that only queues tasks in a list.
 * setForeground checks that nothing happens at call time, then drains the queue so the update runs
 * on the test thread. Results are read from the future, from told and from Robolectric's queue of
 * started services.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundUpdaterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An in-memory database with a direct executor, so work specs written by work() are readable
     * at once.
     */
    private final WorkDatabase db = WorkDatabase.create(app, Runnable::run, true);
    /**
     * Background tasks wait here until a case runs them, which fixes exactly when the update takes
     * effect.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Keyed by work spec id string, holding the last ForegroundInfo passed to startForeground.
     */
    private final Map<String, ForegroundInfo> told = new HashMap<>();
    private final ForegroundProcessor notifier = new ForegroundProcessor() {
        @Override
        public void startForeground(String workSpecId, ForegroundInfo info) {
            told.put(workSpecId, info);
        }

        @Override
        public void stopForeground(String workSpecId) {
        }
    };
    private final ForegroundUpdater updater = new ForegroundUpdater(db, notifier, new WorkManagerTaskExecutor(tasks::add));
    private final ForegroundInfo info = new ForegroundInfo(7, new Notification());

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Stores a work spec in the given state under a fresh random id and returns that id for
     * setForegroundAsync.
     */
    private UUID work(WorkInfo.State state) {
        UUID id = UUID.randomUUID();
        WorkSpec spec = new WorkSpec(id.toString(), "Worker");
        spec.state = state;
        db.workSpecDao().insertWorkSpec(spec);
        return id;
    }

    private ListenableFuture<Void> setForeground(UUID id) {
        ListenableFuture<Void> future = updater.setForegroundAsync(app, id, info);
        // Before any task runs, the notifier has seen nothing and the future is still pending,
        // which shows the work is deferred to the executor.
        assertTrue("runs on the task executor", told.isEmpty() && !future.isDone());
        // Runs the queued tasks, then clears the list so they cannot run a second time in a later
        // call within the same case.
        tasks.forEach(Runnable::run);
        tasks.clear();
        return future;
    }

    @Test
    public void runningWorkTellsTheNotifierStartsTheServiceAndCompletes() throws Exception {
        UUID id = work(WorkInfo.State.RUNNING);
        ListenableFuture<Void> future = setForeground(id);
        // A successful Void future completes with null.
        assertNull(future.get());
        assertSame(info, told.get(id.toString()));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SystemForegroundService.class.getName(), intent.getComponent().getClassName());
        assertEquals("ACTION_START_FOREGROUND", intent.getAction());
        assertEquals(id.toString(), intent.getStringExtra("KEY_WORKSPEC_ID"));
    }

    @Test
    public void finishedOrUnknownWorkFailsTheFuture() throws Exception {
        // A work spec already SUCCEEDED and an id never stored both fail. get() wraps the
        // IllegalStateException in an ExecutionException, and neither case reaches the notifier or
        // starts a service.
        for (UUID id : new UUID[] {work(WorkInfo.State.SUCCEEDED), UUID.randomUUID()}) {
            try {
                setForeground(id).get();
                fail();
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof IllegalStateException);
            }
        }
        assertTrue(told.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aCancelledUpdateStartsNothing() {
        UUID id = work(WorkInfo.State.RUNNING);
        // Cancelling before the queued task runs means that running it afterwards leaves both the
        // notifier and the service queue untouched.
        updater.setForegroundAsync(app, id, info).cancel(false);
        tasks.forEach(Runnable::run);
        assertTrue(told.isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
