package app.event;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

/** Bus event: the resident that an enrolment screen works on. */
public class PersonInfoEvent {
    public PersonListItemResp person;
}
