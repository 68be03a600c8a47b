/*
 * Declares the upload service's HTTP calls for Retrofit, which builds the implementation at
 * runtime from these annotations. Each upload method sends a prebuilt RequestBody and carries the
 * file's metadata as separate request headers. The paths "upload" and "checkfilename" resolve
 * against the client's base URL, while methods with an @Url argument go to the absolute address
 * the caller passes. The two GET methods query upload progress, and the client's converter maps
 * their JSON replies to UploadAuditResponse. Each method returns an unstarted Call, so nothing is
 * sent until execute or enqueue runs it.
 */
package com.zoho.work.drive.upload;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit leaves out any header, query parameter or form field whose argument is null, so callers
 * can pass null for values that do not apply to an upload.
 */
public interface IUploadListener {

    
    /**
     * Each argument is sent under the header named in its annotation, not under its Java name. For
     * example, x_parent_Id fills x-parent_id, and the last parameter, named priority, fills the
     * Authorization header.
     */
    @POST("upload")
    public Call<ResponseBody> fileUploadUsingServlet(@Body RequestBody body,
                                                     @Header("charset") String charset,
                                                     @Header("Connection") String connection,
                                                     @Header("Content-Length") String contentLength,
                                                     @Header("invoker") String invoker,
                                                     @Header("upload-id") String upload_id,
                                                     @Header("x-upload-id") String x_upload_id,
                                                     @Header("x-content_type") String x_content_type,
                                                     @Header("x-override-name-exist") String x_override_name_exist,
                                                     @Header("x-filename") String x_filename,
                                                     @Header("x-parent_id") String x_parent_Id,
                                                     @Header("x-service") String x_service,
                                                     @Header("x-streammode") String x_streammode,
                                                     @Header("x-uploadTo") String x_uploadTo,
                                                     @Header("oauth-service") String oauth_service,
                                                     @Header("oauth-scope") String oauth_scope,
                                                     @Header("x-upload-agent") String x_upload_agent, @Header("Authorization") String priority);

    /**
     * Sends the same request as fileUploadUsingServlet plus an action-id header taken from
     * x_action_id. A header added to one of these two methods is not sent by the other unless it
     * is declared there too.
     */
    @POST("upload")
    public Call<ResponseBody> multipleFileUploadUsingServlet(@Body RequestBody body,
                                                     @Header("charset") String charset,
                                                     @Header("Connection") String connection,
                                                     @Header("Content-Length") String contentLength,
                                                     @Header("invoker") String invoker,
                                                     @Header("upload-id") String upload_id,
                                                     @Header("x-upload-id") String x_upload_id,
                                                     @Header("x-content_type") String x_content_type,
                                                     @Header("x-override-name-exist") String x_override_name_exist,
                                                     @Header("x-filename") String x_filename,
                                                     @Header("x-parent_id") String x_parent_Id,
                                                     @Header("action-id") String x_action_id,
                                                     @Header("x-service") String x_service,
                                                     @Header("x-streammode") String x_streammode,
                                                     @Header("x-uploadTo") String x_uploadTo,
                                                     @Header("oauth-service") String oauth_service,
                                                     @Header("oauth-scope") String oauth_scope,
                                                     @Header("x-upload-agent") String x_upload_agent, @Header("Authorization") String priority);


    /**
     * The first argument is the full target address, so the base URL plays no part in this call.
     * Credentials go in the Cookie header, a folderid header is added, and no Authorization header
     * is declared.
     */
    @POST
    public Call<ResponseBody> externalFileUploadUsingServlet(@Url String sample_url,@Body RequestBody body,
                                                             @Header("Cookie") String zdocs_cookie,
                                                             @Header("charset") String charset,
                                                             @Header("Connection") String connection,
                                                             @Header("Content-Length") String contentLength,
                                                             @Header("invoker") String invoker,
                                                             @Header("upload-id") String upload_id,
                                                             @Header("x-upload-id") String x_upload_id,
                                                             @Header("folderid") String folderid,
                                                             @Header("x-content_type") String x_content_type,
                                                             @Header("x-override-name-exist") String x_override_name_exist,
                                                             @Header("x-filename") String x_filename,
                                                             @Header("x-parent_id") String x_parent_Id,
                                                             @Header("x-service") String x_service,
                                                             @Header("x-streammode") String x_streammode,
                                                             @Header("x-uploadTo") String x_uploadTo,
                                                             @Header("oauth-service") String oauth_service,
                                                             @Header("oauth-scope") String oauth_scope,
                                                             @Header("x-upload-agent") String x_upload_agent);

    /**
     * Sends a form-encoded body with the single field parent_id to the relative path
     * checkfilename; an id of "abc" produces parent_id=abc. The reply comes back unparsed as
     * ResponseBody.
     */
    @FormUrlEncoded
    @POST("checkfilename")
    Call<ResponseBody> checkUploadFileNames(@Field("parent_id") String id);

    /**
     * GETs the given absolute address with the query parameters appended: uploadid "u1" and
     * folderid "f1" add uploadid=u1&folderid=f1. The request is authenticated by the Authorization
     * header.
     */
    @GET
    public Call<UploadAuditResponse> uploadProgressStatus(@Url String url,
                                                          @Header("Authorization") String authorization,
                                                          @Query("uploadid") String uploadid,
                                                          @Query("folderid") String folderid);

    /**
     * Runs the same progress query as uploadProgressStatus but authenticates with the Cookie
     * header, the same scheme externalFileUploadUsingServlet uses.
     */
    @GET
    public Call<UploadAuditResponse> uploadAudit(@Url String sample_url,
                                                 @Header("Cookie") String cookie,
                                                 @Query("uploadid") String uploadid,
                                                 @Query("folderid") String folderid);
}
