/*
 * Holds a user's uuid, channel and install time, with accessors generated by Lombok.
 */
package com.telmevel.tools.model.user;

import lombok.Data;

@Data
public class UserInfo {

    private String uuid;
    private String channel;
    private Long installTime;

}
