package com.taltator.flitrack.vts.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's one endpoint: a form-encoded POST to {@code <base>api} whose {@code action} field
 * names the call.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse> requestServerStatus(@Field("action") String action, @Field("servername") String serverName);

    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse> requestLogin(@Field("action") String action, @Field("username") String userName,
                                   @Field("password") String password);

    /** A null status is left out of the request; all asks for every status. */
    @FormUrlEncoded
    @POST("api")
    Call<ApiResponse> requestData(@Field("action") String action, @Field("userid") String userId,
                                  @Field("status") String status, @Field("all") boolean all);
}
