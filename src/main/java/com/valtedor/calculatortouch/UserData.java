/*
 * Holds a phone ID, a timestamp and a membership value as strings, filled by the three-argument
 * constructor and read back through the getters.
 */
package com.valtedor.calculatortouch;

public class UserData {
    String phoneID;
    String timeStamp;
    String membership;

    /**
     * Leaves all three fields null.
     */
    UserData(){}

    public UserData(String phoneID, String timeStamp, String membership){
        this.phoneID=phoneID;
        this.timeStamp=timeStamp;
        this.membership=membership;
    }

    public String getPhoneID() {
        return phoneID;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMembership() {
        return membership;
    }
}
