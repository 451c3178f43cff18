/*
 * Stand-in for com.mob.pushsdk.MobPushCustomMessage (MobPush, not served): a pass-through (custom)
 * push message; the app only logs it.
 */
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private final String messageId;
    private final String content;

    public MobPushCustomMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MobPushCustomMessage{messageId='" + messageId + "', content='" + content + "'}";
    }
}
