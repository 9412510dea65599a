package co.ralrozo.launcher3.firalive.model;

import java.util.Date;

/**
 * One Flazz card transaction. type "Sale" is a payment, anything else a top-up.
 */
public class FlazzHistory {
    public Date date;
    public String type;
    public String amount;

    public FlazzHistory(Date date, String type, String amount) {
        this.date = date;
        this.type = type;
        this.amount = amount;
    }
}
