package com.db.nascorp.anandaacademy.framework.ViewModelClasses;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each action method creates a new LiveData, starts the request on the shared BaseRepository, and
 * exposes that LiveData through a matching getter.
 */
public class BaseViewModel extends ViewModel {

    private BaseRepository baseRepository;
    private MutableLiveData<ResponseModel> stuReplyCommLiveData;
    private MutableLiveData<ResponseModel> stuComposeCommLiveData;
    private MutableLiveData<ResponseModel> applyLeaveLiveData;
    private MutableLiveData<ResponseModel> empReplyCommLiveData;
    private MutableLiveData<ResponseModel> empAddAssignmentLiveData;
    private MutableLiveData<ResponseModel> empAddAssignmentLiveData1;
    private MutableLiveData<ResponseModel> empApplyLeaveLiveData1;
    private MutableLiveData<ResponseModel> empComposeCommLiveData;
    private MutableLiveData<ResponseModel> empComposeCommLiveData1;
    private MutableLiveData<ResponseModel> uploadImageLiveData;
    private MutableLiveData<ResponseModel> uploadImageLiveData1;

    public BaseViewModel() {
        // Every view model instance uses the one repository that getInstance returns.
        baseRepository = BaseRepository.getInstance();
    }

    //----------------------------------------------------------------------------------------------
    public void StuReplyComm(@NonNull RequestBody user_id,
                             @NonNull RequestBody org_id,
                             @NonNull RequestBody role,
                             @NonNull RequestBody comm_id,
                             @NonNull RequestBody admin_remark,
                             String uri) {

        // A new LiveData is made on every call, so observers of an earlier call's LiveData never
        // get this result. Fetch and observe StuReplyCommData() after calling this method.
        stuReplyCommLiveData = new MutableLiveData<>();
        // uri must not be null. An empty string sends no attachment; any other value is read as a
        // file path.
        baseRepository.StuReplyComm(user_id, org_id, role, comm_id, admin_remark, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, stuReplyCommLiveData);

    }

    /**
     * Returns null until StuReplyComm has run at least once.
     */
    public LiveData<ResponseModel> StuReplyCommData() {
        return stuReplyCommLiveData;
    }

    //----------------------------------------------------------------------------------------------

    public void StuComposeCommMul(@NonNull RequestBody user_id,
                                  @NonNull RequestBody org_id,
                                  @NonNull RequestBody role,


                                  @NonNull RequestBody title_id,
                                  @NonNull RequestBody course,
                                  @NonNull RequestBody sub_course,
                                  @NonNull RequestBody remark,
                                  String uri) {

        // Replaced on every call, as in StuReplyComm. Observe StuComposeCommMulData() only after
        // calling this.
        stuComposeCommLiveData = new MutableLiveData<>();
        baseRepository.StuComposeCommMul(user_id, org_id, role, title_id, course, sub_course, remark, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, stuComposeCommLiveData);

    }

    public LiveData<ResponseModel> StuComposeCommMulData() {
        return stuComposeCommLiveData;
    }

    //----------------------------------------------------------------------------------------------


    public void StuApplyLeaveMul(@NonNull RequestBody user_id,
                                 @NonNull RequestBody org_id,
                                 @NonNull RequestBody role,
                                 @NonNull RequestBody leave_comm,
                                 @NonNull RequestBody from_date,
                                 @NonNull RequestBody from_time,
                                 @NonNull RequestBody to_date,
                                 @NonNull RequestBody to_time,
                                 String uri) {

        // Replaced on every call. StuApplyLeaveMulData() returns null before the first call.
        applyLeaveLiveData = new MutableLiveData<>();
        baseRepository.StuApplyLeaveMul(user_id, org_id, role, leave_comm, from_date, from_time, to_date, to_time, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, applyLeaveLiveData);

    }

    public LiveData<ResponseModel> StuApplyLeaveMulData() {
        return applyLeaveLiveData;
    }

    //----------------------------------------------------------------------------------------------

    public void EmpReplyCommMul(@NonNull RequestBody user_id,
                                @NonNull RequestBody org_id,
                                @NonNull RequestBody role,
                                @NonNull RequestBody comm_id,
                                @NonNull RequestBody admin_remark,
                                String uri) {

        // Replaced on every call. Observe EmpReplyCommMulData() after calling this.
        empReplyCommLiveData = new MutableLiveData<>();
        baseRepository.EmpReplyCommMul(user_id, org_id, role, comm_id, admin_remark, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empReplyCommLiveData);

    }

    public LiveData<ResponseModel> EmpReplyCommMulData() {
        return empReplyCommLiveData;
    }


    @NonNull
    static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        // The string is treated as a filesystem path, not a content URI. The file is read only
        // when the body is written, so a missing file shows up as a failed call, not here.
        File file = new File(fileUri);
        // The file is always sent with the image/* media type
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("image/*"),
                file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }


    public LiveData<ResponseModel> EmpAddAssignmentData() {
        return empAddAssignmentLiveData;
    }

    public LiveData<ResponseModel> EmpAddAssignmentData1() {
        return empAddAssignmentLiveData1;
    }


    public void empApplyLeaveMul(@NonNull RequestBody user_id,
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
                                 String uri) {

        // Replaced on every call. empApplyLeaveMulData() returns null before the first call.
        empApplyLeaveLiveData1 = new MutableLiveData<>();
        baseRepository.empApplyLeaveMul(user_id, org_id, role, leave_comm, from_date, from_time, to_date, to_time, leave_user_id, leave_user_type,is_leave, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empApplyLeaveLiveData1);

    }

    public LiveData<ResponseModel> empApplyLeaveMulData() {
        return empApplyLeaveLiveData1;
    }

    //----------------------------------------------------------------------------------------------

    public void EmpComposeCommMul(@NonNull RequestBody user_id,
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
                                  String uri) {

        // Replaced on every call. Observe EmpComposeCommMulData() after calling this.
        empComposeCommLiveData = new MutableLiveData<>();
        baseRepository.EmpComposeCommMul(user_id, org_id, role, std1, std2, std3, title_id, course, sub_course, remark, users_selected, send_to, custom_users_selected, batch, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empComposeCommLiveData);

    }

    public LiveData<ResponseModel> EmpComposeCommMulData() {
        return empComposeCommLiveData;
    }


    public void EmpComposeCommMul1(@NonNull RequestBody user_id,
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
                                   @NonNull RequestBody reset,
                                   String uri) {

        // Replaced on every call. Observe EmpComposeCommMulData1() after calling this.
        empComposeCommLiveData1 = new MutableLiveData<>();
        baseRepository.EmpComposeCommMul1(user_id, org_id, role, std1, std2, std3, title_id, course, sub_course, remark, users_selected, send_to, reset, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empComposeCommLiveData1);

    }

    public LiveData<ResponseModel> EmpComposeCommMulData1() {
        return empComposeCommLiveData1;
    }

    //----------------------------------------------------------------------------------------------

    public void UploadImage(@NonNull RequestBody user_id,
                            @NonNull RequestBody org_id,
                            @NonNull RequestBody roll,
                            @NonNull RequestBody fileExt,
                            String uri, int count) {

        // Replaced on every call, so only the latest upload's result is visible through
        // UploadImageData().
        uploadImageLiveData = new MutableLiveData<>();

        String partName = "attachment";
        // count 1 gives "attachment" and count 3 gives "attachment3". There is no lower bound, so
        // 0 gives "attachment0".
        if (count != 1) {
            partName = partName + count;
        }

        baseRepository.UploadImage(user_id, org_id, roll, fileExt, uri.length() != 0 ? prepareFilePart(partName, uri) : null, uploadImageLiveData);

    }

    public LiveData<ResponseModel> UploadImageData() {
        return uploadImageLiveData;
    }

}
