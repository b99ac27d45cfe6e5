/*
 * Launches the app under Robolectric with the compose rule, lets it settle, and then walks the
 * semantics tree from every root node to print what a user would see. Walking is recursive and
 * depth-first, so the output follows tree order. A screenshot is attempted afterwards, and any
 * failure to capture only prints a note, so the text dump is kept either way.
 */
package com.bravotix.oms

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import com.bravotix.oms.stub.CloudStandIn
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): Robolectric starts the app through its manifest against the
 * stand-in, the clock passes the launch screen, and every text and button on screen is printed in
 * order. Not a test; run with -Dtest=AppStart. A PNG goes to target/ where native graphics load.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val standIn = CloudStandIn(File("stubs/orders.json"))
        TestApp.launch(rule) { TestApp.pointAt(standIn) }
        // Real time passes before anything is read, and waitForIdle then lets any recomposition
        // finish.
        Thread.sleep(2_000)
        rule.waitForIdle()
        println("== screen ==")
        // Each window has its own root, so a dialog that is open is printed after the main
        // content. The unmerged tree keeps child texts as separate nodes.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it) }
        val png = File("target/screen.png")
        runCatching {
            val bitmap = rule.onRoot().captureToImage().asAndroidBitmap()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
        }.onFailure { println("no screenshot: native graphics are not loaded (${it.javaClass.simpleName})") }
        standIn.close()
    }

    /**
     * Takes a node's Text, with its parts joined by spaces, or its EditableText when it has no
     * Text, drops blanks, and then appends the texts of its children in order. A button whose
     * children read "Accept" and "20 min" gives ["Accept", "20 min"].
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
                ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        ).filter { it.isNotBlank() } + node.children.flatMap { texts(it) }

    private fun print(node: SemanticsNode) {
        // A button prints as one line built from its whole subtree and returns early, so its label
        // is never printed a second time as plain text.
        if (node.config.getOrNull(SemanticsProperties.Role) == Role.Button) {
            println("[button] " + texts(node).joinToString(" "))
            return
        }
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.let(::println)
        node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { println("[field] $it") }
        node.children.forEach { print(it) }
    }
}
