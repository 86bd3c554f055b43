/*
 * Sends multipart form requests for student and employee communications, leave applications and
 * single-file uploads, and reports each outcome through a LiveData that the caller supplies. Every
 * method takes its text parts as RequestBody values plus an optional file part. It obtains a
 * RestApi service from RestApiBuilder and enqueues the call, so the method returns before the
 * server answers. The callback later posts the response body with code 200 on a 2xx status, or a
 * new ResponseModel with the error body's "Message" and the HTTP status on other statuses. It
 * posts null when the error body cannot be read or the request itself fails. All callers share one
 * lazily created instance, and it keeps no per-request state.
 */
package com.db.nascorp.anandaacademy.framework.ViewModelClasses;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.db.nascorp.anandaacademy.framework.logger.Logger;
import com.db.nascorp.anandaacademy.framework.network.RestApi;
import com.db.nascorp.anandaacademy.framework.network.RestApiBuilder;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields besides the log tag and the shared instance, so each request's result goes only
 * to the LiveData passed in with that request.
 */
public class BaseRepository {
    /**
     * Log tag used by every onFailure callback below.
     */
    private static final String TAG = BaseRepository.class.getSimpleName();
    /**
     * Set on the first getInstance call; the shown code never resets it, so later calls return
     * that same object.
     */
    private static BaseRepository instance;


    /**
     * This block of code is used to return the shared repository instance
     *
     * @return Returns the BaseRepository object
     */
    public static BaseRepository getInstance() {
        if (instance == null) {
            instance = new BaseRepository();
        }
        return instance;
    }

    /**
     * Sends a student reply to a communication, with file set to null when there is no attachment.
     * The caller must observe liveDataResponse to learn the result. It receives the 2xx body with
     * code 200, a model holding the server's "Message" text and HTTP status, or null when no
     * usable answer came back. The other methods below use the same three outcomes.
     */
    void StuReplyComm(@NonNull RequestBody un,
                      @NonNull RequestBody pwd,
                      @NonNull RequestBody message,
                      @NonNull RequestBody uid,
                      @NonNull RequestBody id,
                      MultipartBody.Part file,
                      MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // A service is requested from RestApiBuilder on every call rather than kept in a field.
        // enqueue runs the request in the background and calls the callback below once it
        // completes.
        RestApiBuilder.getNetworkService(RestApi.class)
                .StuReplyComm(un, pwd, message, uid, id, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        // Any 2xx status counts as success; its body is the answer. Only other
                        // statuses take the error branch below, which reads the error body.
                        if (response.isSuccessful()) {
                            // The body's code is overwritten with 200 whatever the exact 2xx
                            // status was, so a 201 from the server still reads as 200 to
                            // observers, and code 200 alone marks success.
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            // postValue may be called from any thread and delivers on the main
                            // thread; if two values are posted before the main thread runs,
                            // observers see only the last one.
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                // The error body can be consumed only once, so it is read into a
                                // string a single time and then parsed as a JSON object. An empty,
                                // plain-text or HTML body makes the constructor throw
                                // JSONException and ends in the catch below.
                                object = new JSONObject(response.errorBody().string());
                                // getString throws JSONException when the key is absent and
                                // matches case exactly. So {"message":"x"} posts null, while
                                // {"Message":"x"} yields a model with text x.
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                // Worked case: status 400 with body {"Message":"Bad request"}
                                // posts a model with text "Bad request" and code 400, which
                                // observers can tell apart from the 200 of the success branch.
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                // Both a parse problem and a failure reading the error body end in
                                // null, the same value onFailure posts, so observers cannot tell
                                // these cases apart from a transport failure.
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        // Runs when no HTTP response was obtained, for example on a network error,
                        // or when the response could not be converted into a ResponseModel. Only
                        // the message of t is logged, not its stack trace.
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Sends a new student-composed communication with a subject, message, sid, uid and eid parts
     * and an optional file. Its outcomes follow StuReplyComm: body with 200, error model with the
     * status, or null.
     */
    void StuComposeCommMul(@NonNull RequestBody un,
                           @NonNull RequestBody pwd,
                           @NonNull RequestBody subject,

                           @NonNull RequestBody message,
                           @NonNull RequestBody sid,
                           @NonNull RequestBody uid,
                           @NonNull RequestBody eid,

                           MultipartBody.Part file,
                           MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Seven text parts are passed in the order received, then the file part, which may be
        // null.
        RestApiBuilder.getNetworkService(RestApi.class)
                .StuComposeCommMul(un, pwd, subject, message, sid, uid, eid, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        // Same rule as StuReplyComm: any 2xx status is success.
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                // A non-2xx answer whose JSON lacks "Message" posts null rather
                                // than a model with empty text.
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Submits a student leave application with an optional attachment. fd and td are forwarded as
     * given and are not checked or reformatted here. Outcomes match StuReplyComm.
     */
    void StuApplyLeaveMul(@NonNull RequestBody un,
                          @NonNull RequestBody pwd,
                          @NonNull RequestBody sid,
                          @NonNull RequestBody fd,
                          @NonNull RequestBody td,
                          @NonNull RequestBody rsn,
                          @NonNull RequestBody desc,
                          @NonNull RequestBody uid,
                          MultipartBody.Part file,
                          MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Eight text parts in parameter order, followed by the file part.
        RestApiBuilder.getNetworkService(RestApi.class)
                .StuApplyLeaveMul(un, pwd, sid, fd, td, rsn, desc, uid, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                // An empty error body is not valid JSON, so a bare error status
                                // with no body also posts null instead of a model carrying the
                                // status.
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Sends an employee reply with an optional file. Its parameters and outcomes mirror
     * StuReplyComm, but the request goes to the EmpReplyCommMul endpoint of RestApi.
     */
    void EmpReplyCommMul(@NonNull RequestBody un,
                         @NonNull RequestBody pwd,
                         @NonNull RequestBody message,
                         @NonNull RequestBody uid,
                         @NonNull RequestBody id,
                         MultipartBody.Part file,
                         MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Five text parts in parameter order, then the file part.
        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpReplyCommMul(un, pwd, message, uid, id, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }

    /**
     * Submits an employee leave request, with separate date and time parts for the start and end.
     * Results are reported the same way as in StuReplyComm.
     */
    void empApplyLeaveMul(@NonNull RequestBody un,
                          @NonNull RequestBody pwd,
                          @NonNull RequestBody eid,
                          @NonNull RequestBody uid,
                          @NonNull RequestBody lt,
                          @NonNull RequestBody fd,
                          @NonNull RequestBody fdt,
                          @NonNull RequestBody td,
                          @NonNull RequestBody tdt,
                          @NonNull RequestBody rsn,
                          @NonNull RequestBody desc,
                          MultipartBody.Part file,

                          MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Eleven text parts in parameter order, then the file part; nothing here checks that the
        // date and time parts agree with each other.
        RestApiBuilder.getNetworkService(RestApi.class)
                .empApplyLeaveMul(un, pwd, eid, uid, lt, fd, fdt, td, tdt, rsn,desc, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Sends an employee-composed communication. Results are reported the same way as in
     * StuReplyComm.
     */
    void EmpComposeCommMul(@NonNull RequestBody un,
                           @NonNull RequestBody pwd,
                           @NonNull RequestBody subject,
                           @NonNull RequestBody uid,
                           @NonNull RequestBody eid,
                           @NonNull RequestBody type,
                           @NonNull RequestBody clid,
                           @NonNull RequestBody scid,
                           @NonNull RequestBody deptId,
                           @NonNull RequestBody all_emp,

                           @NonNull RequestBody employees,
                           @NonNull RequestBody all_stu,
                           @NonNull RequestBody students,
                           @NonNull RequestBody message,
                           MultipartBody.Part file,
                           MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Fourteen text parts in parameter order, then the file part, which is null when no
        // attachment was chosen.
        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpComposeCommMul(un, pwd, subject, uid, eid, type, clid, scid, deptId, all_emp,
                        employees, all_stu, students, message, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }

    /**
     * Variant of EmpComposeCommMul without the deptId part.
     */
    void EmpComposeCommMul1(@NonNull RequestBody un,
                            @NonNull RequestBody pwd,
                            @NonNull RequestBody subject,
                            @NonNull RequestBody uid,
                            @NonNull RequestBody eid,
                            @NonNull RequestBody type,
                            @NonNull RequestBody clid,
                            @NonNull RequestBody scid,
                            @NonNull RequestBody all_emp,
                            @NonNull RequestBody employees,

                            @NonNull RequestBody all_stu,
                            @NonNull RequestBody students,
                            @NonNull RequestBody message,
                            MultipartBody.Part file,
                            MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Thirteen text parts in parameter order, then the file part, sent to the
        // EmpComposeCommMul1 endpoint rather than EmpComposeCommMul.
        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpComposeCommMul1(un, pwd, subject, uid, eid, type, clid, scid, all_emp, employees,
                        all_stu, students, message, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Uploads one file. Results are reported the same way as
     * in StuReplyComm.
     */
    void UploadImage(@NonNull RequestBody un,
                     @NonNull RequestBody pwd,
                     @NonNull RequestBody eid,
                     @NonNull RequestBody uid,
                     MultipartBody.Part file,
                     MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // The file part arrives already named by BaseViewModel, as "attachment" or "attachment"
        // followed by a count, and is forwarded unchanged.
        RestApiBuilder.getNetworkService(RestApi.class)
                .UploadImage(un, pwd, eid, uid, file)
                .enqueue(new Callback<ResponseModel>() {
                    // Same response handling as StuReplyComm: any 2xx is success, and failures
                    // post null.
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            baseResponseModel.setCode(200);
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                object = new JSONObject(response.errorBody().string());
                                String st = object.getString("Message");
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                // The error model keeps the real HTTP status, so a 500 from the
                                // upload endpoint stays 500 rather than being mapped to another
                                // code.
                                responseModel.setCode(response.code());
                                liveDataResponse.postValue(responseModel);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                liveDataResponse.postValue(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseModel> call, @NotNull Throwable t) {
                        // Observers waiting on this upload learn through null that it ended
                        // without a readable server answer, just as when the error body cannot be
                        // parsed.
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});
                    }
                });
    }

}
