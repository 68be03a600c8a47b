/*
 * Retrofit declaration that fetches a team's license list; the team ID fills the path segment, and
 * the result comes back as an RxJava Single.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.License;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RetrofitLicenseClient {

    @GET("api/v1/teams/{team}/license")
    Single<List<License>> fetchTeamLicense(@Path("team") String teamId,
                                           @Header("Authorization") String authorization);

}
