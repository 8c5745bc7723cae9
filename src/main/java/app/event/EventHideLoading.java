package app.event;

/** Bus event: EventHideLoading. */
public class EventHideLoading {
}
