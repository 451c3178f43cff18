/*
 * Collects the scene module's shared constants: key strings, scene-list tags, device-type codes,
 * device-list dialog modes, comparison operators and the URIs that name condition, action,
 * attachment and logic kinds. The integer dialog codes of the KEY_DEVICE_LIST_DIALOG_TYPE_* and
 * KEY_DIALOG_TYPE_AUTO_* groups together cover 0 to 10 with no repeats, so a value alone
 * identifies its mode.
 */
package com.belderix.mxapp.page.scene.consts

object SceneConstants {

    // ***************************************** 场景相关 ********************************************
    // 手动场景
    const val SCENE_LIST_ONE_CLICK = "one_click"

    // 本地自动化
    const val SCENE_LIST_LOCAL_AUTO = "local_auto"

    // 云端自动化
    const val SCENE_LIST_CLOUD_AUTO = "cloud_auto"

    /**
     * Dotted key strings, each unique within this object, so values stored under different keys
     * cannot collide.
     */
    const val KEY_SCENE_BEAN = "scene.bean"
    const val KEY_SCENE_BEAN_LIST = "scene.bean.list"
    const val KEY_DEVICE_TYPE = "device.type"
    const val KEY_SCENE_DEVICE_BEAN = "scene.device.bean"
    const val KEY_DEVICE_PROPERTY_BEAN = "device.property.bean"
    const val KEY_CHOSEN_ACTIONS_LIST = "chosen.actions"

    const val KEY_SCENE_TYPE = "scene.type"
    const val KEY_SCENE_ID = "scene.id"

    /// 灯光场景模板
    const val KEY_LIGHT_SCENE_TEMPLATE = "ligntsene.template"



    // ***************************手动场景使用key************************
    // -1: 全部设备, 1: 灯，2：开关
    const val SCENE_DEVICE_TYPE_ALL = -1
    /**
     * The positive codes each pick one device kind, while -1 in SCENE_DEVICE_TYPE_ALL lies outside
     * them to mean all devices.
     */
    const val SCENE_DEVICE_TYPE_LIGHT = 1
    const val SCENE_DEVICE_TYPE_SWITCH = 2

    // 创建手动场景状态--是否是编辑状态
    const val KEY_CREATE_MANUAL_SCENE_STATE_EDIT = "create.manual.scene.edit.state"

    // 0: 全部设备-->具体设备
    const val KEY_DEVICE_LIST_DIALOG_TYPE_MANUAL = 0
    // 1: 具体设备-> 具体设备的结果
    const val KEY_DEVICE_LIST_DIALOG_TYPE_MANUAL_RESULT = 1
    // 2. 添加/编辑自动化-> 条件选择设备
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO = 2
    // 3. 添加/编辑自动化-> 条件选择设备-> (具体属性)返回结果
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO_CONDITION_RESULT = 3
    // 4. 添加/编辑自动化-> 执行动作选择设备
    const val KEY_DEVICE_LIST_DIALOG_TYPE_AUTO_ACTION_RESULT = 4
    // 5. 添加/编辑自动化-> 本地化自动化选择设备
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE = 5
    // 6. 添加/编辑自动化-> 本地化自动化-> 本地的具体设备
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE_RESULT = 6
    // 添加/编辑自动化-> 本地化自动化-> 选择具体的属性
    const val KEY_DEVICE_LIST_DIALOG_TYPE_LOCAL_RULE_CONDITION_RESULT = 9


    // 手动添加-->条件选择跳转结果的Key
    const val KEY_PARAMS_BEAN = "scene.params.bean"


    // 自定义条件跳转到设备选择页面的类型
    const val KEY_TYPE = "type"

    // 条件
    const val CONDITION = "condition"
    /**
     * Condition keys: the plain and automation variants are separate strings.
     */
    const val KEY_CONDITION_BEAN = "condition.bean"
    const val KEY_AUTO_CONDITION_BEAN = "auto.condition.bean"
    const val KEY_PIR_IMAGE_URI = "pir.image.url"

    // 动作
    const val ACTION = "action"
    // 任务
    const val TASK = "task"


    // 属性比较的方式，例如：灯光的亮度值等于50，大于50，小于50
    const val COMPARE_TYPE_LESS_THAN = "<"
    /**
     * Equality is the two-character "==" while the other two operators are single characters, so
     * matching must use the exact string.
     */
    const val COMPARE_TYPE_EQUAL = "=="
    const val COMPARE_TYPE_GREATER_THAN = ">"



    // 自动化场景中，条件，动作，任务的类型
    // 条件
    const val URI_CONDITION_TIMER = "mx/condition/timer"  // 定时器
    /**
     * Each URI is mx/, then its category (condition, action, attachment or logic), then a path, so
     * the category can be read from the second segment.
     */
    const val URI_CONDITION_DEVICE = "mx/condition/device/property" // 设备条件

    // 动作
    const val URI_ACTION_NOTIFICATION = "mx/action/message/push" // 消息通知
    const val URI_ACTION_DEVICE = "mx/action/device/property/set" // 设备执行
    const val URI_ACTION_GROUP = "mx/action/group/property/set" // 分组执行
    const val URI_ACTION_SWITCH_AUTO_SCENE = "mx/action/scene/switch"   // 切换自动化场景(开/关)
    const val URI_ACTION_ONE_KEY = "mx/action/oneclick/do"  //执行一键场景

    // 任务
    const val URI_ATTACHMENT_TIMER_RANGE = "mx/attachment/time/range" // 时间段
    const val URI_ATTACHMENT_DELAY_EXEC = "mx/attachment/sequence/delay/exec" // 延时执行

    // 逻辑
    const val URI_LOGIC_OR = "mx/logic/or"
    const val URI_LOGIC_AND = "mx/logic/and"

    const val KEY_DELAY_EXECUTE_TIME = "delay.execute.time"

    // 开始/结束时间选择结果
    const val KEY_DIALOG_TYPE_AUTO_START_TIME_RESULT = 7
    /**
     * Codes 7 and 8 fill the gap between device-list codes 6 and 9, which keeps the shared
     * numbering free of duplicates.
     */
    const val KEY_DIALOG_TYPE_AUTO_END_TIME_RESULT = 8

    /**
     * 10 comes after the local-rule code 9, the highest device-list code.
     */
    const val KEY_DIALOG_TYPE_AUTO_EDIT_RESULT  = 10

    // ***************************** 刷新相关 **********************************
    // 刷新设备属性页面
    const val MULTI_CONTROL_DEVICE_PROPERTY_REFRESH = "property.refresh"
    /**
     * Paired refresh tags, one for device properties and one for devices.
     */
    const val MULTI_CONTROL_DEVICE_DEVICE_REFRESH = "device.refresh"
}
