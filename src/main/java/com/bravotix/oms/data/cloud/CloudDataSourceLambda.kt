package com.bravotix.oms.data.cloud

/** Runs one of three no-argument [CloudDataSource] lambdas, picked by [classId]. */
internal class CloudDataSourceLambda(
    private val source: CloudDataSource,
    private val classId: Int,
) : () -> Any? {
    /**
     * Any classId other than 0 or 1, including negatives, runs baseUrl.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> source.licenseKey()
            1 -> source.deviceId()
            else -> source.baseUrl()
        }
}
