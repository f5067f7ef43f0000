/*
 * Response payload holding one uuid string, with Lombok-generated accessors.
 */
package com.telmevel.tools.model.response;

import lombok.Data;

@Data
public class UuidResp {

    private String uuid;
}
