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
 * Sends multipart requests through RestApi and reports each outcome by posting to a LiveData the
 * caller passes in. Every method posts one of three things. On success it posts the response body
 * with its code set to 200. On an error with a readable body it posts a model holding the server's
 * "Message" and the HTTP status. It posts null when the call fails or the error body cannot be
 * read.
 */
public class BaseRepository {
    private static final String TAG = BaseRepository.class.getSimpleName();
    /**
     * Created lazily by getInstance; after the first call every caller gets this same object.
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
     * Sends a student's reply to a communication. file is null when the caller has no attachment.
     */
    void StuReplyComm(@NonNull RequestBody user_id,
                      @NonNull RequestBody org_id,
                      @NonNull RequestBody role,
                      @NonNull RequestBody comm_id,
                      @NonNull RequestBody admin_remark,
                      MultipartBody.Part file,
                      MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // The call runs asynchronously, so this method returns at once. The result reaches the
        // caller only through liveDataResponse.
        RestApiBuilder.getNetworkService(RestApi.class)
                .StuReplyComm(user_id, org_id, role, comm_id, admin_remark, file)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseModel> call, @NotNull Response<ResponseModel> response) {
                        // Any 2xx status counts as success; its body is the answer. Only other
                        // statuses take the error branch below, which reads the error body.
                        if (response.isSuccessful()) {
                            ResponseModel baseResponseModel = response.body();
                            // Setting 200 here means a successful model carries the same kind of
                            // code that the error branch copies from the HTTP status.
                            baseResponseModel.setCode(200);
                            // postValue may be called from any thread and delivers on the main
                            // thread. If several posts arrive before delivery, observers see only
                            // the last.
                            liveDataResponse.postValue(baseResponseModel);
                        } else {
                            JSONObject object;
                            try {
                                // string() consumes the error body stream, so it can be read only
                                // once.
                                object = new JSONObject(response.errorBody().string());
                                // The error body must be a JSON object with a "Message" key. A
                                // missing key or non-JSON text throws JSONException and ends in a
                                // null post.
                                String st = object.getString("Message");
                                // An empty Object is passed as the data. For this outcome only the
                                // message and the status code carry meaning.
                                ResponseModel responseModel = new ResponseModel(st, new Object());
                                // Copies the HTTP status, for example 400 or 500, so observers can
                                // tell a server-reported error from success.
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
                        // Network errors and response conversion failures land here. Observers get
                        // null with no message, so they cannot tell this case from an unreadable
                        // error body.
                        liveDataResponse.postValue(null);
                        Logger.e(TAG, "onFail >> " + t.getMessage(), new Object[]{});

                    }
                });

    }


    /**
     * Sends a communication composed by a student. file is null when there is no attachment.
     * Results are reported the same way as in StuReplyComm.
     */
    void StuComposeCommMul(@NonNull RequestBody user_id,
                           @NonNull RequestBody org_id,
                           @NonNull RequestBody role,

                           @NonNull RequestBody title_id,
                           @NonNull RequestBody course,
                           @NonNull RequestBody sub_course,
                           @NonNull RequestBody remark,

                           MultipartBody.Part file,
                           MutableLiveData<ResponseModel> liveDataResponse
    ) {


        RestApiBuilder.getNetworkService(RestApi.class)
                .StuComposeCommMul(user_id, org_id, role, title_id, course, sub_course, remark, file)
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
     * Submits a student leave request, with separate date and time parts for the start and end.
     * Results are reported the same way as in StuReplyComm.
     */
    void StuApplyLeaveMul(@NonNull RequestBody user_id,
                          @NonNull RequestBody org_id,
                          @NonNull RequestBody role,
                          @NonNull RequestBody leave_comm,
                          @NonNull RequestBody from_date,
                          @NonNull RequestBody from_time,
                          @NonNull RequestBody to_date,
                          @NonNull RequestBody to_time,
                          MultipartBody.Part file,
                          MutableLiveData<ResponseModel> liveDataResponse
    ) {


        RestApiBuilder.getNetworkService(RestApi.class)
                .StuApplyLeaveMul(user_id, org_id, role, leave_comm, from_date, from_time, to_date, to_time, file)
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
     * Sends an employee's reply to a communication. Results are reported the same way as in
     * StuReplyComm.
     */
    void EmpReplyCommMul(@NonNull RequestBody user_id,
                         @NonNull RequestBody org_id,
                         @NonNull RequestBody role,
                         @NonNull RequestBody comm_id,
                         @NonNull RequestBody admin_remark,
                         MultipartBody.Part file,
                         MutableLiveData<ResponseModel> liveDataResponse
    ) {


        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpReplyCommMul(user_id, org_id, role, comm_id, admin_remark, file)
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
     * Submits an employee leave request. leave_user_id, leave_user_type and is_leave are passed
     * through as extra parts. Results are reported the same way as in StuReplyComm.
     */
    void empApplyLeaveMul(@NonNull RequestBody user_id,
                          @NonNull RequestBody org_id,
                          @NonNull RequestBody role,
                          @NonNull RequestBody leave_comm,
                          @NonNull RequestBody from_date,
                          @NonNull RequestBody from_time,
                          @NonNull RequestBody to_date,
                          @NonNull RequestBody to_time,
                          @NonNull RequestBody leave_user_id,
                          @NonNull RequestBody leave_user_type,
                          @NonNull RequestBody is_leave,
                          MultipartBody.Part file,

                          MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // Arguments must stay in the order RestApi.empApplyLeaveMul declares. Every one is a
        // RequestBody, so a swap still compiles and sends a value under the wrong part.
        RestApiBuilder.getNetworkService(RestApi.class)
                .empApplyLeaveMul(user_id, org_id, role, leave_comm, from_date, from_time, to_date, to_time, leave_user_id, leave_user_type,is_leave, file)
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
     * Sends an employee-composed communication with std1, std2, std3, users_selected, send_to,
     * custom_users_selected and batch as extra parts. Results are reported the same way as in
     * StuReplyComm.
     */
    void EmpComposeCommMul(@NonNull RequestBody user_id,
                           @NonNull RequestBody org_id,
                           @NonNull RequestBody role,
                           @NonNull RequestBody std1,
                           @NonNull RequestBody std2,
                           @NonNull RequestBody std3,
                           @NonNull RequestBody title_id,
                           @NonNull RequestBody course,
                           @NonNull RequestBody sub_course,
                           @NonNull RequestBody remark,

                           @NonNull RequestBody users_selected,
                           @NonNull RequestBody send_to,
                           @NonNull RequestBody custom_users_selected,
                           @NonNull RequestBody batch,
                           MultipartBody.Part file,
                           MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // The argument order must match RestApi.EmpComposeCommMul exactly. Mixed-up RequestBody
        // arguments still compile.
        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpComposeCommMul(user_id, org_id, role, std1, std2, std3, title_id, course, sub_course, remark,
                        users_selected, send_to, custom_users_selected, batch, file)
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
     * Variant of EmpComposeCommMul that sends reset in place of custom_users_selected and batch.
     * Note the parameter order: std3 comes after sub_course here, not after std2. Callers must
     * pass arguments in this order.
     */
    void EmpComposeCommMul1(@NonNull RequestBody user_id,
                            @NonNull RequestBody org_id,
                            @NonNull RequestBody role,
                            @NonNull RequestBody std1,
                            @NonNull RequestBody std2,
                            @NonNull RequestBody title_id,
                            @NonNull RequestBody course,
                            @NonNull RequestBody sub_course,
                            @NonNull RequestBody std3,
                            @NonNull RequestBody remark,

                            @NonNull RequestBody users_selected,
                            @NonNull RequestBody send_to,
                            @NonNull RequestBody reset,
                            MultipartBody.Part file,
                            MutableLiveData<ResponseModel> liveDataResponse
    ) {


        // The arguments go in the order this method declares them, with std3 after sub_course.
        RestApiBuilder.getNetworkService(RestApi.class)
                .EmpComposeCommMul1(user_id, org_id, role, std1, std2, title_id, course, sub_course, std3, remark,
                        users_selected, send_to, reset, file)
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
     * Uploads one file along with its extension in fileExt. Results are reported the same way as
     * in StuReplyComm.
     */
    void UploadImage(@NonNull RequestBody user_id,
                     @NonNull RequestBody org_id,
                     @NonNull RequestBody roll,
                     @NonNull RequestBody fileExt,
                     MultipartBody.Part file,
                     MutableLiveData<ResponseModel> liveDataResponse
    ) {


        RestApiBuilder.getNetworkService(RestApi.class)
                .UploadImage(user_id, org_id, roll, fileExt, file)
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

}
