/*
 * Chat message record with id, text, sender name and email, time and image, all strings. Only
 * getters are declared, so values must come from outside these methods, and an unset field reads
 * as null.
 */
package zalvozo.apps.universitystudent.Models;

public class ChatModel {
    private String id;
    private String message;
    private String sender;
    private String sender_email;
    private String time;
    private String chat_image;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getSender_email() {
        return sender_email;
    }

    public String getTime() {
        return time;
    }

    public String getChat_image() {
        return chat_image;
    }
}
