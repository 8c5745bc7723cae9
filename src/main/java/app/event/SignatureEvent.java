package app.event;

/** Bus event: SignatureEvent. */
public class SignatureEvent {
}
