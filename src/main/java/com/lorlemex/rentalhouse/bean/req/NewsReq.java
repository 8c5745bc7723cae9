/*
 * Six string category codes, "1" through "6", kept as constants; the class has no fields or
 * methods.
 */
package com.lorlemex.rentalhouse.bean.req;

public class NewsReq {

    public final static String POLICE = "1";
    public final static String FRAUD = "2";
    public final static String SAFE = "3";
    public final static String GOV = "4";
    public final static String PARTY = "5";
    public final static String VILLAGE = "6";
}
