/*
 * Covers the Firebase message service, the payment countdown worker, OsData equality and
 * ItemListAdapter binding under Robolectric. The push test reads posted notifications from the
 * shadow NotificationManager. The worker test installs a WorkManager that runs synchronously,
 * waits for the work to finish, then advances the main looper's clock and reads
 * SessionRepository's timer text.
 */
package app.dalnonor.android.services

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

import app.dalnonor.android.R
import app.system.DeviceData
import app.system.OsData

import com.google.firebase.messaging.RemoteMessage

import common.ItemListAdapter

import m6.SessionRepository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a RemoteMessage straight from a Bundle of string keys and values.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    @Test
    fun pushMessageIsShownOnlyWithANotificationPart() {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).get()
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A message with only data keys posts no notification.
        service.onMessageReceived(message("from" to "x", "k" to "v"))
        assertEquals(0, manager.size())
        // The gcm.n.* keys are the ones RemoteMessage reads for its notification part. With them,
        // exactly one notification is posted on my_channel_01, carrying the message's title, its
        // body and the bell icon.
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "Sale", "gcm.n.body" to "20% off"))
        val n = manager.allNotifications.single()
        assertEquals(listOf("my_channel_01", "Sale", "20% off", R.drawable.ic_bell), listOf(n.channelId,
            n.extras.getCharSequence("android.title").toString(), n.extras.getCharSequence("android.text").toString(), n.smallIcon.resId))
    }

    @Test
    fun paymentWorkerPublishesTheCountdownEachSecond() {
        // The executor runs each task on the calling thread. setDelegate makes
        // WorkManager.getInstance return this instance until the finally block clears it.
        val config = Configuration.Builder().setExecutor { it.run() }.setDefaultProcessName(ctx.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, config))
        try {
            val request = OneTimeWorkRequest.from(PaymentService::class.java)
            WorkManager.getInstance(ctx).enqueue(request)
            val state = { WorkManager.getInstance(ctx).getWorkInfoById(request.id).get()?.state }
            // Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, and idles the main
            // looper each round so that work posted there can run.
            for (i in 0 until 250) {
                shadowOf(Looper.getMainLooper()).idle()
                if (state()?.isFinished == true) break
                Thread.sleep(20)
            }
            assertEquals(WorkInfo.State.SUCCEEDED, state())
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("5 min:0 sec", SessionRepository.timerText.value)
            // The countdown shows 300 seconds at first. Advancing the main looper's clock by 63
            // seconds leaves 237, shown as 3 min:57 sec.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63))
            assertEquals("3 min:57 sec", SessionRepository.timerText.value)
        } finally {
            WorkManagerImpl.setDelegate(null)
        }
    }

    @Test
    fun osDataEqualsAnyOsInfoWithTheSameValues() {
        val other = object : DeviceData.OsInfo() {
            override fun getOsRelease() = "15"
            override fun getOsCodeName() = "V"
            override fun isRooted() = false
        }
        // assertEquals calls OsData's equals with the anonymous OsInfo. The same release, code
        // name and root flag make them equal, and a different root flag does not.
        assertEquals(OsData("15", "V", false), other)
        assertNotEquals(OsData("15", "V", true), other)
        assertEquals(OsData("15", "V", false).hashCode(), OsData("15", "V", false).hashCode())
    }

    @Test
    fun itemListAdapterBindsEachRowFromItsLayout() {
        // The true argument makes rows non-recyclable, as the last assertion checks. The binder
        // receives the position, the item, the whole list and the row view.
        val adapter = ItemListAdapter(android.R.layout.simple_list_item_1, listOf("a"), true) { i, item, all, view ->
            (view as TextView).text = "$item ${i + 1}/${all.size}"
        }
        val list = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx); this.adapter = adapter }
        adapter.setDataSet(listOf("x", "y"))
        // RecyclerView creates rows only during layout, so the list is measured and laid out at
        // 300 by 900 before its children are read. By then setDataSet has replaced a with x and y.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 900)
        assertEquals(listOf("x 1/2", "y 2/2"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        assertFalse(list.getChildViewHolder(list.getChildAt(0)).isRecyclable)
    }
}
