/*
 * The app's one event bus: screens post events on its subject and subscribe to one event class
 * with toObservable. Events are delivered on the thread that posts them.
 */
package app.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    public static class Holder {
        public static final RxBus INSTANCE = new RxBus();
    }

    public final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
