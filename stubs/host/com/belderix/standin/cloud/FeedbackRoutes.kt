/*
 * Stand-in for the app's cloud (test side): the endpoints of FeedbackApiService (feedback threads,
 * their messages, sending, unread count). Customer service answers with
 * CloudStandIn.replyFeedback; reading a thread's messages marks the answers read.
 */
package com.belderix.standin.cloud

private fun CloudRequest.thread(id: Int?): Row =
    store.feedbacks[id ?: throw CloudError(CloudCode.BAD_PARAM, "feedback_id is required")]?.takeIf { it["user_id"] == uid }
        ?: throw CloudError(CloudCode.NOT_FOUND, "no feedback $id")

private fun unread(store: CloudStore, feedbackId: Any?): Int =
    store.feedbackMsgs.where { it["feedback_id"] == feedbackId && it["user_type"] == 2 && it["app_is_read"] == 0 }.size

internal fun Routes.feedbackRoutes() {
    post("/app/v1/feedback/submit") {
        val content = needStr("content")
        val time = store.now()
        val f = store.feedbacks.add(
            "user_id" to uid, "content" to content, "type" to (int("type") ?: 0), "status" to 0, "platform" to 1,
            "version" to (raw.getHeader("version") ?: ""), "product_name" to (str("product_name") ?: ""),
            "product_key" to str("product_key"), "images" to strs("images"), "feedback_time" to time
        )
        store.feedbackMsgs.add(
            "feedback_id" to f["feedback_id"], "user_type" to 1, "content" to content,
            "app_is_read" to 1, "web_is_read" to 0, "msg_time" to time
        )
        null
    }
    get("/app/v1/feedback/list") {
        page(store.feedbacks.where { it["user_id"] == uid }.sortedByDescending { it["feedback_time"] as Long }.map {
            linkedMapOf(
                "feedback_id" to it["feedback_id"], "content" to it["content"], "type" to it["type"], "status" to it["status"],
                "platform" to it["platform"], "version" to it["version"], "product_name" to it["product_name"],
                "unread_count" to unread(store, it["feedback_id"]), "feedback_time" to (it["feedback_time"] as Long) / 1000, "images" to it["images"]
            )
        })
    }
    get("/app/v1/feedback/msgList") {
        val f = thread(int("feedback_id"))
        val msgs = store.feedbackMsgs.where { it["feedback_id"] == f["feedback_id"] }
        val answer = page(msgs.map {
            linkedMapOf(
                "feedback_msg_id" to it["feedback_msg_id"], "user_type" to it["user_type"], "content" to it["content"],
                "app_is_read" to it["app_is_read"], "web_is_read" to it["web_is_read"], "msg_time" to (it["msg_time"] as Long) / 1000
            )
        })
        msgs.forEach { it["app_is_read"] = 1 }
        answer
    }
    post("/app/v1/feedback/sendMsg") {
        val f = thread(int("feedback_id"))
        store.feedbackMsgs.add(
            "feedback_id" to f["feedback_id"], "user_type" to 1, "content" to needStr("content"),
            "app_is_read" to 1, "web_is_read" to 0, "msg_time" to store.now()
        )
        null
    }
    get("/app/v1/feedback/unread") {
        mapOf("count" to store.feedbacks.where { it["user_id"] == uid }.sumOf { unread(store, it["feedback_id"]) })
    }
}
