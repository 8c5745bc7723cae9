package app.event;

/** Bus event: EventRefresh. */
public class EventRefresh {
}
