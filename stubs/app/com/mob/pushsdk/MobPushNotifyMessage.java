/*
 * Stand-in for com.mob.pushsdk.MobPushNotifyMessage (MobPush, not served): a notification push
 * message; the app only logs it.
 */
package com.mob.pushsdk;

public class MobPushNotifyMessage {
    private final String messageId;
    private final String title;
    private final String content;

    /**
     * MobPush's message also carries extras and a timestamp, which this stub lacks.
     */
    public MobPushNotifyMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MobPushNotifyMessage{messageId='" + messageId + "', title='" + title + "', content='" + content + "'}";
    }
}
