/*
 * Exposes the repository's multipart requests to the UI through LiveData. Each action method turns
 * a file path into an optional attachment part, creates a new MutableLiveData and hands both to
 * the shared BaseRepository. A matching getter returns that LiveData for observing. Because the
 * LiveData is replaced on every call, callers must invoke the action first and then fetch and
 * observe the getter's result. A getter called earlier returns null or the previous request's
 * LiveData.
 */
package com.db.nascorp.anandaacademy.framework.ViewModelClasses;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BaseViewModel extends ViewModel {

    /**
     * The process-wide repository singleton, shared by every BaseViewModel instance.
     */
    private BaseRepository baseRepository;
    /**
     * Each of these fields holds the LiveData of the most recent request of its kind and stays
     * null until that request is first made.
     */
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
        baseRepository = BaseRepository.getInstance();
    }

    //----------------------------------------------------------------------------------------------
    public void StuReplyComm(@NonNull RequestBody un,
                             @NonNull RequestBody pwd,
                             @NonNull RequestBody message,
                             @NonNull RequestBody uid,
                             @NonNull RequestBody id,
                             String uri) {

        // A new LiveData for each request, so a result for an earlier request lands on the old
        // object and never reaches observers of this one.
        stuReplyCommLiveData = new MutableLiveData<>();
        // uri must not be null. An empty string means no attachment and gives a null file part;
        // any other value is treated as a file path for the "attachment" part.
        baseRepository.StuReplyComm(un, pwd, message, uid, id, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, stuReplyCommLiveData);

    }

    /**
     * Returns whatever StuReplyComm last created. Call it after StuReplyComm, or it returns null,
     * or the LiveData of an older request.
     */
    public LiveData<ResponseModel> StuReplyCommData() {
        return stuReplyCommLiveData;
    }

    //----------------------------------------------------------------------------------------------

    public void StuComposeCommMul(@NonNull RequestBody un,
                                  @NonNull RequestBody pwd,
                                  @NonNull RequestBody subject,


                                  @NonNull RequestBody message,
                                  @NonNull RequestBody sid,
                                  @NonNull RequestBody uid,
                                  @NonNull RequestBody eid,
                                  String uri) {

        stuComposeCommLiveData = new MutableLiveData<>();
        // Same attachment rule as StuReplyComm: an empty uri sends no file part, otherwise the
        // file goes under the part name "attachment".
        baseRepository.StuComposeCommMul(un, pwd, subject, message, sid, uid, eid, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, stuComposeCommLiveData);

    }

    public LiveData<ResponseModel> StuComposeCommMulData() {
        return stuComposeCommLiveData;
    }

    //----------------------------------------------------------------------------------------------


    public void StuApplyLeaveMul(@NonNull RequestBody un,
                                 @NonNull RequestBody pwd,
                                 @NonNull RequestBody sid,
                                 @NonNull RequestBody fd,
                                 @NonNull RequestBody td,
                                 @NonNull RequestBody rsn,
                                 @NonNull RequestBody desc,
                                 @NonNull RequestBody uid,
                                 String uri) {

        // Shares no LiveData with the employee leave request, whose results go to
        // empApplyLeaveLiveData1.
        applyLeaveLiveData = new MutableLiveData<>();
        baseRepository.StuApplyLeaveMul(un, pwd, sid, fd, td, rsn, desc, uid, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, applyLeaveLiveData);

    }

    public LiveData<ResponseModel> StuApplyLeaveMulData() {
        return applyLeaveLiveData;
    }

    //----------------------------------------------------------------------------------------------

    public void EmpReplyCommMul(@NonNull RequestBody un,
                                @NonNull RequestBody pwd,
                                @NonNull RequestBody message,
                                @NonNull RequestBody uid,
                                @NonNull RequestBody id,
                                String uri) {

        empReplyCommLiveData = new MutableLiveData<>();
        baseRepository.EmpReplyCommMul(un, pwd, message, uid, id, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empReplyCommLiveData);

    }

    public LiveData<ResponseModel> EmpReplyCommMulData() {
        return empReplyCommLiveData;
    }


    /**
     * Builds a form-data part named partName whose file name is the last path segment. For
     * example, "attachment" with "/storage/x/a.jpg" gives a part named attachment with file name
     * a.jpg. The file is not read here; OkHttp reads it when the request body is written, so a
     * missing file surfaces later through the enqueued call's failure path as null.
     */
    @NonNull
    static MultipartBody.Part prepareFilePart(String partName, String fileUri) {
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


    public void empApplyLeaveMul(@NonNull RequestBody un,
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
                                 String uri) {

        // Fresh LiveData for this request, returned by empApplyLeaveMulData.
        empApplyLeaveLiveData1 = new MutableLiveData<>();
        baseRepository.empApplyLeaveMul(un, pwd, eid, uid, lt, fd, fdt, td, tdt, rsn,desc, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empApplyLeaveLiveData1);

    }

    public LiveData<ResponseModel> empApplyLeaveMulData() {
        return empApplyLeaveLiveData1;
    }

    //----------------------------------------------------------------------------------------------

    public void EmpComposeCommMul(@NonNull RequestBody un,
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
                                  String uri) {

        // EmpComposeCommMul and EmpComposeCommMul1 write to separate fields, so the results of the
        // two variants never land in the same LiveData.
        empComposeCommLiveData = new MutableLiveData<>();
        baseRepository.EmpComposeCommMul(un, pwd, subject, uid, eid, type, clid, scid, deptId, all_emp, employees, all_stu, students, message, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empComposeCommLiveData);

    }

    public LiveData<ResponseModel> EmpComposeCommMulData() {
        return empComposeCommLiveData;
    }


    public void EmpComposeCommMul1(@NonNull RequestBody un,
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
                                   String uri) {

        empComposeCommLiveData1 = new MutableLiveData<>();
        baseRepository.EmpComposeCommMul1(un, pwd, subject, uid, eid, type, clid, scid, all_emp, employees, all_stu, students, message, uri.length() != 0 ? prepareFilePart("attachment", uri) : null, empComposeCommLiveData1);

    }

    public LiveData<ResponseModel> EmpComposeCommMulData1() {
        return empComposeCommLiveData1;
    }

    //----------------------------------------------------------------------------------------------

    public void UploadImage(@NonNull RequestBody un,
                            @NonNull RequestBody pwd,
                            @NonNull RequestBody eid,
                            @NonNull RequestBody uid,
                            String uri, int count) {

        // Replaced on every upload. When several files are uploaded in sequence, UploadImageData
        // returns only the last call's LiveData, so earlier results are seen only if the caller
        // fetched and observed each one right after its call.
        uploadImageLiveData = new MutableLiveData<>();

        // The part name comes from count. 1 gives "attachment", 2 gives "attachment2", and any
        // other value, including 0 or a negative number, is appended as is, for example
        // "attachment-1".
        String partName = "attachment";
        if (count != 1) {
            partName = partName + count;
        }

        // An empty uri still sends the request, only without a file part.
        baseRepository.UploadImage(un, pwd, eid, uid, uri.length() != 0 ? prepareFilePart(partName, uri) : null, uploadImageLiveData);

    }

    public LiveData<ResponseModel> UploadImageData() {
        return uploadImageLiveData;
    }

}
