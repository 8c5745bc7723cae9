/*
 * Hides the middle of phone and ID-card numbers for display.
 */
package app.ui.feedback;

public class PhoneMasker {

    /** 13812345678 -> 138****5678; other lengths are shown as they are. */
    public static String mask(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Keeps the first 4 and last 4 characters of an ID number. */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder builder = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
