package app.event;

/** Bus event: EventHideBanner. */
public class EventHideBanner {
}
