package com.bravotix.oms.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.bravotix.oms.composeIn

/** Button content AppUpdateCardRowItem([classId]) for the singletons that Java code builds. */
class `ComposableSingletons$AppUpdateCardKt$$ExternalSyntheticLambda0`(
    private val classId: Int,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        composer.composeIn { scope.AppUpdateCardRowItem(classId) }
}
