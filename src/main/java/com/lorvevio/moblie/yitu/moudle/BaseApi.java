/*
 * Sends the app's HTTP calls and turns server replies into callbacks. JSON posts go through Novate
 * with a fixed set of device and app headers plus the saved token. postRequest uses the client
 * built once in the constructor with the given base URL, while postRequestNew builds a client per
 * call against Constants.getBaseUrl(), with a read timeout picked from the path. Replies carry a
 * numeric code: 0 goes to the success callback, 10117 clears the token and starts the login flow
 * without calling back, and other codes go to the failure callback. File uploads use a separate
 * Retrofit client with FileUploadService, and downloads go through Novate's file callback.
 */
package com.lorvevio.moblie.yitu.moudle;

import android.support.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.activity.LoginActivity;
import com.lorvevio.moblie.yitu.data.bean.BaseResponse;
import com.lorvevio.moblie.yitu.data.bean.BaseRetData;
import com.lorvevio.moblie.yitu.data.bean.Configs;
import com.lorvevio.moblie.yitu.data.events.LogOutEvent;
import com.lorvevio.moblie.yitu.service.PushService;
import com.lorvevio.moblie.yitu.utils.Constants;
import com.lorvevio.moblie.yitu.utils.NetworkUtils;
import com.lorvevio.moblie.yitu.utils.Preferences;
import com.lorvevio.moblie.yitu.utils.ToastUtils;
import com.tamic.novate.Novate;
import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.callback.RxFileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi {


    /**
     * Replaced by a freshly built Retrofit instance on every upLoad and upLoadCover call; within
     * this class it is only read right after being assigned.
     */
    protected Retrofit mRetrofit;
    /**
     * Built once in the constructor with the caller's base URL. postRequest and downLoad send
     * through it, so their headers, including the token, are the values read at construction.
     */
    protected Novate novate;
    private final String TAG = "BaseApi";


    /**
     * Collects the headers for every request on novate: a fixed content type, device type and app
     * name, plus the SDK level, app version code, current network type and saved token, each read
     * now rather than per request. The parameter map is empty, so it adds no extra values.
     */
    protected BaseApi(String url) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=utf-8");
        header.put("X-device-type", "Android");
        header.put("X-system-version", DeviceUtils.getSDKVersion() + "");
        header.put("X-app-name", "yitu");
        int versionCode = AppUtils.getAppVersionCode();
        header.put("X-app-version", "" + versionCode);
        header.put("X-network-type", NetworkUtils.getNetworkType(XApplication.getInstance().getApplicationContext()));
        header.put("Authorization", Preferences.getUserToken());

        HashMap<String, Object> parameters = new HashMap<>();
        novate = new Novate.Builder(XApplication.getInstance().getApplicationContext())
                .addParameters(parameters)
                .connectTimeout(20)
                .baseUrl(url)
                .header(header)
                .addLog(true)
                .build();
    }

     /**
      * Builds the same header set as the constructor, but fresh on each call, so a token or
      * network change since construction is picked up. The connect timeout stays 20 and only the
      * read timeout varies. The base URL comes from Constants, not from the constructor argument.
      */
     private Novate getNovate(int timeouts) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json;charset=utf-8");
        header.put("X-device-type", "Android");
        header.put("X-system-version", DeviceUtils.getSDKVersion() + "");
        header.put("X-app-name", "yitu");
        int versionCode = AppUtils.getAppVersionCode();
        header.put("X-app-version", "" + versionCode);
        header.put("X-network-type", NetworkUtils.getNetworkType(XApplication.getInstance().getApplicationContext()));
        header.put("Authorization", Preferences.getUserToken());

        HashMap<String, Object> parameters = new HashMap<>();
        return new Novate.Builder(XApplication.getInstance().getApplicationContext())
                .addParameters(parameters)
                .connectTimeout(20)
                .readTimeout(timeouts)
                .baseUrl(Constants.getBaseUrl())
                .header(header)
                .addLog(true)
                .build();
    }



     /**
      * Posts parameters as a JSON body and reports through NetCallback. response is only a
      * template: its runtime class tells Gson what type to build for onSuccess. callback may be
      * null; the request is still sent, and a 10117 code still logs the user out.
      */
     void postRequestNew(Map<String, Object> parameters, String path, @Nullable NetCallback callback, BaseResponse response) {

        String data = new Gson().toJson(parameters);
        // Read timeout by path: "equipments/reboot" gets 120, "findVideoAddr" gets 60, and any
        // other path, for example "users/info", gets 20. Matching is exact, so
        // "/equipments/reboot" falls back to 20.
        Novate novate = getNovate(path.equals("equipments/reboot") ? 120 : path.equals("findVideoAddr") ? 60 : 20);
        novate.rxJson(path, data, new ResponseCallback<String, ResponseBody>() {
            @Override
            public String onHandleResponse(ResponseBody response) throws Exception {
                // Returns the raw body text so that onNext can parse it twice: first for the code,
                // then into the caller's type.
                return new String(response.bytes());
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                if (callback != null) {
                    // Exceptions thrown by the caller's handler are caught here so they never
                    // reach Novate. The same guard wraps every callback call below.
                    try {
                        callback.onError(tag, e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                if (callback != null) {
                    try {
                        callback.onCancel(tag, e);
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onNext(Object tag, Call call, String json) {
                if (json != null) {
                    Gson gson = new Gson();
                    // Parsed into BaseResponse only to read the code; the typed object for
                    // onSuccess is parsed separately from the same text.
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (callback != null) {
                                try {
                                    callback.onSuccess(tag, new Gson().fromJson(json, response.getClass()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (baseResponse.getCode() == 10117) {
                            // Code 10117 ends the session: it opens login, clears the stored
                            // token, shows the token message, logs out of the push service and
                            // broadcasts LogOutEvent. The callback is not told, so the caller sees
                            // neither success nor failure.
                            LoginActivity.startActivity(XApplication.getInstance().getApplicationContext());
                            Preferences.setUserToken("");
                            ToastUtils.toast(XApplication.getInstance().getApplicationContext(), XApplication.getInstance().getApplicationContext().getString(R.string.token_miss));
                            PushService.logout();
                            EventBus.getDefault().post(new LogOutEvent());
                        } else {
                            if (callback != null) {
                                try {
                                    // Any other nonzero code passes the parsed BaseResponse to
                                    // onFailed, so the caller can read its code and message.
                                    callback.onFailed(tag, baseResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // If Gson yields no object from the text, onFailed gets null instead of a
                        // response.
                        if (callback != null) {
                            try {
                                callback.onFailed(tag, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // A null body string is reported the same way, with onFailed and no response.
                    if (callback != null) {
                        try {
                            callback.onFailed(tag, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared-client variant. The body is parsed into retData's class inside onHandleResponse, and
     * results go to ApiCallback: onSuccess for code 0, onError with the code as text and the
     * message for other codes except 10117, and onFailure for transport errors. Cancellation
     * reaches no callback.
     */
    public void postRequest(Map<String, Object> map, String path, ApiCallback callback, BaseRetData retData) {

        String data = new Gson().toJson(map);
        novate.rxJson(path, data, new ResponseCallback<BaseRetData, ResponseBody>() {
            @Override
            public BaseRetData onHandleResponse(ResponseBody response) throws Exception {
                String string = new String(response.bytes());
                BaseRetData baseRetData = new Gson().fromJson(string, retData.getClass());
                // For Configs the raw reply text is also stored on the parsed object, so it
                // travels with the typed fields.
                if(retData instanceof Configs){
                    baseRetData.setJsonString(string);
                }

                return baseRetData;
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

                if (callback != null) {
                    callback.onFailure();
                }

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, Call call, BaseRetData response) {
                if (response.getCode() == 0) {
                    if (callback != null) {

                        callback.onSuccess(response);
                    }
                } else if (response.getCode() == 10117) {
                    // 10117 runs the same logout sequence as in postRequestNew and does not reach
                    // the callback.
                    LoginActivity.startActivity(XApplication.getInstance().getApplicationContext());
                    Preferences.setUserToken("");
                    ToastUtils.toast(XApplication.getInstance().getApplicationContext(), XApplication.getInstance().getApplicationContext().getString(R.string.token_miss));
                    PushService.logout();
                    EventBus.getDefault().post(new LogOutEvent());

                } else {
                    if (callback != null) {
                        // The code is passed as a string; for example 10001 becomes "10001".
                        callback.onError("" + response.getCode(), response.getMessages());
                    }
                }
            }
        });
    }

    /**
     * uploadFile
     */
    public void upLoad(File file, String token, String user_id, ApiCallback callback, BaseRetData retData) {
        // Each call builds its own OkHttp client with full body logging, and a Retrofit instance
        // on Constants.getBaseUrl() that is stored in mRetrofit.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constants.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FileUploadService service = mRetrofit.create(FileUploadService.class);
        // The file is sent as the multipart part "file" under its own name, next to a
        // "description" part holding that literal text. The token goes in the Authorization header
        // and user_id goes in as a query parameter.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "description");
        retrofit2.Call<ResponseBody> call = service.upload(description, token, body, user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                // callback is invoked on every path without a null check, so it must not be null.
                // A 2xx reply is parsed into retData's class: code 0 goes to onSuccess and any
                // other code to onError. A failed body read, a non-2xx status or a network failure
                // all end in onFailure.
                if (response.isSuccessful()) {
                    try {
                        String string = response.body().string();
                        BaseRetData baseRetData = new Gson().fromJson(string, retData.getClass());

                        if (baseRetData.getCode() == 0) {
                            callback.onSuccess(baseRetData);
                        } else {
                            callback.onError("" + baseRetData.getCode(), baseRetData.getMessages());
                        }
                    } catch (IOException e) {
                        callback.onFailure();
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });

    }


    /**
     * uploadCover
     */
    public void upLoadCover(File file, String token, String equipment_id, ApiCallback callback, BaseRetData retData) {
        // Same flow as upLoad, but it posts to the cover endpoint with equipment_id as the query
        // parameter.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constants.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FileUploadService service = mRetrofit.create(FileUploadService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "description");
        retrofit2.Call<ResponseBody> call = service.uploadCover(description, token, body, equipment_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String string = response.body().string();
                        BaseRetData baseRetData = new Gson().fromJson(string, retData.getClass());

                        if (baseRetData.getCode() == 0) {
                            callback.onSuccess(baseRetData);
                        } else {
                            callback.onError("" + baseRetData.getCode(), baseRetData.getMessages());
                        }
                    } catch (IOException e) {
                        callback.onFailure();
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });

    }

    /**
     * downloadFile
     */
    public void downLoad(final String downUrl, String destFileDir, String destFileName, final FileDownloadCallback callback) {

        Map<String, Object> parameters = new HashMap<>();
        // Sends a GET for downUrl through the shared novate client, with an empty parameter map.
        // The target directory and file name are handed to Novate's RxFileCallBack; start and
        // completion are passed on to its own handling.
        novate.rxGet(downUrl, parameters, new RxFileCallBack(destFileDir, destFileName) {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
            }

            @Override
            public void onCompleted(Object tag) {
                super.onCompleted(tag);
            }

            @Override
            public void onNext(Object tag, File response) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onProgress(Object tag, float fraction, long current, long total) {
            }
        });


    }

    /**
     * Result contract for postRequest and both uploads: onSuccess when the code is 0, onError with
     * the numeric code as text and the server message for other codes, and onFailure when no
     * usable reply arrived.
     */
    public interface ApiCallback<T> {

        void onFailure();

        void onSuccess(T t);

        void onError(String code, String msg);
    }

    /**
     * Listener shape for downloads: onProcess carries the completed fraction along with the
     * current and total amounts.
     */
    public interface FileDownloadCallback {
        void onSuccess();

        void onFailure();

        void onProcess(float fraction, long current, long total);

    }
}
