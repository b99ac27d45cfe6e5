package com.bravotix.oms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs composable [block] in a composer held by compiled-form code (a `(Composer, Int) -> Unit`
 * body) and returns its result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.composeIn(block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(this, 1)

/**
 * Views a ComposableLambda as the composable function type that a parameter needs. A plain `as`
 * cast to a type with receiver fails at run time: Kotlin's arity check takes a ComposableLambda,
 * which implements every arity, for a two-argument function.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableOf(lambda: Any): T = lambda as T
