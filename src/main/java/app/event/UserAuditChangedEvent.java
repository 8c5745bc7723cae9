package app.event;

/** Bus event: UserAuditChangedEvent. */
public class UserAuditChangedEvent {
}
