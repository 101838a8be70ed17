/*
 * Declares the server endpoints as Retrofit methods that each return an RxJava Observable of a
 * Result wrapper. Paths resolve against ApiClient's base URL ending in "/mock/", so "getConfig"
 * becomes BASE_SERVER_URL + "/mock/getConfig" and "mock/bindActivateCode" becomes BASE_SERVER_URL
 * + "/mock/mock/bindActivateCode". POST methods send their parameter map as the request body
 * through the FastJson converter, while GET methods send it as query parameters.
 */
package com.chen.network;

import com.chen.dto.ActivateInfo;
import com.chen.dto.DeclareDto;
import com.chen.dto.VersionData;
import com.chen.library.api.Result;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    //版本检测
    @POST("version/lastesVersion")
    Observable<Result<VersionData>> lastesVersion(@Body HashMap<String, Object> params);


    //激活码绑定
    @POST("mock/bindActivateCode")
    Observable<Result<Object>> bindActivateCode(@Body HashMap<String, Object> params);

    //激活码挂单
    @POST("mock/getActivateCode66")
    Observable<Result<ActivateInfo>> apiActivateCode66(@Body HashMap<String, Object> params);

    //激活码挂单
    @POST("mock/getActivateCode")
    Observable<Result<ActivateInfo>> apiActivateInfo(@Body HashMap<String, Object> params);




    //错误信息拼接
    @GET("getConcatInfo")
    Observable<Result<String>> getConcatInfo(@QueryMap HashMap<String, Object> params);

    //更新系统配置
    @GET("getConfig")
    Observable<Result<String>> getConfig(@QueryMap HashMap<String, Object> params);

    //判断是否是白名单

    @GET("getCheckAppList")
    Observable<Result<List<String>>> getCheckAppList(@QueryMap HashMap<String, Object> params);

    //微信支付码

    @GET("getWeiXinCode")
    Observable<Result<String>> getWeiXinCode(@QueryMap HashMap<String, Object> params);

    //免责声明
    @POST("agreeDeclare")
    Observable<Result<Object>> agreeDeclare(@Body HashMap<String, Object> params);


    /**
     * The Java name differs from the path: calling getDeclareDto requests the relative path
     * "getDeclare".
     */
    @GET("getDeclare")
    Observable<Result<DeclareDto>> getDeclareDto(@QueryMap HashMap<String, Object> params);
}
