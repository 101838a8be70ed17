package com.chen.library.api;

/**
 * The server's answer to every call: erroCode SUCCESS with data, or another code with msg.
 */
public class Result<T> {
    /**
     * Only this code counts as success in ApiUtils.flatResult. Every other value becomes an
     * ApiException.
     */
    public static final int SUCCESS = 0;

    public int erroCode;
    public String msg;
    public T data;
}
