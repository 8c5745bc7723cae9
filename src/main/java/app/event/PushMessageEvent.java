package app.event;

/** Bus event: a push message arrived; message is its content (JSON of ALiMessageBean). */
public class PushMessageEvent {
    public String title;
    public String message;

    public PushMessageEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
