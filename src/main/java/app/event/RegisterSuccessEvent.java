package app.event;

/** Bus event: RegisterSuccessEvent. */
public class RegisterSuccessEvent {
}
