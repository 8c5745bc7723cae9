package app.event;

/** Bus event: FinishEvent. */
public class FinishEvent {
}
