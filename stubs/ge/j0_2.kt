// Stands in for firebase-messaging's WakeLockHolder (package-private): a(intent) is completeWakefulIntent,
// which releases the wake lock held for the intent; no wake lock is taken here, so there is none to release.
package ge

import android.content.Intent

object j0_2 {
    fun a(intent: Intent) {}
}
