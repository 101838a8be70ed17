/*
 * Gives Retrofit fastjson's converter factory, so fastjson maps request and response bodies.
 */
package com.chen.library.json;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Converter;

public class FastJsonConverterFactory {

    public static Converter.Factory create() {
        return Retrofit2ConverterFactory.create();
    }
}
