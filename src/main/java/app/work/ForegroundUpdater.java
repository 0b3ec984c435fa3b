/*
 * Moves a running WorkManager job into the foreground. setForegroundAsync does its work on a
 * background thread: it reads the job's stored state and rejects jobs that are unknown or already
 * finished, then tells the foreground processor and starts the system foreground dispatcher
 * service with a start intent. The returned future completes with null on success, or with
 * whatever was thrown. A future cancelled before the task runs skips all of this.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpecDao;

public class ForegroundUpdater implements androidx.work.ForegroundUpdater {

    /**
     * Log tag built through WorkManager's Logger prefix helper.
     */
    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    final WorkSpecDao mWorkSpecDao;
    final ForegroundProcessor mNotifier;
    private final TaskExecutor mTaskExecutor;

    public ForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundProcessor foregroundNotifier,
            TaskExecutor taskExecutor) {

        mNotifier = foregroundNotifier;
        mTaskExecutor = taskExecutor;
        mWorkSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(
            final Context context,
            final UUID id,
            final ForegroundInfo foregroundInfo) {
        // Returned at once; the caller learns the outcome only when the background task sets it.
        final SettableFuture<Void> future =
                SettableFuture.create();
        mTaskExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancelling early skips the state check, the processor call and the service
                    // start.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = mWorkSpecDao.getState(workSpecId);
                        // Work that is unknown or already finished may no longer move to the foreground.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to "
                                    + "setForegroundAsync() must complete before a "
                                    + "ListenableWorker signals completion of work by "
                                    + "returning an instance of Result.");
                        }
                        // The processor is told before the service intent is sent, with the same
                        // work spec id and foreground info.
                        mNotifier.startForeground(workSpecId, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    // Exceptions, including the finished-state error above, reach the caller
                    // through the future instead of crashing the background thread.
                    future.setException(throwable);
                }
            }
        });

        return future;
    }
}
