/*
 * Runs one of eight bodies picked by classId over a single captured value; what p1 and p2 mean
 * depends on the body. Bodies 0–4 take a Composer and changed flags and emit one composable, and
 * bodies 0 and 3 skip when nothing changed. Body 5 turns downloaded and total byte counts into
 * progress stored in AppUpdater.state. Body 6 finds the next delimiter character in text. The
 * fallback folds over coroutine context elements to check that a flow emission comes from the
 * collecting coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION", "DEPRECATION_ERROR")
@file:OptIn(InternalCoroutinesApi::class)

package com.bravotix.oms

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.BravotixOrderItem
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.ui.components.OrderLineItem
import com.bravotix.oms.ui.components.StatusPill
import com.bravotix.oms.ui.screens.MainScreen
import com.bravotix.oms.update.AppUpdateCard
import com.bravotix.oms.update.AppUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/** Shared two-argument lambda; [classId] selects which body runs. */
class MainActivityLambda3 : Function2<Any?, Any?, Any?> {
  /**
   * Values 0 to 6 pick a numbered body; any other value runs the context-check fold.
   */
  @JvmField val classId: Int
  @JvmField val first: Any?

  constructor(ignored: Int, classId: Int, first: Any?) {
    this.classId = classId
    this.first = first
  }

  /**
   * Same fields as the three-argument constructor, without its unused leading Int.
   */
  constructor(classId: Int, first: Any?) {
    this.classId = classId
    this.first = first
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    val unit = Unit
    when (classId) {
      0 -> {
        val activity = first as MainActivity
        val composer = p1 as Composer
        if (((p2 as Int) and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        composer.composeIn { MainScreen(activity.viewModel) }
        return unit
      }
      1 -> {
        (p1 as Composer).composeIn { OrderLineItem(first as BravotixOrderItem) }
        return unit
      }
      2 -> {
        (p1 as Composer).composeIn { StatusPill(first as BravotixOrderStatus) }
        return unit
      }
      3 -> {
        val order = first as BravotixOrder
        val composer = p1 as Composer
        if (((p2 as Int) and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        // With no delivery channel, the warning names "the delivery app" instead.
        val displayName = order.deliveryChannel?.displayName ?: "the delivery app"
        composer.composeIn {
          Text("This order will be cancelled on $displayName and the customer will be notified. This cannot be undone.")
        }
        return unit
      }
      4 -> {
        (p1 as Composer).composeIn { AppUpdateCard(first as Modifier) }
        return unit
      }
      5 -> {
        val manifest = first as AppUpdater.Manifest
        val downloaded = p1 as Long
        var total = p2 as Long
        // Fall back to the manifest size when the server sends no content length
        if (total <= 0L) {
          total = manifest.sizeBytes
        }
        // Example: downloaded 50 with total -1 falls back to a sizeBytes of 200, giving 0.25; if
        // sizeBytes is also 0 or less the fraction is 0; 300 of 200 is capped at 1.0.
        val fraction = if (total <= 0L) 0.0f else downloaded.toFloat() / total
        AppUpdater.state = AppUpdater.State.Downloading(manifest, fraction.coerceIn(0.0f, 1.0f))
        return unit
      }
      6 -> {
        val chars = first as CharArray
        val text = p1 as CharSequence
        val start = p2 as Int
        // Searches case-sensitively from start for the first character in the set, returning its
        // index with length 1, or null when none is found.
        val index = text.indexOfAny(chars, start, false)
        return if (index >= 0) Pair(index, 1) else null
      }
      else -> {
        // Counts matching context elements and checks the emission comes from the collecting job
        val collector = first as SafeCollector<*>
        // p1 is the running fold value and p2 is the next element of the emitting context.
        var count = p1 as Int
        val element = p2 as CoroutineContext.Element
        val key = element.key
        val collectElement = collector.collectContext.get(key)
        // For the Job element, the loop climbs from the emitting job through ScopeCoroutine layers
        // and stops at the collecting job or at the first job that is not a scope.
        if (key === Job.Key) {
          val collectJob = collectElement as Job?
          var emissionParent: Job? = element as Job?
          var found: Job? = null
          while (emissionParent != null) {
            if (emissionParent === collectJob || emissionParent !is ScopeCoroutine<*>) {
              found = emissionParent
              break
            }
            // A job with no parent handle ends the loop, leaving found null.
            val parentHandle = (emissionParent as JobSupport).parentHandle
            emissionParent = parentHandle?.parent
          }
          // Example: emitting from a coroutine launched inside the collector stops the climb at
          // that launched job, which differs from collectJob, so this throws.
          if (found !== collectJob) {
            throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                + found + ", expected child of " + collectJob
                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                .toString())
          }
          // When both contexts lack a Job, found and collectJob are both null, so there is no
          // error and the count stays unchanged.
          if (collectJob != null) {
            count++
          }
        } else if (element !== collectElement) {
          // Any element that differs from the collector's own element drops the count to
          // Int.MIN_VALUE, far below any value that later increments could reach.
          count = Int.MIN_VALUE
        } else {
          count++
        }
        return count
      }
    }
  }
}
