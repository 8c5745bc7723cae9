package app.event;

/** Bus event: ExitEvent. */
public class ExitEvent {
}
