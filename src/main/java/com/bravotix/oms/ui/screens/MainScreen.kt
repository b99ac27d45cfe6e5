/*
 * Renders the order management screen from a MainViewModel: it collects the view model's state
 * flows, derives filtered order lists and tab counts, and passes them to a filter bar and a lazy
 * list of order cards. User actions go back through view model callbacks and the repository's
 * decideDelivery. Two LaunchedEffects push state outward: the delivery license flags go to the
 * repository, and the set of orders awaiting a decision goes to notifyAwaiting. Each effect reruns
 * only when its keys change. The filter bar, tabs and badge are stateless and driven only by their
 * parameters, while a local flag opens the settings dialog when the title is tapped.
 */
package com.bravotix.oms.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravotix.oms.MainActivityOnCreateLambda
import com.bravotix.oms.data.BravotixOrderStatus
import com.bravotix.oms.ui.color
import com.bravotix.oms.ui.MainViewModel
import com.bravotix.oms.ui.components.OrderCard
import com.bravotix.oms.ui.settings.SettingsScreen
import com.bravotix.oms.ui.theme.ConnectionDown
import com.bravotix.oms.ui.theme.ConnectionUp

/** Main order screen: top bar with connection indicator, status filter bar and the order list. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(viewModel: MainViewModel) {
    // Captured here so the awaiting-order effect below can pass it to notifyAwaiting.
    val context = LocalContext.current
    // Each collectAsState subscribes to a view model flow and recomposes this screen on every
    // emission. The orders list feeds the tab counts, the awaiting set and the filtered list
    // alike.
    val orders by viewModel.orders.collectAsState()
    val connected by viewModel.isConnected.collectAsState()
    val status by viewModel.selectedStatus.collectAsState()
    val deliveryOnly by viewModel.deliveryOnly.collectAsState()
    val deliveryAllowed by viewModel.deliveryAllowed.collectAsState()
    // Push the delivery tab state whenever it changes.
    LaunchedEffect(deliveryAllowed, deliveryOnly) {
        // Because both flags are keys, a change to either one cancels any run still in progress
        // and sends the repository the current pair.
        viewModel.repo.setLicense(deliveryAllowed = deliveryAllowed, deliveryEnabled = deliveryOnly)
    }
    // Since now is collected as state, every emission of that flow recomposes the screen and gives
    // each card a fresh time in epoch milliseconds.
    val nowMs = viewModel.now.collectAsState().value.toEpochMilli()
    // Plain remember keeps this flag across recompositions but not across activity recreation, so
    // the dialog closes after a configuration change.
    var showSettings by remember { mutableStateOf(false) }

    // The content lambda's padding keeps the list below the top bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.clickable { showSettings = true }.width(IntrinsicSize.Max),
                    ) {
                        Text("BRAVOTIX ORDER MANAGEMENT", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        // Connection indicator bar. IntrinsicSize.Max sizes the column to the
                        // title text, so the bar spans 90% of the title's width.
                        Box(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .fillMaxWidth(0.9f)
                                .height(4.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(if (connected) ConnectionUp else ConnectionDown),
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // IDs of delivery orders still awaiting an accept/decline decision.
            val deliveryAwaitingIds = remember(orders) {
                // This is recomputed only when the orders list changes. As a Set it compares by
                // content, so a new list with the same awaiting ids does not restart the alert
                // effect below.
                orders.filter { it.awaitingDecision }.map { it.orderId }.toSet()
            }
            // This flag picks both the number shown on the Delivery Apps tab and that tab's badge
            // colour.
            val hasDeliveryOrders = deliveryAwaitingIds.isNotEmpty()
            // A changed set cancels the running notifyAwaiting coroutine and starts a new one.
            // This includes the change to an empty set.
            LaunchedEffect(deliveryAwaitingIds) {
                notifyAwaiting(context, deliveryAwaitingIds)
            }
            // While the delivery tab is active, selected is null, so no status tab is highlighted.
            // The delivery count shows awaiting orders first. For example, with 2 of 5 delivery
            // orders awaiting it shows 2, and with none awaiting it shows all 5.
            StatusFilterBar(
                statuses = FILTER_STATUSES,
                selected = if (deliveryOnly) null else status,
                orderCount = { st ->
                    if (st == BravotixOrderStatus.ALL) orders.size else orders.count { it.orderStatus == st }
                },
                onSelect = viewModel::selectStatus,
                deliveryOnly = deliveryOnly,
                deliveryCount = if (hasDeliveryOrders) deliveryAwaitingIds.size
                    else orders.count { it.deliveryChannel != null },
                hasDelivery = hasDeliveryOrders,
                onDelivery = viewModel::selectDeliveryTab,
                showDelivery = deliveryAllowed,
            )

            // The delivery tab overrides the status filter, and the ALL status returns the list
            // unfiltered. For example, with deliveryOnly true and status RECEIVED, only orders
            // with a deliveryChannel are shown, whatever their status.
            val filtered = remember(orders, status, deliveryOnly) {
                when {
                    deliveryOnly -> orders.filter { it.deliveryChannel != null }
                    status != BravotixOrderStatus.ALL -> orders.filter { it.orderStatus == status }
                    else -> orders
                }
            }

            // The list fills the rest of the column below the filter bar and scrolls on its own.
            // Cards are spaced 10 dp apart.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(top = 8.dp),
                contentPadding = PaddingValues(top = 4.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Items are keyed by orderId, which must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(filtered, key = { it.orderId }) { order ->
                    OrderCard(
                        order = order,
                        nowMs = nowMs,
                        onPickup = viewModel::onPickup,
                        onDecide = { o, accepted, minutes -> viewModel.repo.decideDelivery(o.orderId, accepted, minutes) },
                    )
                }
            }
        }

        // Settings panel shown as a dialog over the list.
        if (showSettings) {
            // Turning off usePlatformDefaultWidth lets the Surface set the width. On an 800 dp
            // wide screen the width is 0.85 × 800 = 680 dp. On a 1200 dp screen the cap of 840 /
            // 0.85 ≈ 988 dp comes first, and 0.85 of that gives 840 dp.
            Dialog(
                onDismissRequest = { showSettings = false },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                // Fraction of the screen, capped at 840 x 720 dp. A fill fixes the size, so the caps
                // come first, divided by the fractions.
                Surface(
                    shape = RoundedCornerShape(24.dp),
                    color = MaterialTheme.colorScheme.background,
                    shadowElevation = 8.dp,
                    modifier = Modifier
                        .widthIn(max = 840.dp / 0.85f)
                        .heightIn(max = 720.dp / 0.9f)
                        .fillMaxWidth(0.85f)
                        .fillMaxHeight(0.9f),
                ) {
                    // onClose clears the same flag as dismissing the dialog, so closing from
                    // inside the settings or tapping outside both hide it.
                    SettingsScreen(model = viewModel, onClose = { showSettings = false })
                }
            }
        }
    }
}

/**
 * Bordered bar of status filter tabs, each with its order count, plus an optional
 * "Delivery Apps" tab.
 */
@Composable
fun StatusFilterBar(
    statuses: List<BravotixOrderStatus>,
    selected: BravotixOrderStatus?,
    orderCount: (BravotixOrderStatus) -> Int,
    onSelect: (BravotixOrderStatus) -> Unit,
    deliveryOnly: Boolean,
    deliveryCount: Int,
    hasDelivery: Boolean,
    onDelivery: () -> Unit,
    showDelivery: Boolean,
    modifier: Modifier = Modifier,
) {
    // The border is drawn after the clip and before the padding, so it follows the rounded outline
    // and the tabs sit 6 dp inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(10.dp))
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each segment takes an equal share of the bar (weight 1).
        statuses.forEach { status ->
            FilterTab(
                label = status.displayName,
                count = orderCount(status),
                color = status.color(),
                selected = status == selected,
                onClick = { onSelect(status) },
                modifier = Modifier.weight(1f),
            )
        }
        // When delivery is not allowed the tab is left out and the status tabs split the whole
        // width. With all five statuses plus delivery, each tab gets a sixth of the width left
        // after the 4 dp gaps.
        if (showDelivery) {
            // The tab is selected from deliveryOnly, not from selected, and onDelivery takes no
            // status argument.
            FilterTab(
                label = "Delivery Apps",
                count = deliveryCount,
                color = if (hasDelivery) Color(0xFFFF3B30) else DeliveryTabColor,
                selected = deliveryOnly,
                onClick = onDelivery,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** One filter tab: label and count badge; the selected tab gets a surface-variant background. */
@Composable
fun FilterTab(
    label: String,
    count: Int,
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Selected = light surface-variant tint behind; plain otherwise.
    val labelColor = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
    // The clip comes before the background and clickable, so both the tint and the ripple follow
    // the rounded corners. The padding comes after clickable, so the padded area also responds to
    // taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With fill = false the label may shrink to leave room for the badge but never stretches,
        // so the badge stays right after the text.
        Text(label, modifier = Modifier.weight(1f, fill = false), color = labelColor, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        // The badge shows the count passed in and ignores whether the tab is selected.
        CountBadge(count, color)
    }
}

/** Circular badge showing the count on the tab's color. */
@Composable
fun CountBadge(count: Int, color: Color) {
    // The horizontal padding is wider than the vertical, so the clipped box becomes a pill with
    // round ends for counts with more than one digit.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color)
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        // The text is always white, whatever badge colour the caller passes.
        Text(
            text = count.toString(),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Tabs appear in this list's order. ALL is counted as the full list size rather than by matching
 * orderStatus.
 */
val FILTER_STATUSES = listOf(
    BravotixOrderStatus.ALL,
    BravotixOrderStatus.RECEIVED,
    BravotixOrderStatus.PREPARING,
    BravotixOrderStatus.COMPLETED,
    BravotixOrderStatus.PICKEDUP,
)

// Delivery Apps tab color while no delivery order awaits a decision.
val DeliveryTabColor = Color(0xFF5856D6)

/** Sounds the delivery alert for orders newly awaiting a decision and keeps it repeating while any
 * await; the body is MainActivityOnCreateLambda classId 3. */
@Suppress("UNCHECKED_CAST")
suspend fun notifyAwaiting(context: Context, ids: Set<String>) {
    (MainActivityOnCreateLambda(context, ids, null, 3) as suspend (Any?) -> Any?).invoke(null)
}
