package app.event;

/** Bus event: UserUpdateEvent. */
public class UserUpdateEvent {
}
