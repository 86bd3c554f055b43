/*
 * Declares Retrofit endpoints that post multipart form data for file upload, leave requests, and
 * composing or replying to communications on the emp and stu paths. Each method maps its arguments
 * onto named text parts, always including the un and pwd parts, plus one unnamed file part.
 * API_BASE_URL is built once from a stored setting, and the Call objects returned here send
 * nothing until executed or enqueued.
 */
package com.db.nascorp.anandaacademy.framework.network;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.framework.ViewModelClasses.ResponseModel;
import com.db.nascorp.anandaacademy.framework.application.OconnectApplication;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Class which maintains the api endpoints of the app.
 */

public interface RestApi {
    /**
     * This is not a compile-time constant, so it is computed once when the interface is first
     * initialized. It reads the value stored under "burl" through SPUrl with the application
     * context and prefixes the HTTPS scheme. OconnectApplication.getInstance() must already return
     * a live instance by then, and a later change to the stored value is not picked up.
     */
    String API_BASE_URL ="https://"+ SPUrl.getValue(OconnectApplication.getInstance().getContext(),"burl");


    /**
     * The unnamed MultipartBody.Part parameter must carry its own form name and filename, since
     * Retrofit supplies none for it; a null part value is left out of the request.
     */
    @Multipart
    @POST("/gw/mob/uplFileMul")
    Call<ResponseModel> UploadImage(@Part("un") RequestBody un,
                                    @Part("pwd") RequestBody pwd,
                                    @Part("eid") RequestBody eid,
                                    @Part("uid") RequestBody uid,
                                    @Part MultipartBody.Part uri);

    /**
     * The leave fields lt, fd, fdt, td, tdt, rsn and desc go as separate text parts alongside the
     * credentials and one file part.
     */
    @Multipart
    @POST("/gw/mob/empApplyLeaveMul")
    Call<ResponseModel> empApplyLeaveMul(@Part("un") RequestBody un,
                                         @Part("pwd") RequestBody pwd,
                                         @Part("eid") RequestBody eid,
                                         @Part("uid") RequestBody uid,
                                         @Part("lt") RequestBody lt,
                                         @Part("fd") RequestBody fd,
                                         @Part("fdt") RequestBody fdt,
                                         @Part("td") RequestBody td,
                                         @Part("tdt") RequestBody tdt,
                                         @Part("rsn") RequestBody rsn,
                                         @Part("desc") RequestBody desc,
                                         @Part MultipartBody.Part photo);

    @Multipart
    @POST("/gw/mob/empComposeCommMul")
    Call<ResponseModel> EmpComposeCommMul(@Part("un") RequestBody un,
                                          @Part("pwd") RequestBody pwd,
                                          @Part("subject") RequestBody subject,
                                          @Part("uid") RequestBody uid,
                                          @Part("eid") RequestBody eid,
                                          @Part("type") RequestBody type,
                                          @Part("clid") RequestBody clid,
                                          @Part("scid") RequestBody scid,
                                          @Part("deptId") RequestBody deptId,
                                          @Part("all_emp") RequestBody all_emp,
                                          @Part("employees") RequestBody employees,
                                          @Part("all_stu") RequestBody all_stu,
                                          @Part("students") RequestBody students,
                                          @Part("message") RequestBody message,
                                          @Part MultipartBody.Part photo);

    /**
     * Posts to the same path as EmpComposeCommMul but sends no deptId part; the other parts are
     * identical.
     */
    @Multipart
    @POST("/gw/mob/empComposeCommMul")
    Call<ResponseModel> EmpComposeCommMul1(@Part("un") RequestBody un,
                                          @Part("pwd") RequestBody pwd,
                                          @Part("subject") RequestBody subject,
                                          @Part("uid") RequestBody uid,
                                          @Part("eid") RequestBody eid,
                                          @Part("type") RequestBody type,
                                          @Part("clid") RequestBody clid,
                                          @Part("scid") RequestBody scid,
                                          @Part("all_emp") RequestBody all_emp,
                                          @Part("employees") RequestBody employees,
                                          @Part("all_stu") RequestBody all_stu,
                                          @Part("students") RequestBody students,
                                          @Part("message") RequestBody message,
                                          @Part MultipartBody.Part photo);

    /**
     * The reply takes an id part in place of the subject and recipient parts used by the compose
     * call.
     */
    @Multipart
    @POST("/gw/mob/empReplyCommMul")
    Call<ResponseModel> EmpReplyCommMul(@Part("un") RequestBody un,
                                           @Part("pwd") RequestBody pwd,
                                           @Part("message") RequestBody message,
                                           @Part("uid") RequestBody uid,
                                           @Part("id") RequestBody id,
                                           @Part MultipartBody.Part photo);


    /**
     * The student compose call sends sid together with uid and eid, and has no recipient parts
     * such as type, clid or students.
     */
    @Multipart
    @POST("/gw/mob/stuComposeCommMul")
    Call<ResponseModel> StuComposeCommMul(@Part("un") RequestBody un,
                                              @Part("pwd") RequestBody pwd,
                                              @Part("subject") RequestBody subject,
                                              @Part("message") RequestBody message,
                                              @Part("sid") RequestBody sid,
                                              @Part("uid") RequestBody uid,
                                              @Part("eid") RequestBody eid,
                                              @Part MultipartBody.Part photo);

    /**
     * The method name lacks the Mul suffix, but the path is stuReplyCommMul and the parts match
     * EmpReplyCommMul.
     */
    @Multipart
    @POST("/gw/mob/stuReplyCommMul")
    Call<ResponseModel> StuReplyComm(@Part("un") RequestBody un,
                                       @Part("pwd") RequestBody pwd,
                                       @Part("message") RequestBody message,
                                       @Part("uid") RequestBody uid,
                                       @Part("id") RequestBody id,
                                       @Part MultipartBody.Part photo);


    /**
     * Unlike empApplyLeaveMul, this sends no lt, fdt or tdt parts, only fd and td with rsn and
     * desc.
     */
    @Multipart
    @POST("/gw/mob/stuApplyLeaveMul")
    Call<ResponseModel> StuApplyLeaveMul(@Part("un") RequestBody un,
                                              @Part("pwd") RequestBody pwd,
                                              @Part("sid") RequestBody sid,
                                              @Part("fd") RequestBody fd,
                                              @Part("td") RequestBody td,
                                              @Part("rsn") RequestBody rsn,
                                              @Part("desc") RequestBody desc,
                                              @Part("uid") RequestBody uid,
                                              @Part MultipartBody.Part photo);




}
