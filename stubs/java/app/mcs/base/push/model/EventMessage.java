/*
 * Stand-in for a type of the OPPO/Heytap MCS push SDK that PushUtils imports (no registry serves it).
 * Only the members PushUtils calls.
 */
package app.mcs.base.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A statistics event sent to the MCS service: package, event id and optional message id. */
public class EventMessage {
    public final String packageName;
    public final String eventId;
    public final String messageId;

    public EventMessage(String packageName, String eventId, String messageId) {
        this.packageName = packageName;
        this.eventId = eventId;
        this.messageId = messageId;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("pkg", packageName);
            json.putOpt("eventID", eventId);
            json.putOpt("messageID", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
