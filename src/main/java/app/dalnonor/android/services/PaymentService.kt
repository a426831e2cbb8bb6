/*
 * A worker that posts the start of a PaymentCountdownTimer to the main thread and reports success
 * at once, without waiting for the timer. The timer keeps ticking on the main thread after the
 * work has finished.
 */
package app.dalnonor.android.services

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Worker that starts the payment countdown timer
 */
class PaymentService(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    // Made on the main looper's thread, as CountDownTimer needs a Looper (the worker's has none)
    val countdownTimer by lazy { PaymentCountdownTimer() }

    /**
     * Start the timer
     */
    override fun doWork(): Result {
        Handler(Looper.getMainLooper()).post { countdownTimer.start() }
        return Result.success()
    }

}
