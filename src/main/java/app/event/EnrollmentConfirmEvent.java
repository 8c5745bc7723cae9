package app.event;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

/** Bus event: an enrolment was confirmed for this resident. */
public class EnrollmentConfirmEvent {
    public PersonListItemResp person;

    public EnrollmentConfirmEvent(PersonListItemResp person) {
        this.person = person;
    }
}
