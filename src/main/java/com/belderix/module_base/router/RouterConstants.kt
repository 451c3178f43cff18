/*
 * Holds the path strings the app's router uses to open each page. A caller passes one of these
 * constants to MxRouter.build, as MobPushUtil does with LOGIN_GUIDE_ACTIVITY, so each value must
 * stay identical to the path its target page is registered under. The constants sit under feature
 * headings, but path prefixes do not always follow those headings, so find a route by its value
 * rather than by its section. Each entry is a const val, so Kotlin inlines the string into every
 * caller at compile time, and other modules see a changed value only after they are rebuilt.
 */
package com.belderix.module_base.router

/**
 * 路由常量
 */
object RouterConstants {
    /**
     * account模块
     */
    const val MAIN_ACTIVITY = "/page_start/MainActivity"//主页面
    /**
     * The path names StartActivity rather than a splash class, so search for that name when
     * tracing this route; it shares the /page_start/ prefix with MAIN_ACTIVITY and
     * APP_STATE_ACTIVITY at the end of the object.
     */
    const val SPLASH_ACTIVITY = "/page_start/StartActivity"//欢迎页
    const val LOGIN_GUIDE_ACTIVITY = "/page_start/LoginGuideActivity"//登录引导页
    /**
     * No description is attached; the path is the only guide to which page this opens, and it
     * lives under /page_start/ beside the entry pages.
     */
    const val PROTOCOL_ACTIVITY = "/page_start/ProtocolActivity"
    /**
     * The account heading covers two prefixes: the entries above use /page_start/ and these use
     * /page_account/.
     */
    const val PASSWORD_ACTIVITY = "/page_account/PasswordActivity"//密码验证页
    const val LOGIN_ACTIVITY = "/page_account/LoginActivity"//登录页
    const val REGISTER_ACTIVITY = "/page_account/RegisterActivity"//注册页
    const val VERIFICATION_ACTIVITY = "/page_account/VerificationActivity"//验证页
    const val SELECT_REGION_ACTIVITY = "/page_count/SelectRegionCodeActivity"//选择地区代码
    const val MODIFY_PASSWORD_ACTIVITY = "/page_account/ModifyPasswordActivity"//忘记密码

    /**
     * Pair模块
     */
    const val QRCODE_ACTIVITY = "/page/share/QrcodeActivity"//二维码扫描配网
    const val ONE_KEY_REPLACE_ACTIVITY = "/page_pair/ReplacePairingActivity"//一键替换
    /**
     * The Pair heading mixes prefixes: this and the next three entries use /page_device/, while
     * the pairing flow pages use /page_pair/.
     */
    const val DEVICE_EDIT_ACTIVITY = "/page_device/DeviceEditActivity"//设备编辑
    const val DEVICE_RECOVERY_LIST_ACTIVITY = "/page_device/DeviceRecoveryListActivity"//设备恢复列表
    const val DEVICE_SYNC_MATTER_LIST_ACTIVITY = "/page_device/DeviceSyncMatterListActivity"//同步matter列表
    const val PAIR_GUIDE_ACTIVITY = "/page_pair/PairGuideActivity"//配网引导页
    const val PAIR_GUIDE_PIC_ACTIVITY = "/page_pair/PairGuidePicActivity"//配网二维码扫描页
    const val PAIR_SCAN_ACTIVITY = "/page_pair/PairScanActivity"//扫码配网页
    const val PRODUCT_ACTIVITY = "/page_pair/ProductActivity"//选择设备
    const val CATEGORY_SEARCH_ACTIVITY = "/page_pair/CategorySearchActivity"//选择设备-搜索
    const val PAIR_WIFI_ACTIVITY = "/page_pair/PairWIFIActivity"//设置WIFI
    const val PAIRING_ACTIVITY = "/page_pair/PairingActivity"//配网中
    const val PAIR_FAILED_ACTIVITY = "/page_pair/PairFailedActivity"//配网失败
    const val PAIR_SUCCESS_ACTIVITY = "/page_pair/PairSuccessActivity"//配网成功
    /**
     * Device control pages here use /page_device/, while the device section further down uses
     * /page/device/, so the two prefixes must not be interchanged.
     */
    const val DEVICE_PANEL_ACTIVITY = "/page_device/DevicePanelActivity"//设备控制
    const val GROUP_PANEL_ACTIVITY = "/page_device/GroupPanelActivity"//群组设备控制
    const val SYNC_MATTER_HELP_ACTIVITY = "/page_device/SyncMatterHelpActivity"//分享到matter生态帮助页

    /**
     * Mine模块
     */
    const val PERSONAL_SETTING_ACTIVITY = "/page/mine/PersonalSettingActivity"//个人设置页
    const val CLIP_IMAGE_ACTIVITY = "/page/mine/ClipImageActivity"//裁剪
    const val MESSAGE_CENTER_ACTIVITY = "/page/mine/MessageCenterActivity"//消息中心
    const val MESSAGE_SETTING_ACTIVITY = "/page/mine/MessageSettingActivity"//消息设置
    const val ENVIRONMENT_MANAGER_AVTIVITY = "/page/mine/EnvironmentManagerActivity"//环境管理
    const val LANGUAGE_ACTIVITY = "/page/mine/LanguageActivity"//语言
    const val NIGHT_MODE_ACTIVITY = "/page/mine/NightModeActivity"//勿扰模式
    const val SYSTEM_SETTING_ACTIVITY = "/page/mine/SystemSettingActivity"//系统设置
    const val ABOUT_ACTIVITY = "/page/mine/AboutActivity"//关于页面
    const val PRODUCT_EXPERIENCE_ACTIVITY = "/page/mine/ProductExperienceActivity"//产品体验中心
    const val DELETE_ACCOUNT_VERIFICATION_ACTIVITY = "/page/mine/DeleteAccountVerificationActivity"//账号注销验证项
    const val DELETE_ACCOUNT_CONFIRM_ACTIVITY = "/page/mine/DeleteAccountConfirmActivity"//账号注销确认项
    const val SELF_TEST_ACTIVITY = "/page/mine/SelfTestActivity"//系统自检
    const val MINE_ACTIVITY = "/page/mine/MineActivity"//我的页面
    /**
     * This entry and the next carry the same description but point to different paths, so choose
     * between them by path.
     */
    const val USE_HELP_ACTIVITY = "/page/mine/UseHelpActivity"//使用帮助
    const val USE_HELP_ITEMS_ACTIVITY = "/page/mine/UseHelpItemsActivity"//使用帮助
    const val THIRD_VOICE_SERVICE_ACTIVITY = "/page/mine/ThirdVoiceServiceActivity"//第三方语音服务
    /**
     * Separate from PRODUCT_EXPERIENCE_ACTIVITY above; the two paths differ only in the Panel part
     * of the last segment.
     */
    const val PRODUCT_EXPERIENCE_PANEL_ACTIVITY = "/page/mine/ProductExperiencePanelActivity"
    const val MORE_SERVICE_ACTIVITY = "/page/mine/MoreServiceActivity"


    /**
     * room模块
     */
    const val ROOM_CREATE_ACTIVITY = "/page/room/RoomCreateActivity"//房间创建
    const val ROOM_EDIT_ACTIVITY = "/page/room/RoomEditActivity"//房间编辑
    const val ROOM_MANAGE_ACTIVITY = "/page/room/RoomManageActivity"//房间管理
    const val ROOM_PERMISSION_ACTIVITY = "/page/room/RoomPermissionActivity"//房间权限页面
    const val ROOM_WRAPPER_LIST_ACTIVITY = "/page/room/RoomWrapperListActivity"//添加设备到房间
    /**
     * The last segment starts with a lowercase r, unlike its neighbours, so building this path
     * from the neighbouring pattern would give a different string.
     */
    const val ROOM_SELECT_ACTIVITY = "/page/room/roomSelectActivity"//选择房间
    const val ROOM_WRAPPER_CONFIRM_ACTIVITY = "/page/room/RoomWrapperConfirmActivity"//房间整理
    /**
     * This entry is described as whole-house mode but sits under /page/room/, and it is a separate
     * route from WHOLE_HOUSE_MODE_ACTIVITY, which lives under /page/mine/.
     */
    const val ALL_DEVICE_LIST_ACTIVITY = "/page/room/AllDeviceListActivity"//全屋模式

    /**
     * home模块
     */
    const val LOCATION_ACTIVITY = "/page/home/LocationActivity"//地址定位
    /**
     * The FAMILY_ constants point to Home pages, so the constant name and the path name differ.
     */
    const val FAMILY_MANAGE_ACTIVITY = "/page/home/HomeManageActivity"//家庭列表管理
    const val FAMILY_EDIT_ACTIVITY = "/page/home/HomeEditActivity"//家庭编辑
    const val CREATE_HOME_GUIDE_ACTIVITY = "/page/home/CreateHomeGuideActivity"//创建家庭引导页
    const val CREATE_ROOM_GUIDE_ACTIVITY = "/page/home/CreateRoomGuideActivity"//创建房间引导页
    const val HAND_OVER_VERIFICATION_ACTIVITY = "/page/home/HandOverVerificationActivity"//移交验证页面
    const val HOME_MEMBER_DETAIL_ACTIVITY = "/page/home/HomeMemberDetailActivity"//家庭成员

    /**
     * smarthome模块
     */
    const val SMART_HOME_EDIT_ACTIVITY = "/page/smarthome/SmartHomeEditActivity"//编辑智能家居
    const val SMART_HOME_EDIT_FAVORITE_DEVICE_ACTIVITY = "/page/smarthome/SmartHomeEditFavoriteDeviceActivity"//智能家居收藏设备编辑
    const val SMART_HOME_EDIT_FAVORITE_SCENE_ACTIVITY = "/page/smarthome/SmartHomeEditFavoriteSceneActivity"//智能家居收藏场景编辑
    const val SMART_HOME_EDIT_AREA_ACTIVITY = "/page/smarthome/SmartHomeEditAreaActivity"//智能家居编辑

    /**
     * device模块
     */
    const val DEVICE_DETAIL_ACTIVITY = "/page/device/detail"//设备详情
    const val CREATE_GROUP_ACTIVITY = "/page/device/CreateGroupActivity"//创建群组页
    const val CREATE_GROUP_SUCCESS_ACTIVITY = "/page/device/CreateGroupSuccessActivity"//成功创建页
    const val CREATE_GROUP_PRODUCT_ACTIVITY = "/page/device/GroupProductActivity"//创建群组产品
    /**
     * Like DEVICE_DETAIL_ACTIVITY, this path ends in a short segment, group_info, rather than a
     * class name.
     */
    const val GROUP_DETAIL_ACTIVITY = "/page/device/group_info"//群组详情
    const val GROUP_EDIT_ACTIVITY = "/page/device/GroupEditActivity"

    /**
     * switch模块
     */
    const val CENTER_CONTROL_SMART_ACTIVITY = "/page/switch/CenterControlSmartListActivity"

    /**
     * scene模块
     */
    const val SCENE_MANAGER_PROVIDER = "/page/scene/SceneManagerProvider"//提供了创建自动化场景和手动场景的接口
    /**
     * The scene pages below use /page/scene/, with the exceptions noted at CHOOSE_SCENE_ACTIVITY
     * and EVENT_BOUND_SCENE_ACTIVITY.
     */
    const val SCENE_STATUS_ACTIVITY = "/page/scene/SceneStatusActivity"//场景状态
    const val TEMPLATE_MANAGER_ACTIVITY = "/page/scene/TemplateManagerActivity"//场景模板
    const val SCENE_MANAGER_ACTIVITY = "/page/scene/SceneManagerActivity"//场景列表
    const val CREATE_SCENE_ACTIVITY = "/page/scene/CreateSceneActivity"//创建场景引导页
    const val CREATE_AUTO_SCENE_ACTIVITY = "/page/scene/CreateAutoSceneActivity"//自动化场景
    /**
     * The manual-scene constant opens a page whose path names CreateExecutionSceneActivity.
     */
    const val CREATE_MANUAL_SCENE_ACTIVITY = "/page/scene/CreateExecutionSceneActivity"//手动场景
    const val CREATE_LOCAL_RULE_ACTIVITY = "/page/scene/CreateLocalRuleActivity"//自动化场景规则
    const val DEVICE_LIST_ACTIVITY = "/page/scene/DeviceListActivity"//场景选择设备单选列表
    const val DEVICE_LIST_MULTI_ACTIVITY = "/page/scene/DeviceListMultiActivity"//场景选择设备多选列表
    const val GROUP_LIST_ACTIVITY = "/page/scene/GroupListActivity"//场景选择群组列表
    const val MULTI_CONTROL_DEVICE_ACTIVITY = "/page/scene/MultiControlDeviceActivity"//多控设备列表
    /**
     * This path is filed under /page/device/linkage/ even though it sits in the scene section. It
     * and two later entries share the same description but point to three different paths.
     */
    const val CHOOSE_SCENE_ACTIVITY = "/page/device/linkage/selectScene"//选择手动场景
    const val SELECT_ACTION_ACTIVITY = "/page/scene/SelectActionActivity"//场景选择动作页面
    const val LIGHT_SCENE_ACTIVITY = "/page/scene/LightSceneActivity"//灯光类设备控制
    /**
     * The path ends in settingProperty rather than a class name, so it cannot be derived from the
     * constant name.
     */
    const val DEVICE_ACTION_LIST_ACTIVITY = "/page/scene/settingProperty"//部分设备可执行的动作列表
    const val CHOOSE_MANUAL_SCENE_ACTIVITY = "/page/scene/ChooseManualSceneActivity"//选择手动场景
    /**
     * This one sits under /page/event/bind/, outside the scene prefix.
     */
    const val EVENT_BOUND_SCENE_ACTIVITY = "/page/event/bind/selectScene"//选择手动场景

    /**
     * share模块
     */
    const val DEVICE_SHARE_LIST_ACTIVITY = "/page/share/DeviceShareListActivity"//分享列表
    /**
     * The share routes below all use the /page/share/ prefix, as does QRCODE_ACTIVITY in the Pair
     * section.
     */
    const val DEVICE_SHARE_ACCOUNT_ACTIVITY = "/page/share/DeviceShareAccountActivity"//手机号分享设备
    const val MINE_DEVICE_DETAIL_ACTIVITY = "/page/share/MineDeviceDetailActivity"//被分享人的我的设备详情页
    const val INVITEE_MEMBER_ACTIVITY = "/page/share/InviteMemberActivity"//邀请家庭成员
    const val JOIN_HOME_BY_INVITE_CODE_ACTIVITY = "/page/share/JoinHomeByInviteCodeActivity"//加入家庭


    /**
     * ota模块
     */
    const val OTA_LIST_ACTIVITY = "/page/ota/OTAListActivity"
    /**
     * The three OTA routes have no descriptions and differ only in the last segment, so the path
     * alone selects the page.
     */
    const val OTA_MESH_ACTIVITY = "/page/ota/OTAMeshActivity"
    const val OTA_FOG_ACTIVITY = "/page/ota/OTAFogActivity"

    /**
     * feedback
     */
    const val FEEDBACK_ACTIVITY = "/page/feedback/FeedbackActivity"
    /**
     * All four feedback routes share /page/feedback/ and differ only in the class segment.
     */
    const val FEEDBACK_EDIT_ACTIVITY = "/page/feedback/FeedbackEditActivity"
    const val FEEDBACK_HISTORY_ACTIVITY = "/page/feedback/FeedbackHistoryActivity"
    const val FEEDBACK_CHAT_ACTIVITY = "/page/feedback/FeedbackChatActivity"

    /**
     * 全屋模式
     */
    const val WHOLE_HOUSE_MODE_ACTIVITY = "/page/mine/WholeHouseActivity"

    /**
     * 选中替换
     */
    const val SELECT_REPLACE_DEVICE_ACTIVITY = "/page/mine/SelectReplaceDeviceActivity"

    /**
     * 全屋模式元素- 摆放
     */
    const val WHOLE_HOUSE_ROOM_ITEM_ACTIVITY = "/page/whole/house/WholeHouseRoomItemActivity"

    /**
     * 全屋模式元素- 窗帘元素
     */
    const val WHOLE_HOUSE_ELEMENT_CURTAIN_ACTIVITY =
        "/page/whole/house/WholeHouseElementCurtainActivity"

    /**
     * 全屋模式元素- 环境元素
     */
    const val WHOLE_HOUSE_ELEMENT_ENVIRONMENT_ACTIVITY =
        "/page/whole/house/WholeHouseElementEnvironmentActivity"

    /**
     * 全屋模式元素- 灯光元素
     */
    const val WHOLE_HOUSE_ELEMENT_LIGHT_ACTIVITY =
        "/page/whole/house/WholeHouseElementLightActivity"

    /**
     * 全屋模式元素- 传感器元素
     */
    const val WHOLE_HOUSE_ELEMENT_SENSOR_ACTIVITY =
        "/page/whole/house/WholeHouseElementSensorActivity"

    /**
     * app场景刷新分发页面
     */
    const val APP_STATE_ACTIVITY ="/page_start/AppStateActivity"
}
