package app.dalnonor.android.services

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Worker that starts the payment countdown timer
 */
class PaymentService(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    val countdownTimer = PaymentCountdownTimer()

    /**
     * Start the timer
     */
    override fun doWork(): Result {
        countdownTimer.start()
        return Result.success()
    }

}
