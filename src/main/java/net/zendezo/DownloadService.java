/*
 * Fetches any URL as a raw body. @Streaming leaves the body unbuffered, so callers must read it
 * and then close it.
 */
package net.zendezo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String fileUrl);
}
