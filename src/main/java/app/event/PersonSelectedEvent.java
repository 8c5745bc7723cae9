package app.event;

import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

/** Bus event: a resident was chosen. */
public class PersonSelectedEvent {
    public PersonListItemResp person;
}
