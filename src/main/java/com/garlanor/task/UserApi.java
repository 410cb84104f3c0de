/*
 * Builds and sends the user-related requests (profile update, province list, grade list,
 * verification code) through ApiRequest, each with its own action name and the caller's validator.
 * The parse methods then turn the JSON text passed to them into typed Response subclasses with a
 * fresh Gson each time. In each request method a new ApiRequest is made, init is called first,
 * params are filled, and load comes last. Every request method catches any exception, prints its
 * stack trace and returns normally.
 */
package com.garlanor.task;

import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.Response;
import com.garlanor.task.resp.UserGrade2ListResponse;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.task.resp.UserProvinceListResponse;
import com.garlanor.task.resp.UserRandomCodeResponse;
import com.google.gson.Gson;

import java.util.Map;

public final class UserApi {
    /**
     * uid is put first, then every entry of params in the map's iteration order; a null params map
     * throws a NullPointerException, which is caught and printed below.
     */
    public static void requestUserUpdate(int uid, Map<String,String> params, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_update", 0, validator);
            request.params.put("uid", uid);
            for (Map.Entry<String,String> entry:params.entrySet()){
              request.params.put(entry.getKey(),entry.getValue());
            }
            request.load();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no params beyond what init sets up.
     */
    public static void requestProvinceList(ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_provincelist", 24, validator);
            request.load();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * provinceId goes into the province_id parameter, so a Grade2 list is requested for that
     * province.
     */
    public static void requestGrade2List(int provinceId, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_grade2list", 24, validator);
            request.params.put("province_id", provinceId);
            request.load();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type throws a NullPointerException at getCode, which is caught and printed; for
     * example, VerifyCodeType.RESETPWD sends type 2.
     */
    public static void requestRandomCode(String phone, VerifyCodeType type, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("user_getrandomcode", 0, validator);
            request.params.put("phone", phone);
            request.params.put("type", type.getCode());
            request.load();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static UserRandomCodeResponse parseRandomCode(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, UserRandomCodeResponse.class);
    }

    public static UserProvinceListResponse parseProvinceList(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, UserProvinceListResponse.class);
    }

    public static UserGrade2ListResponse parseGrade2List(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, UserGrade2ListResponse.class);
    }

    public static UserLoginResponse parseUserLogin(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, UserLoginResponse.class);
    }

    /**
     * Same as ResponseApi.parseResponse: only the fields shared by all responses are read.
     */
    public static Response parseResponse(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, Response.class);
    }
}
