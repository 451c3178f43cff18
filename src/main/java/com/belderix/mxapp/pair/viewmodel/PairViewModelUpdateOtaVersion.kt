package com.belderix.mxapp.pair.viewmodel

/**
 * 更新设备的OTA版本号
 * @param iotId 设备iotId
 * @param version 版本号
 */
suspend fun PairViewModel.updateOtaVersion(
    iotId: String, version: String
) {
    // The repository result is ignored, and the pair state is never changed here.
    this.deviceRepository.updateOTAVersion(
        mapOf(
            "iotid" to iotId,
            "version" to version
        )
    )
}
