package app.event;

/** Bus event: LogoutEvent. */
public class LogoutEvent {
}
