/*
 * Retrofit interface for the two multipart uploads that BaseApi sends: a user photo tagged with
 * user_id and an equipment cover tagged with equipment_id. Each carries a description part, the
 * token in the Authorization header, and the file part.
 */
package com.lorvevio.moblie.yitu.moudle;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileUploadService {
    @Multipart
    @POST("users/photo/upload")
    Call<ResponseBody> upload(@Part("description") RequestBody description,
                              @Header("Authorization") String authorization, @Part MultipartBody.Part file, @Query("user_id") String user_id);

    @Multipart
    @POST("equipments/uploadcover")
    Call<ResponseBody> uploadCover(@Part("description") RequestBody description,
                              @Header("Authorization") String authorization, @Part MultipartBody.Part file, @Query("equipment_id") String equipment_id);

}
