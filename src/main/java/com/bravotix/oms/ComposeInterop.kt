package com.bravotix.oms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs composable [block] in a composer held by compiled-form code (a `(Composer, Int) -> Unit`
 * body) and returns its result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.composeIn(block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(this, 1)
