package com.belderix.mxapp.pair.consts

/**
 * Declared in pairing order; the last two entries are the outcomes.
 */
enum class PairState {
    // 开始
    PAIR_STATE_START,
    // 已连接Mesh
    PAIR_STEP_MESH_CONNECTED,
    // 获取四元组
    PAIR_STEP_GET_QUADRUPLES,
    // 配置Wi-Fi
    PAIR_STEP_SET_WIFI,
    // 已完成同步
    SYNCED,
    // 配网成功
    PAIR_STATE_SUCCESS,
    // 配网失败
    PAIR_STATE_FAIL
}
