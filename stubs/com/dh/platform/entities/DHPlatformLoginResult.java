/*
 * Stand-in for the DH union-SDK host, which no registry serves: a verified login, which the channel
 * hands to the game serialized with Gson (its field names are the JSON keys).
 */
package com.dh.platform.entities;

public class DHPlatformLoginResult {

    private String uid;
    private String username;
    private String token;
    private String sessid;
    private String time;
    private String birthday;

    public DHPlatformLoginResult(String uid, String username, String token, String sessid,
                                 String time, String birthday) {
        this.uid = uid;
        this.username = username;
        this.token = token;
        this.sessid = sessid;
        this.time = time;
        this.birthday = birthday;
    }
}
