package app.event;

/** Bus event: LoginEvent. */
public class LoginEvent {
}
