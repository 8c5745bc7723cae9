package app.event;

/** Bus event: CloseEvent. */
public class CloseEvent {
}
