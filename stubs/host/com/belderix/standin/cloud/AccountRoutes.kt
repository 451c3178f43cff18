/*
 * Stand-in for the app's cloud (test side): the account endpoints of AccountApiService
 * (register, login, verification codes, password reset, one-tap password) and the accounts the
 * other route files share. Codes "sent" by SMS or mail are kept for the test to read
 * (CloudStandIn.verificationCode).
 */
package com.belderix.standin.cloud

import java.util.UUID

internal fun findUser(store: CloudStore, account: String): Row? =
    store.users.first { it["phone"] == account || it["email"] == account }

internal fun createUser(store: CloudStore, account: String, password: String?, area: String?, countryCode: String? = null): Row {
    if (findUser(store, account) != null) throw CloudError(CloudCode.EXISTS, "account already registered")
    val email = '@' in account
    return store.users.add(
        "account" to account, "phone" to if (email) "" else account, "email" to if (email) account else "",
        "password" to password, "area" to (area ?: ""), "country" to (countryCode ?: ""),
        "nickname" to if (email) account.substringBefore('@') else "user" + account.takeLast(4), "avatar" to "", "theme_mode" to 0,
        "whole_home_switch" to 0, "current_home_id" to 0, "ctime" to store.now(),
        "device_message_switch" to 1, "share_message_switch" to 1, "notify_message_switch" to 1,
        "privacy_read" to (store.helpDocs[1]?.get("version") ?: 0)
    )
}

internal fun newToken(store: CloudStore, userId: Int): String =
    UUID.randomUUID().toString().replace("-", "").also { store.tokens[it] = userId }

/** The UserInfoBean view of a user. */
internal fun userJson(user: Row): Map<String, Any?> = linkedMapOf(
    "user_id" to user["user_id"], "username" to user["account"], "nickname" to user["nickname"],
    "avatar" to user["avatar"], "head_url" to user["avatar"], "phone" to user["phone"], "email" to user["email"],
    "area" to user["area"], "country" to user["country"], "theme_mode" to user["theme_mode"],
    "whole_home_switch" to user["whole_home_switch"], "ctime" to user["ctime"]
)

/** Reads the account a verification request names (phone / email / account). */
private fun CloudRequest.accountOf(): String =
    str("account") ?: str("phone") ?: str("email") ?: throw CloudError(CloudCode.BAD_PARAM, "account is required")

private fun CloudRequest.checkCode(account: String, consume: Boolean) {
    val code = needStr("code")
    if (store.codes[account] != code) throw CloudError(CloudCode.WRONG, "verification code is wrong")
    if (consume) store.codes.remove(account)
}

private fun CloudRequest.tokenAnswer(user: Row): Map<String, Any?> {
    val token = newToken(store, user["user_id"] as Int)
    return linkedMapOf("token" to token, "user_id" to user["user_id"], "account" to user["account"])
}

internal fun Routes.accountRoutes() {
    post("/app/v1/auth/sendVerifyCode", open = true) {
        val account = accountOf()
        val exists = findUser(store, account) != null
        // scene 1: sign-up (the account must be new); scene 0: an existing account (login, reset)
        when (int("scene")) {
            1 -> if (exists) throw CloudError(CloudCode.EXISTS, "account already registered")
            0 -> if (!exists) throw CloudError(CloudCode.NOT_FOUND, "account not registered")
        }
        store.codes[account] = store.digits(6)
        null
    }
    post("/app/v1/auth/checkVerifyCode", open = true) {
        val account = accountOf()
        checkCode(account, consume = false)
        account
    }
    post("/app/v3/auth/account/check", open = true) {
        mapOf("exist" to (findUser(store, needStr("account")) != null))
    }
    post("/app/v1/auth/register", open = true) {
        val account = needStr("account")
        val password = needStr("password")
        checkCode(account, consume = true)
        tokenAnswer(createUser(store, account, password, str("area"), str("country_code")))
    }
    post("/app/v1/auth/login", open = true) {
        val user = findUser(store, needStr("account")) ?: throw CloudError(CloudCode.NOT_FOUND, "account not registered")
        if (user["password"] == null || user["password"] != needStr("password")) throw CloudError(CloudCode.WRONG, "wrong password")
        tokenAnswer(user)
    }
    post("/app/v3/auth/code/login", open = true) {
        val account = needStr("account")
        checkCode(account, consume = true)
        tokenAnswer(findUser(store, account) ?: createUser(store, account, null, str("area"), str("country_code")))
    }
    post("/app/v1/auth/resetPwdLogin", open = true) {
        val account = needStr("account")
        val user = findUser(store, account) ?: throw CloudError(CloudCode.NOT_FOUND, "account not registered")
        checkCode(account, consume = true)
        user["password"] = needStr("password")
        // a new password ends the sessions signed in with the old one
        store.tokens.values.removeAll { it == user["user_id"] }
        tokenAnswer(user)
    }
    post("/app/v3/auth/reset/pwd", open = true) {
        // after a first one-tap sign-in: the session token it gave names the user
        val userId = store.tokens[needStr("token")] ?: throw CloudError(CloudCode.TOKEN, "token invalid")
        val user = store.users[userId]!!
        if (str("account") != null && str("account") != user["account"]) throw CloudError(CloudCode.WRONG, "account does not match")
        user["password"] = needStr("password")
        tokenAnswer(user)
    }
    get("/app/v1/help/docInfo", open = true) { helpDoc(this, needInt("doc_type")) }
}

/** Help documents (1 privacy policy, 2 user agreement), served as pages of the stand-in. */
internal fun helpDoc(req: CloudRequest, type: Int): Map<String, Any?> {
    val doc = req.store.helpDocs[type] ?: throw CloudError(CloudCode.NOT_FOUND, "no document $type")
    return linkedMapOf("title" to doc["title"], "url" to req.cloud.url(doc["path"] as String), "doc_id" to type)
}
