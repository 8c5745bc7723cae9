package app.event;

/** Bus event: EnrollFinishEvent. */
public class EnrollFinishEvent {
}
