/*
 * Shared string keys naming account values such as area, country code and names, account,
 * password, token, scene and code, plus integer mode codes that tell account screens which flow to
 * run.
 */
package com.belderix.page_account.consts

const val KEY_AREA = "area"
const val KEY_COUNTRY_CODE = "country.code"
const val KEY_COUNTRY_IOS3 = "country_ios3"
const val KEY_COUNTRY_NAME = "country.name"
const val KEY_COUNTRY_NAME_EN = "country.name.en"
const val KEY_ACCOUNT = "account"
const val KEY_ACCOUNT_EXIST = "account.exist"
const val KEY_PWD = "pwd"
const val KEY_MODE = "mode"
const val KEY_TOKEN = "token"
const val KEY_SCENE = "scene"
const val KEY_CODE = "code"

// 密码登录
const val MODE_PWD_LOGIN = 0
// 注册
const val MODE_REGISTER = 1
// 修改密码
const val MODE_MODIFY_PWD = 2
// 快速登录设置密码
const val MODE_FAST_LOGIN_SET_PWD = 3
