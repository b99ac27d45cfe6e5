package com.bravotix.oms

import android.content.Context
import androidx.compose.animation.ChangeSize
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.Fade
import androidx.compose.animation.TransitionData
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import com.bravotix.oms.data.DeliveryChannel
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.data.repository.OmsRepository
import com.bravotix.oms.license.LicenseState
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.components.DeliveryChannelBadgeKt
import com.bravotix.oms.ui.components.OrderCardKt
import com.bravotix.oms.ui.screens.LaunchScreenKt
import com.bravotix.oms.ui.settings.`ComposableSingletons$SettingsScreenKt`
import com.bravotix.oms.ui.settings.SettingsScreenKt
import com.bravotix.oms.ui.theme.Appearance
import com.bravotix.oms.update.AppUpdateCardKt
import com.bravotix.oms.update.AppUpdateCardKtLambda7
import kotlin.text.CharsKt

/** Shared two-argument lambda; [classId] selects which body runs. */
class MainActivityLambda2 : Function2<Any?, Any?, Any?> {
  @JvmField val classId: Int
  @JvmField val first: Any?
  @JvmField val second: Any?

  constructor(ignored: Int, classId: Int, first: Any?, second: Any?) {
    this.classId = classId
    this.first = first
    this.second = second
  }

  constructor(first: Any?, classId: Int, second: Any?) {
    this.classId = classId
    this.first = first
    this.second = second
  }

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    val empty = Composer.Empty
    val unit = Unit
    when (classId) {
      0 -> {
        val neverEqual = NeverEqualPolicy.`INSTANCE$3`
        // Main app root; first is the repository and second the activity, and the body draws the
        // launch screen, the license gate or the main surface, with the sync banner overlaid.
        val repository = first as OmsRepository
        val activity = second as MainActivity
        val composer = p1 as Composer
        val changedFlags = p2 as Int
        // When the low two bits of the changed flags equal 2, no argument changed, so a skipping
        // composer can reuse the previous output.
        if ((changedFlags and 3) == 2) {
          val impl = composer as ComposerImpl
          if (impl.skipping) {
            impl.skipToGroupEnd()
            return unit
          }
        }
        val impl = composer as ComposerImpl
        var launchState = impl.rememberedValue()
        // Remembered slots are read in a fixed order; Composer.Empty marks a first composition, so
        // each slot's state is created once and survives recomposition.
        if (launchState === empty) {
          // The launch screen shows first; the remembered effect below is handed this state and is
          // the only code here that can clear it.
          launchState = AnchoredGroupPath.mutableStateOf(true, neverEqual)
          impl.updateRememberedValue(launchState)
        }
        val showLaunch = launchState as MutableState<Boolean>
        var launchEffect = impl.rememberedValue()
        if (launchEffect === empty) {
          launchEffect = `MainActivity$onCreate$4$1$1$1`(showLaunch, null, 0)
          impl.updateRememberedValue(launchEffect)
        }
        // Keyed on Unit, so this effect starts once per composition lifetime and is not restarted
        // on recomposition.
        AnchoredGroupPath.LaunchedEffect(impl, unit, launchEffect as Function2<Any?, Any?, Any?>)
        val licenseState = AnchoredGroupPath.collectAsState(repository.licenseState, impl)
        val repositoryChanged = impl.changedInstance(repository)
        var licenseEffect = impl.rememberedValue()
        // A new repository instance rebuilds the license effect, while the Unit key leaves the
        // running effect untouched.
        if (repositoryChanged || licenseEffect === empty) {
          licenseEffect = `MainActivity$onCreate$3$1`(repository, null, 1)
          impl.updateRememberedValue(licenseEffect)
        }
        AnchoredGroupPath.LaunchedEffect(impl, unit, licenseEffect as Function2<Any?, Any?, Any?>)
        val license = licenseState.value as LicenseState?
        // A license check still running only blocks the app when nothing was saved before
        val showLicenseGate = license is LicenseState.NotActivated || license is LicenseState.Locked ||
            (license is LicenseState.Checking && repository.license.savedLicense == null)
        val fillMaxSize = SizeKt.FillWholeMaxSize
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
        val compoundKeyHash = impl.compoundKeyHash
        val localMap = impl.currentCompositionLocalScope()
        val modifier = Modifier_jvmKt.materializeModifier(impl, fillMaxSize)
        val constructor = ComposeUiNode.Companion.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
          impl.createNode(constructor)
        } else {
          impl.useNode()
        }
        AnchoredGroupPath.set_impl(impl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The composite key hash is written only to a newly inserted node or when it differs from
        // the remembered one, which avoids a redundant apply on each recomposition.
        if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
          impl.updateRememberedValue(compoundKeyHash)
          impl.apply(compoundKeyHash, setCompositeKeyHash)
        }
        AnchoredGroupPath.set_impl(impl, modifier, ComposeUiNode.Companion.SetModifier)
        // Each branch has its own replace-group key, so switching screens replaces the subtree
        // instead of reusing slots across different content.
        if (showLaunch.value) {
          impl.startReplaceGroup(-201385861)
          LaunchScreenKt.LaunchScreen(0, impl)
          impl.end(false)
        } else if (showLicenseGate) {
          impl.startReplaceGroup(-201384203)
          CharsKt.LicenseGateScreen(activity.viewModel, impl, 8)
          impl.end(false)
        } else {
          impl.startReplaceGroup(-201381775)
          SurfaceKt.Surface_T9BRK9s(fillMaxSize, null, 0L, 0L, 0.0f, null,
              ThreadMap_jvmKt.rememberComposableLambda(1398212009, MainActivityLambda3(0, activity), impl),
              impl, 12582918, 126)
          impl.end(false)
        }
        val isConnected = AnchoredGroupPath.collectAsState(activity.viewModel.isConnected, impl)
        val connectionStatus = AnchoredGroupPath.collectAsState(activity.viewModel.connectionStatus, impl)
        val storeId = AnchoredGroupPath.collectAsState(activity.viewModel.storeId, impl)
        var connectedState = impl.rememberedValue()
        if (connectedState === empty) {
          connectedState = AnchoredGroupPath.mutableStateOf(false, neverEqual)
          impl.updateRememberedValue(connectedState)
        }
        // Starts false; the effect keyed on the connection flag below is handed this state, and
        // the banner only shows while it stays false.
        val hasConnected = connectedState as MutableState<Boolean>
        val connected = isConnected.value as Boolean
        val connectedChanged = impl.changed(isConnected)
        var connectedEffect = impl.rememberedValue()
        if (connectedChanged || connectedEffect === empty) {
          connectedEffect = `MainActivity$onCreate$4$1$3$2$1`(isConnected, hasConnected, null, 0)
          impl.updateRememberedValue(connectedEffect)
        }
        // Keyed on the current connection value, so the effect restarts each time that value
        // flips.
        AnchoredGroupPath.LaunchedEffect(impl, connected, connectedEffect as Function2<Any?, Any?, Any?>)
        // These literal strings must match the status text exactly, including the single ellipsis
        // character; any other status hides the banner.
        val connecting = connectionStatus.value as String == "Idle" ||
            connectionStatus.value as String == "Connecting\u2026"
        // The banner needs a non-empty store id and must not sit over the launch screen or the
        // license gate.
        val showSyncBanner = !showLaunch.value && !showLicenseGate && (storeId.value as String).length > 0 &&
            !hasConnected.value && connecting
        val bannerText = if (connectionStatus.value as String == "Connecting\u2026")
          "Connecting in real time\u2026" else "Syncing orders\u2026"
        var bannerState = impl.rememberedValue()
        if (bannerState === empty) {
          bannerState = AnchoredGroupPath.mutableStateOf("", neverEqual)
          impl.updateRememberedValue(bannerState)
        }
        // Keeps the last text so the banner does not go blank while fading out
        val lastBannerText = bannerState as MutableState<String>
        if (showSyncBanner) {
          lastBannerText.value = bannerText
        }
        val enter = EnterExitTransitionKt.`fadeIn$default`(AnimatableKt.`tween$default`(250, 6, null), 2)
        val fadeSpec = AnimatableKt.`tween$default`(250, 6, null)
        // With the constant mask 2, bit 1 is clear, so the exit transition always uses the 250 ms
        // tween rather than the spring.
        val exitSpec = if ((2 and 1) != 0) AnimatableKt.`spring$default`(5, null) else fadeSpec
        ChangeSize.AnimatedVisibility(showSyncBanner, null, enter,
            ExitTransitionImpl(TransitionData(Fade(exitSpec), null, null, 62)), null,
            ThreadMap_jvmKt.rememberComposableLambda(1094901797, MainActivityLambda4(lastBannerText, 0), impl),
            impl, 200064)
        // Closes the Box node group opened by startReusableNode above; it must pair with that
        // call.
        impl.end(true)
        return unit
      }
      1 -> {
        DeliveryChannelBadgeKt.DeliveryChannelBadge(first as DeliveryChannel, second as Modifier,
            p1 as Composer, AnchoredGroupPath.updateChangedFlags(1))
        return unit
      }
      2 -> {
        OrderCardKt.LabeledIcon(first as ImageVector, second as String, p1 as Composer,
            AnchoredGroupPath.updateChangedFlags(1))
        return unit
      }
      3 -> {
        OrderCardKt.OrderItemsPane(first as BravotixOrder, second as Modifier, p1 as Composer,
            AnchoredGroupPath.updateChangedFlags(1))
        return unit
      }
      4 -> {
        SettingsScreenKt.GeneralPreferencesPane(first as Appearance, second as Function1<Appearance, Unit>,
            p1 as Composer, AnchoredGroupPath.updateChangedFlags(1))
        return unit
      }
      5 -> {
        // Here first is the click action and second the state handed to the button's remembered
        // click lambda.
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
        // The click lambda is rebuilt only when the action changes; a change to the state alone
        // keeps the old lambda.
        val changed = impl.changed(function)
        var onClick = impl.rememberedValue()
        if (changed || onClick === empty) {
          onClick = AppUpdateCardKtLambda7(function, 5, state)
          impl.updateRememberedValue(onClick)
        }
        CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null,
            `ComposableSingletons$SettingsScreenKt`.`_lambda$_1922793901`, impl, 805306368)
        return unit
      }
      6 -> {
        SettingsScreenKt.SettingsScreen(first as MainViewModel, second as Function0<Unit>, p1 as Composer,
            AnchoredGroupPath.updateChangedFlags(49))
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
        // The click lambda is rebuilt only when the Context instance changes.
        val changedInstance = impl.changedInstance(context)
        var onClick = impl.rememberedValue()
        if (changedInstance || onClick === empty) {
          onClick = AppUpdateCardKtLambda7(context, 0, state)
          impl.updateRememberedValue(onClick)
        }
        CardKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null,
            AppUpdateCardKt.`_lambda$_798580516`, impl, 805306368)
        return unit
      }
    }
  }
}
