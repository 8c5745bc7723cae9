package app.event;

/** Bus event: LoginExpiredEvent. */
public class LoginExpiredEvent {
}
