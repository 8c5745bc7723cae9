package app.event;

/** Bus event: EventNotice. */
public class EventNotice {
}
