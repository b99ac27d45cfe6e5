/*
 * Runs one of eight bodies picked by classId, using two captured values plus the call's two
 * arguments. Body 0 builds the app's root screen. It keeps a launch flag and a connected flag
 * across recompositions and starts three effects. It collects license and connection state from
 * the repository and the view model. It then emits one full-size layout node holding the launch
 * screen, the license gate or the main surface, with a fading sync banner added after it. Bodies
 * 1–4 and 6 pass the captured values straight into one composable, and bodies 5 and the fallback
 * build a TextButton whose click handler is remembered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package com.bravotix.oms

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.oms.data.DeliveryChannel
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.repository.OmsRepository
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.components.DeliveryChannelBadge
import com.bravotix.oms.ui.components.LabeledIcon
import com.bravotix.oms.ui.components.OrderItemsPane
import com.bravotix.oms.ui.screens.LaunchScreenKt
import com.bravotix.oms.ui.settings.`ComposableSingletons$SettingsScreenKt`
import com.bravotix.oms.ui.settings.GeneralPreferencesPane
import com.bravotix.oms.ui.settings.LicenseGateScreen
import com.bravotix.oms.ui.settings.SettingsScreen
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCardLambda7
import kotlinx.coroutines.CoroutineScope

/** Shared two-argument lambda; [classId] selects which body runs. */
class MainActivityLambda2 : Function2<Any?, Any?, Any?> {
  /**
   * Values 0 to 6 pick a numbered body; any other value runs the fallback body, which expects a
   * Context and a MutableState.
   */
  @JvmField val classId: Int
  @JvmField val first: Any?
  @JvmField val second: Any?

  constructor(ignored: Int, classId: Int, first: Any?, second: Any?) {
    this.classId = classId
    this.first = first
    this.second = second
  }

  /**
   * Stores the same three fields as the other constructor; only the argument order differs, and
   * the other one's first Int is dropped.
   */
  constructor(first: Any?, classId: Int, second: Any?) {
    this.classId = classId
    this.first = first
    this.second = second
  }

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    // rememberedValue returns this sentinel for a slot that was never written, so each identity
    // check against it means the slot is being filled for the first time.
    val empty = Composer.Empty
    val unit = Unit
    when (classId) {
      0 -> {
        val neverEqual = neverEqualPolicy<Any?>()
        val repository = first as OmsRepository
        val activity = second as MainActivity
        val composer = p1 as Composer
        val changedFlags = p2 as Int
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // whole body is skipped and the earlier output is kept.
        if ((changedFlags and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        val impl = composer as ComposerImpl
        // The launch flag starts true and is stored with neverEqualPolicy, so every write triggers
        // recomposition even when the value is the same.
        var launchState = impl.rememberedValue()
        if (launchState === empty) {
          launchState = mutableStateOf<Any?>(true, neverEqual)
          impl.updateRememberedValue(launchState)
        }
        val showLaunch = launchState as MutableState<Boolean>
        var launchEffect = impl.rememberedValue()
        if (launchEffect === empty) {
          // Created once and handed the launch flag; because the LaunchedEffect below is keyed on
          // Unit, it starts once when this body enters composition.
          launchEffect = MainActivityBlockJob(showLaunch, 0)
          impl.updateRememberedValue(launchEffect)
        }
        impl.composeIn { LaunchedEffect(unit, launchEffect as suspend CoroutineScope.() -> Unit) }
        val licenseState = impl.composeIn { repository.licenseState.collectAsState() }
        // A new repository instance rebuilds the remembered block, but LaunchedEffect restarts
        // only when its key changes, and the key is always Unit.
        val repositoryChanged = impl.changedInstance(repository)
        var licenseEffect = impl.rememberedValue()
        if (repositoryChanged || licenseEffect === empty) {
          licenseEffect = MainActivityStartupTask(repository, 1)
          impl.updateRememberedValue(licenseEffect)
        }
        impl.composeIn { LaunchedEffect(unit, licenseEffect as suspend CoroutineScope.() -> Unit) }
        val license = licenseState.value
        // A license check still running only blocks the app when nothing was saved before
        val showLicenseGate = license is LicenseState.NotActivated || license is LicenseState.Locked ||
            (license is LicenseState.Checking && repository.license.savedLicense == null)
        // Builds a Box layout node directly: content aligned TopStart, and the false argument
        // means the parent's minimum constraints are not passed on to children.
        val fillMaxSize = Modifier.fillMaxSize()
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val compoundKeyHash = impl.compoundKeyHash
        val localMap = impl.currentCompositionLocalMap
        val modifier = impl.materialize(fillMaxSize)
        val constructor = ComposeUiNode.Companion.Constructor
        // A new node is created only while inserting; on recomposition the existing node is
        // reused, and its policy, locals and modifier are set again.
        impl.startReusableNode()
        if (impl.inserting) {
          impl.createNode(constructor)
        } else {
          impl.useNode()
        }
        Updater<ComposeUiNode>(impl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(impl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The key hash is written to the node only on insert or when it differs from the
        // remembered one, so an unchanged hash costs no node update.
        if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
          impl.updateRememberedValue(compoundKeyHash)
          impl.apply(compoundKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(impl).set(modifier, ComposeUiNode.SetModifier)
        // The branches are checked in order, so the launch screen wins over the license gate, and
        // the gate wins over the main surface: a NotActivated license while showLaunch is true
        // still shows the launch screen. Each branch has its own replace group, so switching
        // branches drops the old branch's remembered state.
        if (showLaunch.value) {
          impl.startReplaceGroup(-201385861)
          LaunchScreenKt.LaunchScreen(0, impl)
          impl.endReplaceGroup()
        } else if (showLicenseGate) {
          impl.startReplaceGroup(-201384203)
          impl.composeIn { LicenseGateScreen(activity.viewModel) }
          impl.endReplaceGroup()
        } else {
          impl.startReplaceGroup(-201381775)
          val content = impl.composeIn { rememberComposableLambda(1398212009, true, MainActivityLambda3(0, activity)) }
          impl.composeIn { Surface(fillMaxSize, content = content as @Composable () -> Unit) }
          impl.endReplaceGroup()
        }
        // These are collected after the content branch but inside the same node, so the banner
        // below is the node's last child and is drawn over the content.
        val isConnected = impl.composeIn { activity.viewModel.isConnected.collectAsState() }
        val connectionStatus = impl.composeIn { activity.viewModel.connectionStatus.collectAsState() }
        val storeId = impl.composeIn { activity.viewModel.storeId.collectAsState() }
        // Stays false until the effect below sets it; the effect is handed both the connection
        // state and this flag.
        var connectedState = impl.rememberedValue()
        if (connectedState === empty) {
          connectedState = mutableStateOf<Any?>(false, neverEqual)
          impl.updateRememberedValue(connectedState)
        }
        val hasConnected = connectedState as MutableState<Boolean>
        val connected = isConnected.value
        // This compares the State object itself, not its value; the effect's LaunchedEffect is
        // keyed on the current value, so it restarts whenever isConnected flips.
        val connectedChanged = impl.changed(isConnected)
        var connectedEffect = impl.rememberedValue()
        if (connectedChanged || connectedEffect === empty) {
          connectedEffect = MainActivityOnCreateLambda(isConnected, hasConnected, null, 0)
          impl.updateRememberedValue(connectedEffect)
        }
        impl.composeIn { LaunchedEffect(connected, connectedEffect as suspend CoroutineScope.() -> Unit) }
        // Only the exact strings "Idle" and "Connecting…" count as connecting; any other status
        // hides the banner.
        val connecting = connectionStatus.value == "Idle" ||
            connectionStatus.value == "Connecting\u2026"
        // Example: storeId "abc", launch screen done, no gate, never connected, status "Idle"
        // gives a banner reading "Syncing orders…"; status "Connecting…" instead reads "Connecting
        // in real time…"; an empty storeId hides it.
        val showSyncBanner = !showLaunch.value && !showLicenseGate && storeId.value.isNotEmpty() &&
            !hasConnected.value && connecting
        val bannerText = if (connectionStatus.value == "Connecting\u2026")
          "Connecting in real time\u2026" else "Syncing orders\u2026"
        var bannerState = impl.rememberedValue()
        if (bannerState === empty) {
          bannerState = mutableStateOf<Any?>("", neverEqual)
          impl.updateRememberedValue(bannerState)
        }
        // Keeps the last text so the banner does not go blank while fading out
        val lastBannerText = bannerState as MutableState<String>
        if (showSyncBanner) {
          lastBannerText.value = bannerText
        }
        // Both the fade-in and the fade-out take 250 ms.
        val enter = fadeIn(tween(250))
        val banner = impl.composeIn { rememberComposableLambda(1094901797, true, MainActivityLambda4(lastBannerText, 0)) }
        impl.composeIn {
          AnimatedVisibility(showSyncBanner, enter = enter, exit = fadeOut(tween(250)),
              content = composableOf(banner))
        }
        impl.endNode()
        return unit
      }
      // Bodies 1 to 4 and 6 ignore p2 and do no skip check; they cast the two captured values to
      // the callee's parameter types.
      1 -> {
        (p1 as Composer).composeIn { DeliveryChannelBadge(first as DeliveryChannel, second as Modifier) }
        return unit
      }
      2 -> {
        (p1 as Composer).composeIn { LabeledIcon(first as ImageVector, second as String) }
        return unit
      }
      3 -> {
        (p1 as Composer).composeIn { OrderItemsPane(first as BravotixOrder, second as Modifier) }
        return unit
      }
      4 -> {
        (p1 as Composer).composeIn { GeneralPreferencesPane(first as Appearance, second as Function1<Appearance, Unit>) }
        return unit
      }
      5 -> {
        val function = first as Function0<Unit>
        val state = second as MutableState<*>
        val composer = p1 as Composer
        if (((p2 as Int) and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        val impl = composer as ComposerImpl
        // The click handler is rebuilt only when the captured function changes; the captured state
        // is passed in but is not part of that check.
        val changed = impl.changed(function)
        var onClick = impl.rememberedValue()
        if (changed || onClick === empty) {
          onClick = AppUpdateCardLambda7(function, 5, state)
          impl.updateRememberedValue(onClick)
        }
        impl.composeIn {
          TextButton(onClick as Function0<Unit>,
              content = composableOf(`ComposableSingletons$SettingsScreenKt`.`_lambda$_1922793901`))
        }
        return unit
      }
      6 -> {
        (p1 as Composer).composeIn { SettingsScreen(first as MainViewModel, second as Function0<Unit>) }
        return unit
      }
      else -> {
        val context = first as Context
        val state = second as MutableState<*>
        val composer = p1 as Composer
        if (((p2 as Int) and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        val impl = composer as ComposerImpl
        // changedInstance compares by reference, so only a different Context object rebuilds the
        // handler.
        val changedInstance = impl.changedInstance(context)
        var onClick = impl.rememberedValue()
        if (changedInstance || onClick === empty) {
          onClick = AppUpdateCardLambda7(context, 0, state)
          impl.updateRememberedValue(onClick)
        }
        impl.composeIn { TextButton(onClick as Function0<Unit>) { Text("Open settings") } }
        return unit
      }
    }
  }
}
