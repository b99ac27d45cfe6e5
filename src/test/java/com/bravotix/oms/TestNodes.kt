/*
 * Counts text matches in the unmerged tree, so text inside merged parents still counts.
 */
package com.bravotix.oms

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule

fun ComposeTestRule.onAllNodesWithTextCount(text: String, substring: Boolean = false): Int =
    onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().size
