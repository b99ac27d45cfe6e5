/*
 * Wraps one of two composable bodies in a single invokable object, and the constructor used
 * decides which one. The order constructor keeps its arguments in the generic slots, and invoke
 * later forwards them to OrderInfoPane. The card constructor keeps a body lambda, an icon, a
 * colour, a title and a subtitle, which invoke draws as a padded column with a header row above
 * the body. invoke casts each slot back to the type its constructor stored, so what a slot means
 * depends on classId.
 */
package com.bravotix.oms.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bravotix.oms.composableOf
import com.bravotix.oms.data.BravotixOrder
import com.bravotix.oms.ui.settings.SquircleIcon

/**
 * classId is 0 for the order constructor and 1 for the card constructor; first to fourth hold
 * different types in each case, and color is either the order colour or the theme colour.
 */
class OrderCardSyntheticLambda8 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val color: Long,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) {
    // Recomposes OrderInfoPane with the captured arguments.
    constructor(
        order: BravotixOrder,
        color: Long,
        onAction: (BravotixOrder) -> Unit,
        onDecide: suspend (BravotixOrder, Boolean, Int) -> String?,
        modifier: Modifier,
        @Suppress("UNUSED_PARAMETER") changed: Int,
    ) : this(0, order, color, onAction, onDecide, modifier)

    // Card content: icon, title and optional subtitle, followed by the body.
    constructor(
        body: @Composable ColumnScope.() -> Unit,
        icon: ImageVector,
        themeColor: Long,
        title: String,
        subtitle: String?,
    ) : this(1, body, themeColor, icon, title, subtitle)

    /**
     * This can only run inside a composition, because it emits UI directly.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        if (classId == 0) {
            val order = first as BravotixOrder
            val onAction = second as (BravotixOrder) -> Unit
            val onDecide = third as suspend (BravotixOrder, Boolean, Int) -> String?
            val modifier = fourth as Modifier
            OrderInfoPane(order, color, onAction, onDecide, modifier)
        } else {
            // Any classId other than 0 takes this branch, and the !! throws if the body slot is
            // null.
            val body: @Composable ColumnScope.() -> Unit = composableOf(first!!)
            val icon = second as ImageVector
            val title = third as String
            val subtitle = fourth as String?
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The Long is read as the packed 64-bit ULong that Color wraps, so it must
                    // come from a Color value, such as Color.Red.value.toLong(), rather than from
                    // an ARGB integer.
                    SquircleIcon(
                        icon,
                        Color(color.toULong()),
                        0,
                        0,
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = title,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        // A null subtitle emits no second Text, so only the title sits beside the
                        // icon.
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                // The body runs in the outer column's scope, 14dp below the header row.
                body()
            }
        }
    }
}
