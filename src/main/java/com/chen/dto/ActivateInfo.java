/*
 * Holds an activation result: a status code, a message and an extra string value.
 */
package com.chen.dto;

import lombok.Data;

@Data
public class ActivateInfo {
    public static final int NORMAL = 0;
    public static final int DUE = 1;
    public static final int EXPIRE = 2;
    public static final int APP_CAN_NOT_USE = 3;
    public static final int NOT_REGIST = 4;


    /**
     * Defaults to NORMAL, which is 0.
     */
    private int status = 0;
    private String msg;
    private String value1;
}
