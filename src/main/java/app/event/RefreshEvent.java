package app.event;

/** Bus event: RefreshEvent. */
public class RefreshEvent {
}
