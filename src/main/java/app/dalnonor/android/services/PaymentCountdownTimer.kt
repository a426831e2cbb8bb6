/*
 * Counts down five minutes (300000 ms), ticking once per second, and each tick writes the
 * remaining time as text into SessionRepository.timerText.
 */
package app.dalnonor.android.services

import android.os.CountDownTimer

import cj.AppLogger

import m6.SessionRepository

import java.util.concurrent.TimeUnit

/**
 * Five minute countdown timer that publishes the remaining time as text
 */
class PaymentCountdownTimer : CountDownTimer(300000, 1000) {
    /**
     * On finish call
     *
     * Log that the timer has finished
     */
    override fun onFinish() {
        // timerText keeps the text of the last tick, because nothing resets it here.
        AppLogger.log("jobStatus", "finished")
    }

    /**
     * On tick call
     *
     * Publish the remaining time every second
     *
     * @param millisUntilFinished       Time left until the timer finishes
     */
    override fun onTick(millisUntilFinished: Long) {
        // Minutes are rounded down, the seconds are the remainder and there is no zero padding, so
        // 185000 ms gives 3 min:5 sec and 299400 ms gives 4 min:59 sec.
        val s = String.format(
            "%d min:%d sec",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            millisUntilFinished
                        )
                    )
        )

        SessionRepository.timerText.value = s
    }
}
